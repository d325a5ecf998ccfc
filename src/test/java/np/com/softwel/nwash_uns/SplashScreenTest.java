package np.com.softwel.nwash_uns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void allowedPermissionsOpenTheMenuAfterTheDelay() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.CAMERA));
        shadow.getNextStartedActivity(); // the system's permission dialog

        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(124, request.requestedPermissions, new int[request.requestedPermissions.length]);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadow.getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadow.getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withEverythingGrantedNothingIsAskedAndTheMenuOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterStartAsksOnlyForWhatIsMissingAndOpensTheMenuWhenAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertFalse(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadow.getNextStartedActivity(); // the system's permission dialog

        shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(124, request.requestedPermissions, new int[request.requestedPermissions.length]);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(MenuActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRefusalClosesTheSplashWithoutTheMenu() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash).getNextStartedActivity(); // the system's permission dialog
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);

        splash.onRequestPermissionsResult(124, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Everything allowed but the storage permission
        splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        int storage = Arrays.asList(request.requestedPermissions).indexOf(Manifest.permission.READ_EXTERNAL_STORAGE);
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        results[storage] = PackageManager.PERMISSION_DENIED;
        for (int i = 0; i < results.length; i++) {
            if (i != storage) {
                shadowOf(splash.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        splash.onRequestPermissionsResult(124, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(splash.isFinishing());
        assertEquals("Some Permission is Denied", ShadowToast.getTextOfLatestToast());
    }
}
