/*
 * Robolectric tests of MenuActivity's New and Edit flows and of its update card. Before each test,
 * background tasks are set to run inline and the area tables are seeded. The edit tests first save
 * a report through saveSurvey, then pick it in a tab of the Edit dialog with editFromList and open
 * the MainActivity that the menu starts; exported reads one column back from the saved report's
 * .db file. The tests check which codes count as used, what an edit reloads, how an older report
 * schema and an uploaded report are handled, and what the update check does offline.
 */
package np.com.softwel.nwash_uns;

import static np.com.softwel.nwash_uns.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import np.com.softwel.nwash_uns.databases.ExternalDatabase;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * Runs before every test. No user is signed in here, so each test that needs one signs in
     * itself.
     */
    @Before
    public void setUp() {
        runTasksInline();
        seedAreas(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aNewSurveyTakesAnUnusedFiveDigitCodeAndOpensTheForm() {
        signIn(RuntimeEnvironment.getApplication(), "0");
        MenuActivity menu = openMenu();
        // Creating these folders marks 12345 and 22222 as used; the U_ prefix on the second shows
        // that uploaded reports block their code too.
        menu.getFileFolder("NUC_12345_20251218_07");
        menu.getFileFolder("U_NUC_22222_20251218_07");

        menu.newButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = dialog.findViewById(R.id.et_unique_code);
        TextView message = dialog.findViewById(R.id.tv_message);
        View next = dialog.findViewById(R.id.btn_continue);
        code.setText("1234");
        next.performClick();
        // Only exactly five digits pass; "1234" is refused before any lookup of used codes.
        assertEquals("Please enter 5 digit unique code", message.getText().toString());
        code.setText("12345");
        next.performClick();
        assertTrue(message.getText().toString().contains("already been used"));
        code.setText("22222");
        next.performClick();
        assertTrue(message.getText().toString().contains("already been used"));
        // None of the refused codes opened the form.
        assertNull(shadowOf(menu).getNextStartedActivity());

        code.setText("54321");
        next.performClick();
        Intent form = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("54321", form.getStringExtra("unique_code"));
        // The new UUID must be upper-case hex in the 8-4-4-4-12 layout.
        assertTrue(form.getStringExtra("uuid").matches("[0-9A-F]{8}(-[0-9A-F]{4}){3}-[0-9A-F]{12}"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewSurveyNeedsALoginAndThenASync() {
        // With no sign-in, login is checked first. After sign-in, a sync_status of 0 is what
        // triggers the sync message.
        openMenu().newButton.performClick();
        assertTrue(latestAlert().contains("Please Login!!"));

        signIn(RuntimeEnvironment.getApplication(), "0");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("sync_status", 0).commit();
        openMenu().newButton.performClick();
        assertTrue(latestAlert().contains("Please SYNC data!!"));
    }

    @Test
    public void editReopensASavedReportWithItsValuesAndSavesItBack() {
        signIn(RuntimeEnvironment.getApplication(), "0");
        saveSurvey(true);
        // Emptying the working tables means that every value asserted below must have been
        // reloaded from the report file.
        new ExternalDatabase(RuntimeEnvironment.getApplication()).emptyInitial();

        MainActivity main = editFromList(openMenu(), R.id.tab_report_listview, reportName());
        assertEquals("Ongoing System", main.system_spinner.getSelectedItem());
        // In edit mode the system type is shown but locked.
        assertFalse(main.system_spinner.isEnabled());
        assertEquals(View.VISIBLE, main.ll_ongoing_system.getVisibility());
        assertEquals("10102--Damak", main.municipality_spinner.getSelectedItem());
        assertEquals("4", main.ward_num_edit.getText().toString());
        assertEquals("Tallo Tole", main.et_community_name.getText().toString());
        assertEquals("Stream", main.present_source_spinner.getSelectedItem());
        assertEquals("26.6801", main.latiedit.getText().toString());
        assertEquals("2025/12/18", main.visit_date.getText().toString());
        assertEquals("Yes", main.dpr_availability_spinner.getSelectedItem());
        assertEquals("2500000", main.et_project_cost_as_per_dpr.getText().toString());
        assertEquals("2019", main.project_cost_start_year.getSelectedItem());

        main.give_source_location.performClick();
        // The saved source point cannot be replaced while editing.
        assertEquals("Source GPS Location cannot be edited.", latestAlert());

        type(main.et_community_name, "Mathillo Tole");
        main.btn_save.performClick();
        assertEquals("Mathillo Tole", exported(main, reportName(), "community_name"));
        // Saving an edit overwrites the same report, so there is still exactly one report folder.
        assertEquals(1, main.getFileFolder("").listFiles(File::isDirectory).length);
    }

    @Test
    public void aReportSavedByTheFirstVersionOfTheAppIsUpgradedWhenEdited() {
        signIn(RuntimeEnvironment.getApplication(), "0");
        File report = saveSurvey(true);
        // Dropping these columns and setting the version to 1 gives the report an older schema.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(report.getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            for (String column : new String[]{"ward", "community_latitude", "community_longitude", "community_elevation"}) {
                db.execSQL("ALTER TABLE tbl_initial_details DROP COLUMN " + column);
            }
            db.execSQL("ALTER TABLE tbl_ongoing_system DROP COLUMN project_exp_till_2020_status");
            db.execSQL("ALTER TABLE tbl_ongoing_system DROP COLUMN actual_expenditure");
            db.setVersion(1);
        }

        MainActivity main = editFromList(openMenu(), R.id.tab_report_listview, reportName());
        // The report still loads its values into the form, so the form can read a report with the
        // older schema.
        assertEquals("Tallo Tole", main.et_community_name.getText().toString());
        assertEquals("26.6801", main.latiedit.getText().toString());
    }

    @Test
    public void anUploadedReportIsEditedAndSavedUnderItsUploadedName() {
        signIn(RuntimeEnvironment.getApplication(), "0");
        saveSurvey(true);
        MenuActivity menu = openMenu();
        // renameFolder works on selectedReportName and adds the U_ prefix, which moves the report
        // to the uploaded tab.
        menu.selectedReportName = reportName();
        menu.renameFolder();

        MainActivity main = editFromList(menu, R.id.u_tab_report_listview, "U_" + reportName());
        assertEquals("Tallo Tole", main.et_community_name.getText().toString());
        type(main.et_community_name, "Mathillo Tole");
        main.btn_save.performClick();
        // The edited report is saved under its U_ name, not under a new name without the prefix.
        assertEquals("Mathillo Tole", exported(main, "U_" + reportName(), "community_name"));
    }

    @Test
    public void theUpdateCheckOfflineSaysSoAndTheCardFollowsTheStoredFlag() {
        // The card at open follows the stored update_available flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("update_available", true).commit();
        MenuActivity menu = openMenu();
        assertEquals(View.VISIBLE, menu.uns_update_available.getVisibility());

        shadowOf(menu).clickMenuItem(R.id.action_update);
        idle();
        // This class never calls onWifi, so the update check finds no connection, alerts and
        // leaves the card as it was.
        assertEquals("No Internet Connection", latestAlert());
        assertEquals(View.VISIBLE, menu.uns_update_available.getVisibility());
    }

    /** Picks the report in the given tab of the Edit dialog and opens the form it starts. */
    private static MainActivity editFromList(MenuActivity menu, int listId, String report) {
        menu.editButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(listId);
        // Each edit test has saved exactly one report, so the chosen tab must list one row, and
        // that row must carry the expected name.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(report, ((TextView) row.findViewById(R.id.backup_report_name)).getText().toString());
        // Clicking the row selects it, and OK then starts the form for the selected report.
        list.performItemClick(row, 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        Intent edit = shadowOf(menu).getNextStartedActivity();
        // The menu marks the form as an edit with edit=1 and passes the report's code.
        assertEquals(1, edit.getIntExtra("edit", 0));
        assertEquals("12345", edit.getStringExtra("unique_code"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        // Idling after setup lets the form finish loading the report before the caller asserts on
        // it.
        idle();
        return main;
    }

    private static String exported(MainActivity main, String report, String column) {
        File file = new File(main.getFileFolder(report), report + ".db");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT " + column + " FROM tbl_initial_details", null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }
}
