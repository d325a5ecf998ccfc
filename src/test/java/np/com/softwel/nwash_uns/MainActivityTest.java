/*
 * Robolectric tests that drive MainActivity, the survey form, through its widgets and then check
 * either the widgets or the SQLite report file a save writes. Before each test a user is signed in
 * and the area tables are seeded; each test then opens a form for a five-digit code and a UUID,
 * and fills it or clicks on it. Together the tests cover export of a filled ongoing-system survey,
 * GPS text under a comma locale, the location listener's lifecycle, photo capture, scaling and
 * deletion, the order of validation rules, a preset municipality and the cancel confirmation.
 * Shared helpers come from TestSupport by static import; the only local helper builds a rotated
 * camera JPEG.
 */
package np.com.softwel.nwash_uns;

import static np.com.softwel.nwash_uns.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.ImageIO;

import np.com.softwel.nwash_uns.databases.ExternalDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs before every test. Signing in with "0" leaves the area spinners free: compare the test
     * below that signs in with 10102 and finds them preset. Seeding fills the province, district
     * and municipality rows that the spinners list.
     */
    @Before
    public void setUp() {
        signIn(RuntimeEnvironment.getApplication(), "0");
        seedAreas(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFilledSurveyIsSavedAndExportedToItsReportFolder() {
        // The UUID is the key that the report tables are queried by after the save, so each test
        // uses its own.
        MainActivity main = newSurvey("12345", "UUID-1");
        fillOngoingSurvey(main);
        // The date, coordinates, elevation and accuracy checked here are the values
        // fillOngoingSurvey enters and its fix reports; accuracy is shown with a trailing " m".
        assertEquals("2025/12/18", main.visit_date.getText().toString());
        assertEquals("26.6712", main.latiedit2.getText().toString());
        // The wait note hides once a fix has arrived.
        assertEquals(View.GONE, main.note_for_wait_2.getVisibility());
        assertEquals("120.46", main.ele.getText().toString());
        assertEquals("4.568 m", main.acc.getText().toString());
        // The cost field shows because this survey answers Yes to DPR availability, as the
        // exported dpr_availability confirms below.
        assertEquals(View.VISIBLE, main.et_project_cost_as_per_dpr.getVisibility());

        main.btn_save.performClick();

        // The report folder and its .db file share one name, under NWASH_UNSERVED in the app's
        // external files directory.
        File report = new File(main.getExternalFilesDir("NWASH_UNSERVED/" + reportName()), reportName() + ".db");
        assertTrue(report.exists());
        // The file is opened read-only, and each table is looked up by the form's UUID, so a stray
        // row from another test cannot match.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(report.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor initial = db.rawQuery("SELECT db_name, muni_code, ward, total_hh, community_latitude, latitude, system_type FROM tbl_initial_details WHERE uuid=?", new String[]{"UUID-1"});
             Cursor ongoing = db.rawQuery("SELECT project_cost_as_per_dpr, project_start_year, dpr_availability FROM tbl_ongoing_system WHERE uuid=?", new String[]{"UUID-1"})) {
            assertTrue(initial.moveToFirst());
            assertEquals(reportName(), initial.getString(0));
            // 10102 comes from the municipality that fillOngoingSurvey picks, not from the
            // sign-in, which was "0".
            assertEquals("10102", initial.getString(1));
            assertEquals("4", initial.getString(2));
            assertEquals("35", initial.getString(3));
            // The community point (26.6712) and the source point (26.6801) come from two separate
            // fixes and are kept in separate columns; the 1e-9 tolerance allows for double
            // storage.
            assertEquals(26.6712, initial.getDouble(4), 1e-9);
            assertEquals(26.6801, initial.getDouble(5), 1e-9);
            assertEquals("Ongoing System", initial.getString(6));
            assertTrue(ongoing.moveToFirst());
            // Cost and year come back as text, so they are compared as strings.
            assertEquals("2500000", ongoing.getString(0));
            assertEquals("2019", ongoing.getString(1));
            assertEquals("Yes", ongoing.getString(2));
        }
        // A successful save both finishes the form and starts MenuActivity.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aFixIsReadTheSameOnADeviceThatWritesADecimalComma() {
        // The default locale is JVM-wide, so it is saved here and restored in finally; otherwise
        // German number formatting would leak into later tests.
        Locale locale = Locale.getDefault();
        try {
            // Germany writes decimals with a comma, so these assertions show that the form's
            // accuracy and elevation text keeps a dot whatever the locale.
            Locale.setDefault(Locale.GERMANY);
            MainActivity main = newSurvey("12345", "UUID-L");
            main.give_source_location.performClick();
            gpsFix(main, 26.6801, 87.7012);
            assertEquals("4.568 m", main.acc.getText().toString());
            assertEquals("120.46", main.ele.getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void theFormListensToTheGpsOnceAndStopsWhenItCloses() {
        ActivityController<MainActivity> form = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("unique_code", "12345").putExtra("uuid", "UUID-G"));
        // Fine location is granted before setup; without it the form could not register for
        // updates and the count below would be zero.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = form.setup().get();
        main.give_source_location.performClick();
        main.give_community_location.performClick();
        ShadowLocationManager gps = shadowOf(main.locationManager);
        // Two location buttons were clicked but there is exactly one listener, so a second request
        // does not add a duplicate.
        assertEquals(1, gps.getLocationUpdateListeners().size());

        // Taking the activity through pause, stop and destroy must unregister it, leaving the
        // location manager with no listeners.
        form.pause().stop().destroy();
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aPhotoIsTakenStoredShownFullSizeAndDeleted() throws Exception {
        clearFileProviderCache();
        MainActivity main = newSurvey("12345", "UUID-P");

        main.unserved_photo_1.performClick();
        // An empty photo slot launches ACTION_IMAGE_CAPTURE for a result, with an output Uri from
        // the app's FileProvider authority.
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("np.com.softwel.nwash_uns.provider", output.getAuthority());

        // The camera writes its JPEG to the capture Uri
        File shot = cameraShot();
        // Plays the camera's part: the JPEG bytes go through the content resolver into the Uri
        // that the form handed out.
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(shot.toPath()));
        }
        // A RESULT_OK with no data makes the form read the photo back from its own output Uri.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The photo is stored as bytes in ExternalDatabase under the UUID, and ImageIO decoding it
        // shows that it is still a valid image.
        byte[] stored = new ExternalDatabase(main).getInitialSysImages("UUID-P").get(0).getUnserved_photo_1();
        assertNotNull(ImageIO.read(new ByteArrayInputStream(stored)));
        assertEquals("unserved_photo_1.jpg", main.unserved_photo_1.getContentDescription().toString());
        // After import the slot's content description holds the file name, and the temporary file
        // under getFileFolder("") is gone.
        assertFalse(new File(main.getFileFolder(""), "unserved_photo_1.jpg").exists());

        // A filled slot opens a viewer dialog instead of the camera, and its negative button
        // deletes the photo.
        main.unserved_photo_1.performClick();
        AlertDialog viewer = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(((ImageView) viewer.findViewById(R.id.iv_view_image)).getDrawable());
        viewer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the work queued by the delete finish before the database and view are checked.
        idle();

        assertNull(new ExternalDatabase(main).getInitialSysImages("UUID-P").get(0).getUnserved_photo_1());
        assertEquals("", main.unserved_photo_1.getContentDescription().toString());
        // After deletion the stored bytes are null, the description is empty and the slot shows
        // the camera icon again.
        assertEquals(R.drawable.ic_cam, shadowOf(main.unserved_photo_1.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void photosAreScaledToAtMost1024AndTurnedByTheirExifOrientation() throws Exception {
        MainActivity main = newSurvey("12345", "UUID-P");
        File shot = cameraShot();
        // scalePhoto brings the longer side down to 1024 and keeps the ratio: 2000x1500 becomes
        // 1024x768.
        Bitmap scaled = CommonActivity.scalePhoto(BitmapFactory.decodeStream(new FileInputStream(shot)));
        assertEquals(1024, scaled.getWidth());
        assertEquals(768, scaled.getHeight());

        // The EXIF value ROTATE_90 turns the bitmap a quarter turn, which swaps the sides to
        // 768x1024.
        Bitmap turned = main.setImageOrientation(shot, scaled);
        assertEquals(768, turned.getWidth());
        assertEquals(1024, turned.getHeight());
    }

    /** A 2000x1500 JPEG taken with the phone turned a quarter clockwise. */
    private static File cameraShot() throws Exception {
        File shot = File.createTempFile("shot", ".jpg");
        // ImageIO writes a plain black JPEG with no orientation tag. The tag is added afterwards
        // and saveAttributes rewrites the file with it.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return shot;
    }

    /**
     * Each step fixes one rule and checks that the next one now fails, which pins down the order:
     * system type, province, municipality, ward empty, ward zero, GPS, DPR cost, population sums.
     */
    @Test
    public void theFormRefusesToSaveUntilEachRuleIsMet() {
        MainActivity main = newSurvey("12345", "UUID-V");
        assertFalse(main.check_validation());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("System"));

        // New System shows ll_new_system and hides the ongoing block; switching back to Ongoing
        // System hides the new block again.
        select(main.system_spinner, "New System");
        assertEquals(View.VISIBLE, main.ll_new_system.getVisibility());
        assertEquals(View.GONE, main.ll_ongoing_system.getVisibility());
        select(main.system_spinner, "Ongoing System");
        assertEquals(View.GONE, main.ll_new_system.getVisibility());
        assertFalse(main.check_validation());
        // A spinner error is set on the TextView of its selected item, since a Spinner has no
        // error of its own.
        assertNotNull(((TextView) main.province_spinner.getSelectedView()).getError());

        select(main.province_spinner, "1--Koshi");
        // The district must be chosen before the municipality, because municipalities are listed
        // by district.
        select(main.district_spinner, "101--Jhapa");
        assertFalse(main.check_validation());
        assertNotNull(((TextView) main.municipality_spinner.getSelectedView()).getError());

        select(main.municipality_spinner, "10101--Mechinagar");
        assertFalse(main.check_validation());
        assertEquals("Please enter ward number", main.ward_num_edit.getError().toString());
        type(main.ward_num_edit, "0");
        assertFalse(main.check_validation());
        // Both an empty ward and a ward of 0 are refused, each with its own message.
        assertEquals("Ward cannot be zero(0)", main.ward_num_edit.getError().toString());

        type(main.ward_num_edit, "2");
        assertFalse(main.check_validation());
        // With the area complete, a missing GPS fix is reported in an alert rather than as a field
        // error.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("GPS"));

        main.give_source_location.performClick();
        gpsFix(main, 26.6801, 87.7012);
        select(main.dpr_availability_spinner, "Yes");
        assertFalse(main.check_validation());
        // Once DPR availability is Yes, the project cost becomes mandatory.
        assertNotNull(main.et_project_cost_as_per_dpr.getError());

        type(main.et_project_cost_as_per_dpr, "900000");
        type(main.et_demographic_features_sum, "50");
        type(main.et_population_benefited_by_private_tap, "51");
        // 51 people benefited by private taps against a demographic sum of 50 is refused, while 50
        // passes, so the limit is inclusive.
        assertFalse(main.check_validation());
        type(main.et_population_benefited_by_private_tap, "50");
        assertTrue(main.check_validation());
    }

    @Test
    public void aUserWithAnAssignedMunicipalityGetsItPresetAndLocked() {
        // Signing in with municipality 10102 presets province, district and municipality from the
        // seeded area tables and disables the spinners, so mcode cannot change.
        signIn(RuntimeEnvironment.getApplication(), "10102");
        MainActivity main = newSurvey("12345", "UUID-M");

        assertEquals("1--Koshi", main.province_spinner.getSelectedItem());
        assertEquals("101--Jhapa", main.district_spinner.getSelectedItem());
        assertEquals("10102--Damak", main.municipality_spinner.getSelectedItem());
        assertFalse(main.province_spinner.isEnabled());
        assertFalse(main.municipality_spinner.isEnabled());
        assertEquals("10102", main.mcode);
    }

    @Test
    public void cancelAsksBeforeLeavingForTheMenu() {
        MainActivity main = newSurvey("12345", "UUID-C");
        // The first click only asks for confirmation, so no activity has started yet.
        main.btn_cancel.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Confirming starts MenuActivity and finishes the form.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
