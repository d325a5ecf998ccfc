package np.com.softwel.nwash_uns;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * True once every permission the app needs is granted; SplashScreen reads it after
     * hasSelfPermission and sets it from the user's answer in onRequestPermissionsResult.
     */
    public static boolean all_permission_allowed = false;

    /**
     * The permissions the app needs, which SplashScreen.onRequestPermissionsResult tests;
     * WRITE_EXTERNAL_STORAGE only up to Android 10.
     */
    public static List<String> requiredPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(Manifest.permission.INTERNET);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        return permissions;
    }

    /**
     * When every required permission is granted it sets all_permission_allowed; otherwise it asks
     * for the missing ones with request code 124, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean hasSelfPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        all_permission_allowed = missing.isEmpty();
        if (!all_permission_allowed) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 124);
        }
        return all_permission_allowed;
    }
}
