/*
 * Static connectivity and update helpers called from the splash screen. isNetworkConnected asks
 * ConnectivityManager for an active, connected network, and isOnline confirms reachability with
 * one ping. checkUpdate runs both of these before asking Play Core for update info. The update
 * result is kept in the static field update_available and in the default shared preferences under
 * "update_available", both written from an asynchronous success listener.
 */
package np.com.softwel.nwash_uns;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.IOException;

public class Util {
    /**
     * Shared by checkUpdate and its listener. 0 means offline (this is also the starting value), 1
     * means an immediate update is available, and 2 means anything else.
     */
    public static int update_available;
    // Setting (a Java system property): the address isOnline pings
    public static final String PingHost = System.getProperty("nwash.ping_host", "8.8.8.8");

    // Returns 0 when offline; otherwise the last known result of the asynchronous
    // update check (1 = update available, 2 = no update)
    public static int checkUpdate(final Context context) {
        // The cheap ConnectivityManager test runs first, so the blocking ping is tried only when a
        // network is active.
        boolean isNetworkConnected=isNetworkConnected(context);
        if(isNetworkConnected){
            boolean isOnline=isOnline();
            if(isOnline){
                AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(context);
                // getAppUpdateInfo completes later, usually after checkUpdate has returned. Its
                // result is therefore seen by a later call or through the stored preference.
                appUpdateManager.getAppUpdateInfo().addOnSuccessListener(info -> {
                    // Only counts as an update when Play reports one and allows it as an immediate
                    // update. An update allowing only the flexible type stores false and sets the
                    // field to 2.
                    if(info.updateAvailability()==UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor spe = sp.edit();
                        spe.putBoolean("update_available", true);
                        spe.apply();
                        update_available=1;
                    } else {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor spe = sp.edit();
                        spe.putBoolean("update_available", false);
                        spe.apply();
                        update_available=2;
                    }
                });
            }
            else{
                update_available=0;
            }
        }
        else{
            update_available=0;
        }
        return update_available;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; the first test covers that
        // before isConnected is called.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public static boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {

            // Same single-packet ping as SplashScreen.isOnline. waitFor blocks until ping exits,
            // and exit code 0 means a reply arrived; exec or wait failures fall through to false.
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + PingHost);
            int     exitValue = ipProcess.waitFor();
            return (exitValue == 0);

        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }

        return false;
    }
}
