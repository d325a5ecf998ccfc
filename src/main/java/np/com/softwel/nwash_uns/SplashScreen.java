/*
 * Shows the splash layout, checks that the runtime permissions are in place, and then opens
 * MenuActivity after a fixed delay. onCreate asks PermissionUtils, then reads the shared static
 * flag PermissionUtils.all_permission_allowed. If the flag is set, onCreate runs Util.checkUpdate
 * and schedules navigation at once. Otherwise it only shows a toast, and navigation is left to
 * onRequestPermissionsResult, which sets that flag and either schedules the same navigation or
 * closes the activity. navigateToMainActivity is this class's only route to the menu, and it
 * finishes the splash right after starting the menu.
 */
package np.com.softwel.nwash_uns;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SplashScreen extends AppCompatActivity {
    /**
     * Duration of wait
     **/
    public final static long SPLASH_DISPLAY_LENGTH = 2000;
    /*Shared Preferences*/
    public SharedPreferences sharedPreferences;
    /**
     * Both preference fields are public and are filled only inside the delayed navigation
     * runnable, so they stay null until the splash delay has passed.
     */
    public SharedPreferences.Editor editor;
    /**
     * Name of the private preferences file opened just before navigation.
     */
    public static final String CRS_PREF = "cr_pref";

    // Check whether the internet is reachable by pinging a public DNS server
    public boolean isOnline() {
        // Runs a single ping (-c 1) to Util.PingHost and blocks the calling thread until the
        // process exits. Exit status 0 means a reply came back, and an IOException or
        // InterruptedException gives false.
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec("/system/bin/ping -c 1 " + Util.PingHost);
            int exitValue = process.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Go to home Menu Activity after splash screen
    public void navigateToMainActivity() {
       /* Handler().postDelayed(Runnable, delayMillis) - called delayMillis milliseconds after the call to post() */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread whose looper the Handler was created on, once
                // SPLASH_DISPLAY_LENGTH (2000 ms) has passed. The editor is applied with no
                // pending changes, so the file's contents stay as they were.
                sharedPreferences = getSharedPreferences(CRS_PREF, Context.MODE_PRIVATE);
                editor = sharedPreferences.edit();
                editor.apply();

                // Calling finish() after startActivity removes the splash from the back stack, so
                // pressing Back in the menu does not return here.
                Intent mainIntent = new Intent(SplashScreen.this, MenuActivity.class);
                SplashScreen.this.startActivity(mainIntent);
                SplashScreen.this.finish();
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * The layout is set before the permission check so the splash is visible while PermissionUtils
     * runs. The static flag is read only after hasSelfPermission has returned.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        PermissionUtils check_permission = new PermissionUtils();
        check_permission.hasSelfPermission(this);

        if (PermissionUtils.all_permission_allowed) {
            // A result of 0 means the network check, the ping, or no update result being recorded
            // yet. It only shows a toast and does not stop navigation.
            if(Util.checkUpdate(getApplicationContext())==0){
                Toast.makeText(getApplicationContext(),"No Internet Connection",Toast.LENGTH_SHORT).show();
            }
            // Navigation is posted with a delay, so the toast on the next line appears while the
            // splash is still on screen.
            navigateToMainActivity();
            Toast.makeText(SplashScreen.this, "All permissions granted successfully.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SplashScreen.this, "All permissions has not been granted.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles request code 124 only; every other code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == 124) {
            final Map<String, Integer> perms = new HashMap<>();

            // Every required permission starts as granted and is then overwritten by the actual
            // results, so a permission left out of this request counts as granted. Above Android
            // 10 (SDK_INT > Q) the write-storage result is not consulted at all.
            for (String permission : PermissionUtils.requiredPermissions())
                perms.put(permission, PackageManager.PERMISSION_GRANTED);

            // Fill with results
            for (int i = 0; i < permissions.length; i++)
                perms.put(permissions[i], grantResults[i]);
            // Check for ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_PHONE_STATE,CAMERA and storage
            if (perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                // Even when the results say granted, READ_PHONE_STATE is checked again against the
                // system. If it is not held, the method returns without navigating or finishing.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // Check for READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE (10 below)
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // The outer condition already required read storage and, up to Android 10,
                    // write storage, so each branch here ends by setting the flag and navigating.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            PermissionUtils.all_permission_allowed = true;
                            navigateToMainActivity();
                            Toast.makeText(SplashScreen.this, "All permission accepted", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        PermissionUtils.all_permission_allowed = true;
                        navigateToMainActivity();
                        Toast.makeText(SplashScreen.this, "All permission accepted", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A denied permission clears the shared flag and closes the splash without opening
                // the menu.
                PermissionUtils.all_permission_allowed = false;
                finish();
                Toast.makeText(SplashScreen.this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
            }
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
