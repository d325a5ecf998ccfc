package np.com.softwel.nwash_uns;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import np.com.softwel.nwash_uns.databases.InternalDatabase;

/** What the tests share: a signed-in, synced user, the area lists, and the device's parts. */
final class TestSupport {
    static final String USER_ID = "07";
    static final long FIX_TIME = 1766030400000L; // 2025-12-18 04:00 UTC, 09:45 at +05:45

    private TestSupport() {
    }

    /** The stored state of a user who logged in and synced (user_mun "0": no assigned area). */
    static void signIn(Context context, String userMun) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", "surveyor@example.org").putString("password", "secret")
                .putString("user_id", USER_ID).putString("user_mun", userMun)
                .putInt("sync_status", 1).commit();
    }

    /** Province 1 with districts 101 (municipalities 10101, 10102) and 102; province 3 with 301. */
    static void seedAreas(Context context) {
        InternalDatabase db = new InternalDatabase(context);
        db.addProvinces(new ContentValues[]{
                row("province_name", "Koshi", "province_code", "1"),
                row("province_name", "Bagmati", "province_code", "3")});
        db.addDistricts(new ContentValues[]{
                row("district_code", "101", "district_name", "Jhapa", "province_code", "1"),
                row("district_code", "102", "district_name", "Ilam", "province_code", "1"),
                row("district_code", "301", "district_name", "Kathmandu", "province_code", "3")});
        db.addMunicipality(new ContentValues[]{
                row("mun_name", "Mechinagar", "mun_code", "10101", "district_code", "101", "province_code", "1"),
                row("mun_name", "Damak", "mun_code", "10102", "district_code", "101", "province_code", "1"),
                row("mun_name", "Budhanilkantha", "mun_code", "30101", "district_code", "301", "province_code", "3")});
    }

    static ContentValues row(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    /** AsyncTasks run their background part on the calling thread; idle() then delivers results. */
    static void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's network: Wi-Fi connected, mobile data off, named as a phone names them. */
    static void onWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
                network(ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setActiveNetworkInfo(wifi);
    }

    private static NetworkInfo network(int type, String name, NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, state);
        ReflectionHelpers.setField(info, "mTypeName", name);
        return info;
    }

    /** FileProvider keeps its roots in a static cache, while each test gets new folders. */
    static void clearFileProviderCache() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The GPS: one fix at the given point. */
    static void gpsFix(Context context, double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAltitude(120.456);
        location.setAccuracy(4.56789f);
        location.setTime(FIX_TIME);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(item)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    static void type(EditText field, String text) {
        field.setText(text);
    }

    static MenuActivity openMenu() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        idle();
        return menu;
    }

    static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Opens MainActivity for a new survey as the code dialog does. */
    static MainActivity newSurvey(String code, String uuid) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent().putExtra("unique_code", code).putExtra("uuid", uuid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /**
     * Fills a valid ongoing-system survey in municipality 10102 with both GPS points, as a
     * surveyor does, without saving it.
     */
    static void fillOngoingSurvey(MainActivity main) {
        select(main.system_spinner, "Ongoing System");
        select(main.province_spinner, "1--Koshi");
        select(main.district_spinner, "101--Jhapa");
        select(main.municipality_spinner, "10102--Damak");
        type(main.ward_num_edit, "4");
        type(main.et_community_name, "Tallo Tole");
        type(main.et_total_hh, "35");
        select(main.present_source_spinner, "Stream");
        main.give_community_location.performClick();
        gpsFix(main, 26.6712, 87.6981);
        main.give_source_location.performClick();
        gpsFix(main, 26.6801, 87.7012);
        type(main.et_project_name, "Tallo Tole supply");
        type(main.et_demographic_features_sum, "180");
        type(main.et_population_benefited_by_private_tap, "60");
        select(main.dpr_availability_spinner, "Yes");
        type(main.et_project_cost_as_per_dpr, "2500000");
        select(main.project_cost_start_year, "2019");
    }

    /**
     * Fills the survey of fillOngoingSurvey, with or without its community point, saves it and
     * returns the report file it was exported to.
     */
    static File saveSurvey(boolean withCommunityPoint) {
        MainActivity main = newSurvey("12345", "UUID-U");
        fillOngoingSurvey(main);
        if (!withCommunityPoint) {
            type(main.latiedit2, "");
        }
        main.btn_save.performClick();
        File report = new File(main.getFileFolder(main.db_name), main.db_name + ".db");
        if (!report.exists()) {
            throw new AssertionError("the survey was not exported to " + report);
        }
        return report;
    }

    static String reportName() {
        return "NUC_12345_20251218_" + USER_ID;
    }
}
