package np.com.softwel.nwash_uns;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The device's part for the README's start command (Robolectric is this app's device): launches
 * SplashScreen as the launcher does, answers its permission request as a user who allows them,
 * lets the splash delay pass, opens the activity it starts and prints what it shows. It is not
 * one of the tests; run it with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        if (request != null) {
            shadow.getNextStartedActivity();
            shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
            splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
        ShadowLooper.idleMainLooper(SplashScreen.SPLASH_DISPLAY_LENGTH, TimeUnit.MILLISECONDS);

        Intent next = shadow.getNextStartedActivity();
        if (next == null) {
            System.out.println("SplashScreen opened nothing");
            return;
        }
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        StringBuilder buttons = new StringBuilder();
        listButtons(menu.findViewById(android.R.id.content), buttons);
        System.out.println("SplashScreen opened " + next.getComponent().getShortClassName() + " (server "
                + MenuActivity.BaseUrl + ", training server " + MenuActivity.TrainingBaseUrl + ") with the buttons:" + buttons);
    }

    private static void listButtons(View view, StringBuilder out) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            out.append(" [").append(((Button) view).getText()).append(']');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                listButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
