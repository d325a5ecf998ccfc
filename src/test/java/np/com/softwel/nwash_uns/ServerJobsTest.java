/*
 * Tests of the menu's network jobs (login, area sync and report upload) against two local StandIn
 * servers that are started once for the class. One server is tied to nwash.base_url with stub data
 * and the other to nwash.training_base_url with training data. Before each test, tasks are set to
 * run inline and the app is put on Wi-Fi; logIn and upload then click through the menu's dialogs.
 * Results are checked in the default preferences, InternalDatabase, the latest toast or alert, and
 * each server's uploads directory.
 */
package np.com.softwel.nwash_uns;

import static np.com.softwel.nwash_uns.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import np.com.softwel.nwash_uns.databases.InternalDatabase;

@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
    private static StandIn server;
    private static StandIn trainingServer;

    /**
     * Both servers are shared by every test, so a test that stops one must start it again.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        server = StandIn.start("nwash.base_url", "stubs/stand-in-data.tsv");
        trainingServer = StandIn.start("nwash.training_base_url", "src/test/resources/training-data.tsv");
    }

    @AfterClass
    public static void stopServers() throws Exception {
        server.close();
        trainingServer.close();
    }

    @Before
    public void setUp() {
        runTasksInline();
        // Gives the jobs a connection; without it they would stop with the offline message.
        onWifi(RuntimeEnvironment.getApplication());
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Menu, Login, the user_detail dialog, Set. */
    private static void logIn(MenuActivity menu, String username, String password, boolean training) {
        shadowOf(menu).clickMenuItem(R.id.action_login);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.username)).setText(username);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        // The training checkbox sends the login, and the later jobs, to the training server.
        if (training) {
            dialog.findViewById(R.id.cbTraining).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the login reply be processed before the caller checks preferences.
        idle();
    }

    @Test
    public void logInStoresTheUserAndARefusalShowsTheServersMessageAndClearsIt() {
        MenuActivity menu = openMenu();
        logIn(menu, "officer@example.org", "secret", false);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        assertEquals("officer@example.org", prefs().getString("username", ""));
        // The user id 12 and municipality 10102 come from the server's login reply.
        assertEquals("12", prefs().getString("user_id", ""));
        assertEquals("10102", prefs().getString("user_mun", ""));
        assertFalse(prefs().getBoolean("isTraining", true));

        logIn(menu, "officer@example.org", "wrong", false);
        assertEquals("Invalid username or password", latestAlert());
        // A refused login shows the server's message and removes the stored username, user id and
        // municipality.
        assertFalse(prefs().contains("username"));
        assertFalse(prefs().contains("user_id"));
        assertFalse(prefs().contains("user_mun"));

        logIn(menu, "officer@example.org", "", false);
        // An empty password is refused on the device with a toast.
        assertEquals("Username or Password is Empty", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void syncNeedsALoginThenFillsTheAreaTables() {
        openMenu().syncButton.performClick();
        // Sync asks for a login before it contacts any server.
        assertEquals("Please Login to fetch data.", latestAlert());

        MenuActivity menu = openMenu();
        logIn(menu, "surveyor@example.org", "secret", false);
        menu.syncButton.performClick();
        idle();

        assertEquals("Sync complete", ShadowToast.getTextOfLatestToast());
        // A sync_status of 1 is what the New button checks before opening a survey.
        assertEquals(1, prefs().getInt("sync_status", 0));
        InternalDatabase areas = new InternalDatabase(menu);
        assertEquals(2, areas.getProvinces().size());
        assertEquals("Jhapa", areas.getDistrictNameFromDcode("101").getDistrict_name());
        // The counts come from the stub data: two provinces, and two municipalities in district
        // 101.
        assertEquals(2, areas.getMunicipalityFromDistrictCode("101", "1").size());
        assertEquals("101", areas.getFromMunCode("10102").getDistrict_code());
    }

    @Test
    public void aSyncThatGetsNoAnswerSaysSoAndKeepsTheAreaTables() throws Exception {
        seedAreas(RuntimeEnvironment.getApplication());
        MenuActivity menu = openMenu();
        logIn(menu, "trainee@example.org", "practice", true);
        // Stopping the training server leaves the sync with no answer.
        trainingServer.close();
        try {
            menu.syncButton.performClick();
            idle();
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            // The failed sync must leave the seeded Koshi row in place.
            assertEquals("Koshi", new InternalDatabase(menu).getProvinceNameFromPcode("1").getProvince_name());
        } finally {
            // Restarted in finally because the server is shared with later tests.
            trainingServer = StandIn.start("nwash.training_base_url", "src/test/resources/training-data.tsv");
        }
    }

    @Test
    public void anUploadedReportReachesTheServerAndIsRenamed() throws Exception {
        signIn(RuntimeEnvironment.getApplication(), "0");
        seedAreas(RuntimeEnvironment.getApplication());
        File report = saveSurvey(true);
        MenuActivity menu = openMenu();
        upload(menu, 0);

        Path stored = server.uploads.resolve("surveyor@example.org").resolve(report.getName());
        // The server stores the file under the username with the report's original name, while the
        // local copy is renamed with U_; the two byte arrays must match.
        assertArrayEquals(Files.readAllBytes(stored), Files.readAllBytes(new File(menu.getFileFolder("U_" + reportName()), "U_" + reportName() + ".db").toPath()));
        assertTrue(latestAlert().startsWith("Stored " + report.getName()));
        // After a successful upload the original report folder no longer exists.
        assertFalse(report.getParentFile().exists());
    }

    @Test
    public void aRefusedUploadKeepsTheReportsName() {
        signIn(RuntimeEnvironment.getApplication(), "0");
        seedAreas(RuntimeEnvironment.getApplication());
        File report = saveSurvey(true);
        // Changing only the stored username makes the server refuse the upload.
        prefs().edit().putString("username", "stranger@example.org").commit();
        upload(openMenu(), 0);

        assertEquals("Unknown user stranger@example.org", latestAlert());
        // A refused upload leaves the report under its old name.
        assertTrue(report.exists());
    }

    @Test
    public void aReportWithoutTheCommunityPointIsNotUploaded() {
        signIn(RuntimeEnvironment.getApplication(), "0");
        seedAreas(RuntimeEnvironment.getApplication());
        saveSurvey(false);
        MenuActivity menu = openMenu();
        // With no community point the job stops before any confirmation, so -1 is passed and
        // nothing is sent.
        upload(menu, -1);

        assertEquals("Please take the community GPS location for '" + reportName() + "' and upload.", latestAlert());
        assertFalse(Files.exists(server.uploads.resolve("surveyor@example.org")));
    }

    @Test
    public void trainingModeSendsLoginSyncAndUploadToTheTrainingServer() {
        MenuActivity menu = openMenu();
        // The training server replies with user id 99 and training mode turns on, which shows the
        // banner.
        logIn(menu, "trainee@example.org", "practice", true);
        assertTrue(prefs().getBoolean("isTraining", false));
        assertEquals("99", prefs().getString("user_id", ""));
        assertEquals(View.VISIBLE, menu.trainingModeText.getVisibility());

        // The menu is reopened so that it reads the new login; Sync then loads the training
        // server's province 9.
        menu = openMenu();
        menu.syncButton.performClick();
        idle();
        assertEquals("Practice", new InternalDatabase(menu).getProvinceNameFromPcode("9").getProvince_name());

        saveSurvey(true);
        upload(openMenu(), 0);
        // The report name ends with the trainee's user id 99, and the file reaches the training
        // server.
        assertTrue(Files.exists(trainingServer.uploads.resolve("trainee@example.org").resolve("NUC_12345_20251218_99.db")));
    }

    /**
     * Upload, the report in the Not Uploaded tab, Sync, then OK on the confirmation; with a
     * confirmation of -1 no confirmation is expected.
     */
    private static void upload(MenuActivity menu, int confirmation) {
        menu.uploadButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.tab_report_listview);
        // Selects the first row of the Not Uploaded tab before OK.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A confirmation of 0 expects the "Are you sure" dialog and accepts it.
        if (confirmation == 0) {
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Are you sure you want to Upload"));
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }
}
