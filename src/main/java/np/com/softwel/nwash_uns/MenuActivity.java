/*
 * Runs the main menu of a field-survey app: login against a server, download of province, district
 * and municipality lists, creation of new reports keyed by a 5-digit unique code, reopening of
 * saved report databases for editing, and upload of a report database file. Each network action
 * sets pendingAction (1 login, 2 upload, 3 sync) and starts CheckConnectivity, which creates and
 * shows the shared pDialog, tests reachability off the main thread, then starts GetUserDetail,
 * PostUploadFile or GetSyncData; that follow-on task reuses and dismisses the same dialog. Report
 * folders sit under getFileFolder(""), and an "U_" prefix on a folder name marks it as uploaded;
 * the report lists, the edit path and renameFolder all rely on that naming. Session state lives
 * both in fields and in default SharedPreferences keys (username, password, user_id, user_flag,
 * user_mun, isTraining, sync_status, update_available).
 */
package np.com.softwel.nwash_uns;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;

import np.com.softwel.nwash_uns.databases.ExternalDatabase;
import np.com.softwel.nwash_uns.databases.InternalDatabase;
import np.com.softwel.nwash_uns.models.DistrictsModel;
import np.com.softwel.nwash_uns.models.InitialModel;
import np.com.softwel.nwash_uns.models.MunicipalityModel;
import np.com.softwel.nwash_uns.models.ProvinceModel;
import np.com.softwel.nwash_uns.models.ReportListviewModel;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuActivity extends CommonActivity {

    // Settings (Java system properties); the defaults are the servers the app was built for
    public static final String BaseUrl = System.getProperty("nwash.base_url", "https://app.example");
    public static final String TrainingBaseUrl = System.getProperty("nwash.training_base_url", "https://training.example");
    public static final String ConnectivityCheckUrl = System.getProperty("nwash.connectivity_url", "http://www.google.com.np");

    /**
     * Each server endpoint comes in a pair, one on BaseUrl and one on TrainingBaseUrl; the tasks
     * below pick the member of a pair by isTrainingMode at the moment they run.
     */
    public static final String url_upload_sync = BaseUrl + "/service/Service/UnservedSync";
    public static final String url_upload_syncTraining = TrainingBaseUrl + "/service/Service/UnservedSync";
    public static final String url_getRegistrationInfo = BaseUrl + "/api/fetchData/CheckUser";
    public static final String url_getRegistrationInfoTraining = TrainingBaseUrl + "/api/fetchData/CheckUser";
    public static final String url_call_api = "https://legacy.example/Sync/sync_api";
    /**
     * Both SyncData URLs end in a slash and receive a multipart form body with only the Email
     * field.
     */
    public static final String url_get_sync_data = BaseUrl + "/api/fetchData/SyncData/";
    public static final String url_get_sync_dataTraining = TrainingBaseUrl + "/api/fetchData/SyncData/";
    /**
     * The activity itself serves as the Context for dialogs, layout inflaters and the two database
     * helpers.
     */
    public Context activityContext = MenuActivity.this;
    public Button newButton;
    public Button editButton;
    public Button uploadButton;
    public Button syncButton;
    /**
     * Two-state counter for onBackPressed: 0 means the next press only shows a toast, 1 means the
     * next press sends the task to the background.
     */
    public int backPressCount = 0;
    public TextView messageText;
    public Button cancelButton;
    public Button continueButton;
    /**
     * Guards against starting MainActivity twice from the unique-code dialog; the Cancel button
     * and onResume set it back to false.
     */
    public boolean isCodeDialogOpen = false;
    /**
     * Municipality code from the login response's MunCode, or "0" when the response has none; it
     * is saved under "user_mun" only after a successful login.
     */
    public String userMunCode = "";
    public OkhttpParser okhttpParser;
    public TextView trainingModeText;
    /**
     * Result text written by each task's doInBackground and shown by its onPostExecute; all tasks
     * share this one field.
     */
    public String statusMessage = "";
    /**
     * Tells CheckConnectivity.onPostExecute which task to start after the reachability test: 1
     * runs GetUserDetail, 2 runs PostUploadFile and 3 runs GetSyncData.
     */
    public int pendingAction = 0;
    /**
     * 1 after the server accepts the login, 0 after a rejected login or when a field in the login
     * dialog is left empty; persisted as "user_flag".
     */
    public int userFlag = 0;
    /**
     * Stays 0 until GetSyncData succeeds once, then becomes 1 and is saved as "sync_status"; the
     * New and Edit buttons refuse to go on while it is 0.
     */
    public int syncStatus = 0;
    public String username, password, userId;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public ExternalDatabase externalDatabase;
    public InternalDatabase internalDatabase;
    public ListView tabReportListView;
    public ListView uTabReportListView;
    /**
     * Both report lists are rebuilt from the folder names each time tabLoadListViewDataForUpload
     * runs, and the adapters hold these same list objects.
     */
    public ArrayList<ReportListviewModel> notUploadedReports;
    public ArrayList<ReportListviewModel> uploadedReports;
    /**
     * Folder name of the row last tapped in a report picker, for example "NUC_12345" or
     * "U_NUC_12345"; the import, upload and rename steps all build their file paths from it.
     */
    public String selectedReportName;
    /**
     * 0 while no row has been tapped in the open picker, 1 after a tap; each picker resets it to 0
     * when it opens.
     */
    public int reportSelection;
    /**
     * Folder codes returned by listOfFolders(1), compared against a newly typed unique code to
     * reject duplicates.
     */
    public List<String> selectedFolderCodes;
    public TabHost reportTabHost;
    public EditText uniqueCodeEditText;
    public List<String> folderNames = new ArrayList<>();
    /**
     * Selects the training endpoints; it is loaded from "isTraining", flipped by the login
     * dialog's checkbox, and written back to preferences only when a login succeeds.
     */
    public boolean isTrainingMode;
    public CardView uns_update_available;
    /**
     * Mirrors the "update_available" preference and decides whether the update banner card is
     * visible.
     */
    public boolean update_available = false;
    public ProgressDialog dialog_call_api;
    /**
     * Progress dialog created by CheckConnectivity or CheckUpdate; GetSyncData, GetUserDetail and
     * PostUploadFile use it without creating it, so they must run after
     * CheckConnectivity.onPreExecute.
     */
    public ProgressDialog pDialog;
    public ProgressDialog pDialog_Ftp;
    public EditText usernameEditText;
    public EditText passwordEditText;

    /**
     * Creates the HTTP helper shared by all background tasks and an empty folder-code list before
     * onCreate runs.
     */
    public MenuActivity() throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
        okhttpParser = new OkhttpParser();
        selectedFolderCodes = new ArrayList<String>();
    }

    /**
     * Shows a modal dialog titled "Alert!!!" whose OK button only closes it.
     */
    private void AlertMessage(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert!!!");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Static wrapper so anonymous listeners and inner tasks can show the alert by passing
     * MenuActivity.this.
     */
    public static void showAlert(MenuActivity m, String message) {
        m.AlertMessage(message);
    }

    /**
     * Checks only whether an active network exists and reports itself connected; no traffic is
     * sent, so a network without a route to the internet still returns true.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * An update counts only when the store reports it available and an immediate update is
     * allowed. Both branches write the "update_available" preference as well as the field, so
     * onCreate can restore the banner state on the next launch.
     */
    private void handleAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // checking the update availability
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            pref.putBoolean("update_available", true);
            update_available = true;
            pref.apply();

            uns_update_available.setVisibility(View.VISIBLE);
        } else {
            uns_update_available.setVisibility(View.GONE);
            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
            pref.putBoolean("update_available", false);
            update_available = false;
            pref.apply();
        }
    }

    /**
     * Counts the entries in a directory whose names end with ext, or returns -1 when the path is
     * not a directory. Example: a folder holding a.db, b.db and c.txt gives 2 for ".db".
     */
    public int checkFileWithGivenExtension(File file_location, final String ext) {

        if (file_location.isDirectory()) {
            File[] listFile = file_location.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename.endsWith(ext);
                }
            });
            return listFile.length;
        } else {
            return -1;
        }
    }

    /**
     * Random type-4 UUID as 36 upper-case characters with hyphens; onCreate passes it to
     * MainActivity together with the new unique code.
     */
    public String generateUUID() {
        return java.util.UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * Overwrites the working database file (getDatabasePath(ex_db_name)) with the selected
     * report's saved copy. It returns false when the root folder is not writable or when anything
     * throws, including a selectedReportName shorter than two characters or a missing backup file.
     */
    public boolean importDBFromSdCard() {
        try {

            File sd = getFileFolder("");
            if (sd.canWrite()) {

                // Uploaded reports may keep their database under either name, because renameFolder
                // renames the folder first and the database file after it; the "U_" file name is
                // tried first.
                if (selectedReportName.substring(0, 2).equals("U_")) {


                    String backupDBName = "";
                    File file = getFile(selectedReportName, selectedReportName + ".db");
                    if (file.exists()) {
                        backupDBName = selectedReportName + ".db";
                    } else {
                        // Example: for "U_NUC_12345" with no U_NUC_12345.db inside, the name falls
                        // back to "NUC_12345.db".
                        backupDBName = selectedReportName.substring(2) + ".db";
                    }

                    File currentDB = getDatabasePath(ex_db_name);
                    File backupDB = getFile(selectedReportName + "/", backupDBName);


                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    // Copies the whole source from position 0, replacing the working database
                    // contents byte for byte.
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();

                } else {


                    String backupDBName = selectedReportName + ".db";
                    File currentDB = getDatabasePath(ex_db_name);
                    File backupDB = getFile(selectedReportName + "/", backupDBName);


                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                }
                // True means the copy finished.
                return true;
            }
            return false;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Must run after setContentView, because each view lookup here searches the layout inflated
     * there; it also creates the external and internal database helpers that the buttons and tasks
     * use.
     */
    public void init() {

        externalDatabase = new ExternalDatabase(activityContext);
        internalDatabase = new InternalDatabase(activityContext);

        newButton = findViewById(R.id.btn_new);
        editButton = findViewById(R.id.btn_edit);

        uploadButton = findViewById(R.id.btn_upload);
        syncButton = findViewById(R.id.btn_sync);

        uns_update_available = findViewById(R.id.uns_update_available);

        trainingModeText = findViewById(R.id.tvTrainingMode);
    }

    /**
     * Sends one ping to Util.PingHost and treats exit code 0 as reachable; waitFor blocks until
     * ping ends, so this is called only from doInBackground code.
     */
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 " + Util.PingHost);
            int exitValue = ipProcess.waitFor();
            return (exitValue == 0);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns each subdirectory of the root folder cut down to its report code: the first 11
     * characters for "U_" names, the first 9 otherwise, so "NUC_12345" and "U_NUC_12345" both come
     * back whole. Every subdirectory name must be at least that long, since substring throws on a
     * shorter one. Each code is inserted at index 0, so the result is in the reverse of listFiles
     * order.
     */
    public List<String> listOfFolders(int markAsDatabase) {
        List<String> FOLDER_NAMES = new ArrayList<>();
        File fls = getFileFolder("");
        File[] files = fls.listFiles(new FileFilter() {
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        // listFiles returns null when the root folder cannot be listed, which yields an empty
        // list.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.getName().substring(0, 2).equals("U_")) {
                    FOLDER_NAMES.add(0, file.getName().substring(0, 11));
                } else {
                    FOLDER_NAMES.add(0, file.getName().substring(0, 9));
                }
            }
        }
        return FOLDER_NAMES;
    }

    /**
     * The counter does not reset on a timer, so after the first toast the very next back press
     * sends the app to the background rather than finishing the activity.
     */
    @Override
    public void onBackPressed() {

        if (backPressCount == 0) {
            Toast.makeText(this, "Press back again to exit", Toast.LENGTH_LONG).show();
            backPressCount = 1;
        } else if (backPressCount == 1) {
            moveTaskToBack(true);
            backPressCount = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        // Restores the saved session before the views are set up: credentials default to empty,
        // user_id to "00", user_mun to "0", and the flags to 0 or false.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");
        userId = prefs.getString("user_id", "00");
        userFlag = prefs.getInt("user_flag", 0);
        syncStatus = prefs.getInt("sync_status", 0);
        update_available = prefs.getBoolean("update_available", false);
        userMunCode = prefs.getString("user_mun", "0");
        isTrainingMode = prefs.getBoolean("isTraining", false);

        // Must come before the visibility calls below, which use views that init looks up.
        init();

        if (isTrainingMode) {
            trainingModeText.setVisibility(View.VISIBLE);
        } else {
            trainingModeText.setVisibility(View.GONE);
        }



        if(update_available)
        {
            uns_update_available.setVisibility(View.VISIBLE);
        }
        else {
            uns_update_available.setVisibility(View.GONE);
        }
        // Re-reads the username from preferences rather than the field, because the login dialog
        // removes the stored credentials before it checks them.
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String username = prefs.getString("username", "");
                if (username == null || username.equals("")) {
                    showAlert(MenuActivity.this, "कृपया लग इन गर्नुहोस्!!\nPlease Login!!");
                }
                else if (syncStatus == 0) {
                    showAlert(MenuActivity.this, "कृपया डाटा सिङ्क (SYNC) गर्नुहोस्!!\nPlease SYNC data!!");
                } else {

                    // The working tables are emptied before the code dialog appears, so they stay
                    // empty even if the user then cancels.
                    externalDatabase.emptyInitial();

                    externalDatabase.emptyOngoingSysTable();
                    externalDatabase.emptyNewSysTable();

                    // Stays an empty string if generating the UUID throws, and that empty value is
                    // then passed on to MainActivity.
                    String uuid = "";

                    try {
                        uuid = generateUUID();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    LayoutInflater li = LayoutInflater.from(activityContext);
                    View unique_code_dialog = li.inflate(R.layout.unique_code_dialog, null);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);

                    alertDialogBuilder.setView(unique_code_dialog);
                    uniqueCodeEditText = unique_code_dialog.findViewById(R.id.et_unique_code);
                    cancelButton = unique_code_dialog.findViewById(R.id.btn_cancel);
                    continueButton = unique_code_dialog.findViewById(R.id.btn_continue);

                    messageText = unique_code_dialog.findViewById(R.id.tv_message);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    // Any edit clears the previous validation message right away.
                    uniqueCodeEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            messageText.setText("");

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });


                    // Effectively final copy, so the anonymous click listener can capture the
                    // UUID.
                    String finalUuid = uuid;
                    continueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The check below treats "0" from getEditTextValue as no input.
                            String unique_code = getEditTextValue(uniqueCodeEditText, 1);
                            // The folder list is re-read on each press, so reports saved since the
                            // dialog opened are also counted.
                            selectedFolderCodes = listOfFolders(1);
                            // Example: "1234" fails the length check; "12345" is accepted unless a
                            // folder coded NUC_12345 or U_NUC_12345 already exists.
                            if (unique_code.equals("0") || (unique_code.length() != 5)) {
                                messageText.setText("Please enter 5 digit unique code");
                            } else if (selectedFolderCodes.contains("NUC_" + unique_code) || selectedFolderCodes.contains("U_NUC_" + unique_code)) {
                                messageText.setText("Unique code पहिले नै प्रयोग गरिएको छ, " + "कृपया अर्को ५ अंकको code टाइप गर्नुहोस्" + "\n" + "This unique code has already been used, " + "please type another 5 digit code");
                            } else {

                                // Stops a second tap from starting MainActivity again before
                                // onResume clears the flag.
                                if (isCodeDialogOpen) {
                                    return;
                                }
                                isCodeDialogOpen = true;

                                if (alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                                Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                                intent.putExtra("unique_code", unique_code);
                                intent.putExtra("uuid", finalUuid);
                                startActivity(intent);
                            }
                        }
                    });


                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            isCodeDialogOpen = false;
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        });


        // Editing checks only the sync status; the login is not checked here.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (syncStatus == 0) {
                    showAlert(MenuActivity.this, "Please SYNC data!!");
                } else {
                    tabForEdit();
                }
            }
        });


        // Opens the report picker; the login check happens later, when Sync is pressed inside it.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabForSync(export_path, R.layout.layout_upload_report_listview_row);
            }

        });


        // Fetching reference data needs a stored username, because GetSyncData posts it as the
        // Email field.
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                String username = prefs.getString("username", "");

                if (username == null || username.equals("")) {
                    alertMessage(activityContext, "Please Login to fetch data.");
                } else {
                    pendingAction = 3;
                    new CheckConnectivity().execute();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_menu, menu);
        return true;
    }

    /**
     * Handles two menu items: the login dialog and the manual update check.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_login) {

            LayoutInflater li = LayoutInflater.from(activityContext);
            View userDetailView = li.inflate(R.layout.user_detail, null);
            AlertDialog.Builder alertUserDetailDialogBuilder = new AlertDialog.Builder(activityContext);

            alertUserDetailDialogBuilder.setView(userDetailView);
            AppCompatCheckBox cb = userDetailView.findViewById(R.id.cbTraining);
            usernameEditText = userDetailView.findViewById(R.id.username);
            passwordEditText = userDetailView.findViewById(R.id.password);
            // Pre-fills the dialog with the stored credentials and ticks the checkbox if training
            // mode is saved.
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String username = prefs.getString("username", "");
            String password = prefs.getString("password", "");
            isTrainingMode = prefs.getBoolean("isTraining", false);
            if (isTrainingMode) {
                cb.setChecked(true);
            }
            // Flips the field instead of reading isChecked, so the field tracks the box only
            // because both start from the saved "isTraining" value. When a username is already
            // typed, the user is asked whether to reuse it; the listener passed in clears both
            // fields.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    isTrainingMode = !isTrainingMode;
                    if (!usernameEditText.getText().toString().trim().equals(""))
                        trainingAlertMessage(activityContext, "कृपया Taining Mode भित्र वा बाहिर प्रवेश गर्न पुन: लगइन गर्नुहोस्। लगइन गर्न के तपाई अवस्थित प्रमाणहरू प्रयोग गर्न चाहनुहुन्छ?" +
                                "\n\n(Please login again to enter in or out of the Training mode. To login do you want to use the existing credentials?)", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                usernameEditText.setText("");
                                passwordEditText.setText("");
                            }
                        });

                }
            });
            usernameEditText.setText(username);
            passwordEditText.setText(password);
            // Set removes the stored credentials first, and only a successful GetUserDetail writes
            // them back. A rejected or offline login therefore leaves no stored username, and New
            // and Sync ask for a login again.
            alertUserDetailDialogBuilder
                    .setCancelable(false)
                    .setPositiveButton("Set", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            prefsEditor = prefs.edit();
                            prefsEditor.remove("username");
                            prefsEditor.remove("password");
                            prefsEditor.commit();

                            String email = usernameEditText.getText().toString().trim();
                            String password = passwordEditText.getText().toString().trim();

                            // Both fields must be non-empty after trimming; they are copied into
                            // the fields that GetUserDetail posts.
                            if (!email.equals("") && !password.equals("")) {
                                MenuActivity.this.username = email;
                                MenuActivity.this.password = password;
                                pendingAction = 1;
                                new CheckConnectivity().execute();
                            } else {
                                // Empty input does not reach the server; it marks the user as not
                                // logged in, and the stored credentials are already removed.
                                userFlag = 0;
                                Toast.makeText(MenuActivity.this, "Username or Password is Empty", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog alertDialog = alertUserDetailDialogBuilder.create();
            alertDialog.show();

            return true;
        } else if (id == R.id.action_update) {
            new CheckUpdate().execute();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Re-enables the unique-code dialog's Continue button after returning from MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        isCodeDialogOpen = false;
    }

    /**
     * Marks a report as uploaded by adding the "U_" prefix to its folder and then to the database
     * file inside it. Example: NUC_12345/NUC_12345.db becomes U_NUC_12345/U_NUC_12345.db. Names
     * that already start with "U" are left alone.
     */
    public void renameFolder() {

        String reportName = selectedReportName;
        if (!reportName.substring(0, 1).equals("U")) {

            File file = getFile("", selectedReportName);
            File newFile = getFile("", "U_" + selectedReportName);

            if (file.exists() && file.renameTo(newFile)) {

                File file_db = getFile("U_" + reportName + "/", reportName + ".db");
                File newFile_db = getFile("U_" + reportName + "/", "U_" + reportName + ".db");

                // The database file is renamed only when the folder now has its new name; if this
                // second rename fails, importDBFromSdCard falls back to the unprefixed file name.
                if (newFile.exists()) {
                    file_db.renameTo(newFile_db);
                }
            }


        }

    }

    /**
     * Shows a two-tab dialog that lists not-uploaded and uploaded report folders and opens the
     * tapped one in MainActivity for editing. TabHost.setup is given a LocalActivityManager, and
     * each tab's content is one of the two list views inside the inflated layout.
     */
    public void tabForEdit() {
        LayoutInflater li = LayoutInflater.from(activityContext);
        LocalActivityManager mLocalActivityManager = new LocalActivityManager(MenuActivity.this, true);
        View tabLayout = li.inflate(R.layout.tab_layout_for_sync, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);

        alertDialogBuilder.setView(tabLayout);

        tabReportListView = tabLayout.findViewById(R.id.tab_report_listview);
        uTabReportListView = tabLayout.findViewById(R.id.u_tab_report_listview);
        // Fills notUploadedReports and uploadedReports before the adapters are built, because the
        // adapters keep references to those lists.
        tabLoadListViewDataForUpload(export_path);
        NotUploadedListviewAdapter notUploadedListviewAdapter = new
                NotUploadedListviewAdapter(MenuActivity.this, R.layout.layout_upload_report_listview_row, notUploadedReports);
        tabReportListView.setAdapter(notUploadedListviewAdapter);
        UploadedListviewAdapter uploadedListviewAdapter = new
                UploadedListviewAdapter(MenuActivity.this, R.layout.layout_upload_report_listview_row, uploadedReports);
        uTabReportListView.setAdapter(uploadedListviewAdapter);
        reportSelection = 0;


        reportTabHost = tabLayout.findViewById(R.id.report_tabhost);
        reportTabHost.setup(mLocalActivityManager);

        // The report name is read from the tapped row's text view, not by position, and the same
        // handler serves both tabs.
        tabReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View sel, int i, long l) {
                TextView tv = sel.findViewById(R.id.backup_report_name);
                selectedReportName = tv.getText().toString();
                reportSelection = 1;
            }
        });


        uTabReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View sel, int i, long l) {
                TextView tv = sel.findViewById(R.id.backup_report_name);
                selectedReportName = tv.getText().toString();
                reportSelection = 1;
            }
        });


        TabHost.TabSpec projectSpec = reportTabHost.newTabSpec("Not Uploaded");
        projectSpec.setContent(R.id.tab_report_listview);
        projectSpec.setIndicator("Not Uploaded");
        reportTabHost.addTab(projectSpec);

        TabHost.TabSpec wmSpec = reportTabHost.newTabSpec("Uploaded");
        wmSpec.setContent(R.id.u_tab_report_listview);
        wmSpec.setIndicator("Uploaded");
        reportTabHost.addTab(wmSpec);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("EDIT", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // With no row tapped, only a warning appears and the picker itself closes.
                        if (reportSelection == 0) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MenuActivity.this);
                            alertDialogBuilder.setTitle("Warning!!!!");
                            alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialogBuilder.setMessage("कुनै एउटा रिपोर्ट छान्नुहोस्" + "\n" + "(Please select a report to edit.)");

                            alertDialogBuilder.setPositiveButton("OK",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                        }
                                    });
                            alertDialogBuilder.show();


                        } else if (reportSelection == 1) {

                            // The report opens only when its folder exists and the database copy
                            // succeeds; if either fails, the picker closes without a message.
                            File file = getFileFolder(selectedReportName);
                            if (file.exists()) {
                                if (importDBFromSdCard()) {

                                    // The unique code is the part of the folder name after its prefix
                                    String[] db_code_split = selectedReportName.split("_");
                                    String unique_code;
                                    if (selectedReportName.substring(0, 1).equals("U")) {
                                        unique_code = db_code_split[2];
                                        prefsEditor = prefs.edit();
                                        prefsEditor.putInt("uploaded", 1);
                                        prefsEditor.apply();
                                    } else {
                                        unique_code = db_code_split[1];
                                        prefsEditor = prefs.edit();
                                        prefsEditor.putInt("uploaded", 0);
                                        prefsEditor.apply();
                                    }

                                    // Passes the folder name, an edit marker of 1 and the unique
                                    // code to MainActivity.
                                    Intent intent = new Intent(MenuActivity.this, MainActivity.class);
                                    intent.putExtra("db_name", selectedReportName);
                                    intent.putExtra("edit", 1);
                                    intent.putExtra("unique_code", unique_code);
                                    startActivity(intent);

                                }
                            }
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();



    }

    /**
     * Same two-tab picker as tabForEdit, but its button checks the chosen report and asks to
     * upload it. The row layout comes from customListViewLayoutId.
     */
    public void tabForSync(String customListData, int customListViewLayoutId) {
        LayoutInflater li = LayoutInflater.from(activityContext);
        LocalActivityManager mLocalActivityManager = new LocalActivityManager(MenuActivity.this, true);
        View tabLayout = li.inflate(R.layout.tab_layout_for_sync, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityContext);

        alertDialogBuilder.setView(tabLayout);




        tabReportListView = tabLayout.findViewById(R.id.tab_report_listview);
        uTabReportListView = tabLayout.findViewById(R.id.u_tab_report_listview);
        reportSelection = 0;
        tabLoadListViewDataForUpload(customListData);
        NotUploadedListviewAdapter notUploadedListviewAdapter = new
                NotUploadedListviewAdapter(MenuActivity.this, customListViewLayoutId, notUploadedReports);
        tabReportListView.setAdapter(notUploadedListviewAdapter);
        UploadedListviewAdapter uploadedListviewAdapter = new
                UploadedListviewAdapter(MenuActivity.this, customListViewLayoutId, uploadedReports);
        uTabReportListView.setAdapter(uploadedListviewAdapter);


        reportTabHost = tabLayout.findViewById(R.id.report_tabhost);
        reportTabHost.setup(mLocalActivityManager);

        tabReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View sel, int i, long l) {
                TextView tv = sel.findViewById(R.id.backup_report_name);
                selectedReportName = tv.getText().toString();
                reportSelection = 1;
            }
        });


        uTabReportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View sel, int i, long l) {
                TextView tv = sel.findViewById(R.id.backup_report_name);
                selectedReportName = tv.getText().toString();
                reportSelection = 1;
            }
        });


        TabHost.TabSpec projectSpec = reportTabHost.newTabSpec("Not Uploaded");
        projectSpec.setContent(R.id.tab_report_listview);
        projectSpec.setIndicator("Not Uploaded");
        reportTabHost.addTab(projectSpec);

        TabHost.TabSpec wmSpec = reportTabHost.newTabSpec("Uploaded");
        wmSpec.setContent(R.id.u_tab_report_listview);
        wmSpec.setIndicator("Uploaded");
        reportTabHost.addTab(wmSpec);

        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Uploading needs a stored username, because PostUploadFile sends it with
                        // the file.
                        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String username = prefs.getString("username", "");

                        if (username == null || username.equals("")) {
                            showAlert(MenuActivity.this, "कृपया लग इन गर्नुहोस्!!\nPlease Login!!");
                        } else {

                            if (reportSelection == 0) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MenuActivity.this);
                                alertDialogBuilder.setTitle("Warning!!!!");
                                alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                                alertDialogBuilder.setMessage("कुनै एउटा रिपोर्ट छान्नुहोस्" + "\n" + "(No report selected. Please select a report.)");

                                alertDialogBuilder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                            }
                                        });
                                alertDialogBuilder.show();


                            } else {

                                // The database file must carry exactly the folder's name, for
                                // example U_NUC_12345/U_NUC_12345.db for an uploaded report.
                                File file = getFile(selectedReportName, selectedReportName + ".db");
                                ArrayList<InitialModel> communityCoordinates = new ArrayList<>();
                                if (file.exists()) {

                                    // The copy's boolean result is not checked; the coordinate
                                    // lookup that follows reads whatever the working database then
                                    // holds, using the name without "U_", for example "NUC_12345".
                                    importDBFromSdCard();
                                    communityCoordinates = externalDatabase.getCommunityLatitude(selectedReportName.replaceFirst("U_", ""));
                                    // An empty result is reported as a failed import.
                                    if (communityCoordinates.size() > 0) {
                                        double community_lat = communityCoordinates.get(0).getCommunity_latitude();
                                        double source_lat = communityCoordinates.get(0).getLatitude();

                                        // A latitude of exactly 0 counts as not captured, and only
                                        // the first returned row is checked; the community
                                        // position is checked before the source position.
                                        if (community_lat == 0) {
                                            alertMessage(activityContext, "Please take the community GPS location for '"
                                                    + selectedReportName + "' and upload.");
                                        } else if (source_lat == 0) {

                                            alertMessage(activityContext, "Please take the source GPS location for '"
                                                    + selectedReportName + "' and upload.");

                                        } else {
                                            // Upload starts only after the user confirms in
                                            // uploadDialog.
                                            uploadDialog();
                                        }
                                    } else
                                        alertMessage(activityContext, "Could not import the file");
                                } else
                                    alertMessage(activityContext, "File does not exist.");
                            }
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    /**
     * Splits the folder names from listOfFolders() into the two report lists by the "U_" prefix;
     * names of 7 characters or fewer are skipped. The customListData argument is not read.
     */
    public void tabLoadListViewDataForUpload(String customListData) {

        notUploadedReports = new ArrayList<>();
        uploadedReports = new ArrayList<>();
        folderNames = listOfFolders();
        if (folderNames != null) {
            for (int k = 0; k < folderNames.size(); k++) {
                String reportName = folderNames.get(k);
                int totalLength = reportName.length();
                if (totalLength > 7) {
                    ReportListviewModel reportListviewModel = new ReportListviewModel();
                    reportListviewModel.setReport_name(reportName);
                    if (reportName.substring(0, 2).equals("U_")) {
                        uploadedReports.add(reportListviewModel);
                    } else if (!reportName.substring(0, 2).equals("U_")) {
                        notUploadedReports.add(reportListviewModel);
                    }

                }
            }
        }


    }

    /**
     * On OK, the connectivity check runs with pendingAction 2, which then uploads whatever
     * selectedReportName holds at that time.
     */
    public void uploadDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert!!!");
        alertDialogBuilder.setMessage("Are you sure you want to Upload project to server?\n" +
                "It may take some time to Upload.");


        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                pendingAction = 2;
                new CheckConnectivity().execute();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        alertDialogBuilder.show();

    }

    /**
     * Posts the logged-in email and, when the server answers with result true, replaces the
     * province, district and municipality tables in the internal database. Each table is emptied
     * just before its own rows are added, so a JSON error partway leaves the earlier tables
     * replaced and the later ones unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetSyncData extends AsyncTask<String, Void, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Only changes the text of the dialog that CheckConnectivity already showed.
            pDialog.setMessage("Fetching Data....");
        }

        @Override
        public Boolean doInBackground(String... strings) {
            statusMessage = "";
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("Email", username);


            RequestBody postBody = builder
                    .build();
            JSONObject singleJson;

            if (isTrainingMode)
                singleJson = okhttpParser.postRequest(url_get_sync_dataTraining, postBody);
            else
                singleJson = okhttpParser.postRequest(url_get_sync_data, postBody);
            Log.i("get_sync_data", "Data: " + singleJson);
            // A null response from the HTTP helper maps to a generic failure text.
            if (singleJson == null) {
                statusMessage = "Something went wrong";
                return false;
            }


            try {
                // A missing "result" key throws JSONException and lands in the catch below.
                boolean result = singleJson.getBoolean("result");

                if (result) {


                    JSONArray Province = singleJson.getJSONArray("Province");
                    ContentValues[] provinceList = new ContentValues[Province.length()];
                    for (int i = 0; i < Province.length(); i++) {
                        JSONObject j = Province.getJSONObject(i);
                        String province_name = j.getString("ProvinceName");
                        String nep_province_name = j.getString("ProvinceNameNep");
                        String province_code = j.getString("ProvinceCode");

                        ProvinceModel province = new ProvinceModel();
                        // With org.json, a JSON null read through getString comes back as the text
                        // "null"; in that case the Nepali name is stored instead.
                        if (province_name.equals("null"))
                            province.province_name = nep_province_name;
                        else
                            province.province_name = province_name;
                        province.province_code = province_code;

                        ContentValues provinceValues = new ContentValues();
                        provinceValues.put("province_name", province.province_name);
                        provinceValues.put("province_code", province.province_code);

                        provinceList[i] = provinceValues;
                    }

                    // Rows for each table are built in full before that table is emptied, so a
                    // parse error inside a loop leaves the table as it was.
                    internalDatabase.emptyProvince();
                    internalDatabase.addProvinces(provinceList);

                    JSONArray District = singleJson.getJSONArray("District");
                    ContentValues[] districtList = new ContentValues[District.length()];
                    for (int i = 0; i < District.length(); i++) {
                        JSONObject j = District.getJSONObject(i);
                        String district_code = j.getString("DistrictCode");
                        String district_name = j.getString("DistrictName");
                        String nep_district_name = j.getString("DistrictNameNep");
                        String province_code = j.getString("ProvinceCode");

                        DistrictsModel districts_ = new DistrictsModel();
                        districts_.district_code = district_code;
                        if (district_name.equals("null"))
                            districts_.district_name = nep_district_name;
                        else
                            districts_.district_name = district_name;
                        districts_.province_code = province_code;

                        ContentValues districtValues = new ContentValues();
                        districtValues.put("district_code", districts_.district_code);
                        districtValues.put("district_name", districts_.district_name);
                        districtValues.put("province_code", districts_.province_code);

                        districtList[i] = districtValues;
                    }

                    internalDatabase.emptyDistricts();
                    internalDatabase.addDistricts(districtList);

                    JSONArray municipality = singleJson.getJSONArray("Municipality");
                    ContentValues[] municipalityList = new ContentValues[municipality.length()];
                    for (int i = 0; i < municipality.length(); i++) {
                        JSONObject j = municipality.getJSONObject(i);
                        String mun_name = j.getString("MunName");
                        String nep_mun_name = j.getString("MunNameNep");
                        String mun_code = j.getString("MunCode");
                        String district_code = j.getString("DistrictCode");
                        String province_code = j.getString("ProvinceCode");

                        MunicipalityModel muns = new MunicipalityModel();
                        if (mun_name.equals("null"))
                            muns.mun_name = nep_mun_name;
                        else
                            muns.mun_name = mun_name;
                        muns.mun_code = mun_code;
                        muns.district_code = district_code;
                        muns.province_code = province_code;

                        ContentValues municipalityValues = new ContentValues();
                        municipalityValues.put("mun_name", muns.mun_name);
                        municipalityValues.put("mun_code", muns.mun_code);
                        municipalityValues.put("district_code", muns.district_code);
                        municipalityValues.put("province_code", muns.province_code);

                        municipalityList[i] = municipalityValues;
                    }

                    internalDatabase.emptyMunicipality();
                    internalDatabase.addMunicipality(municipalityList);

                    statusMessage = "Sync complete";
                    return true;
                } else {
                    // A server-supplied message takes priority over the generic failure text.
                    if (singleJson.has("message")) {
                        statusMessage = singleJson.get("message").toString();
                    } else
                        statusMessage = "Sync failed";
                    return false;
                }


            } catch (JSONException e) {
                e.printStackTrace();
                statusMessage = e.getMessage();
            }
            // Fallback for an exception whose message is null or empty.
            if (statusMessage == null || statusMessage.length() == 0)
                statusMessage = "Something went wrong";
            return false;
        }

        /**
         * Success sets syncStatus to 1 in both the field and the preferences, which unlocks the
         * New and Edit buttons.
         */
        @Override
        public void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess) {
                pDialog.dismiss();

                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefsEditor = prefs.edit();
                syncStatus = 1;
                prefsEditor.putInt("sync_status", 1);
                prefsEditor.apply();
                Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_SHORT).show();

            } else {
                pDialog.dismiss();
                Toast.makeText(activityContext, statusMessage, Toast.LENGTH_LONG).show();

            }

        }
    }

    /**
     * Checks the typed credentials with the server and returns 1 when it accepts them, 2 when it
     * rejects them, or 0 for no response or an unreadable one. The username and password come from
     * the fields the login dialog set.
     */
    @SuppressLint("StaticFieldLeak")
    public class GetUserDetail extends AsyncTask<String, Void, Integer> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Integer doInBackground(String... strings) {
            try {
                statusMessage = "";
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("Email", username)
                        .addFormDataPart("Password", password);


                RequestBody postBody = builder
                        .build();
                JSONObject singleJson;
                // Uses the isTrainingMode value the checkbox left, so a login can move the app
                // into or out of training mode.
                if (!isTrainingMode)
                    singleJson = okhttpParser.postRequest(url_getRegistrationInfo, postBody);
                else
                    singleJson = okhttpParser.postRequest(url_getRegistrationInfoTraining, postBody);


                if (singleJson != null) {
                    Log.d("Single Record Details", singleJson.toString());
                    boolean isExistingUser = singleJson.getBoolean("result");

                    if (isExistingUser) {
                        // UserID defaults to "00", the same default onCreate uses.
                        if (singleJson.has("UserID"))
                            userId = singleJson.getString("UserID");
                        else
                            userId = "00";
                        if (singleJson.has("message")) {
                            statusMessage = singleJson.getString("message");
                        } else
                            statusMessage = "Login Successful";

                        if (singleJson.has("MunCode")) {
                            userMunCode = singleJson.getString("MunCode");
                        } else
                            userMunCode = "0";

                        return 1;
                    } else {
                        if (singleJson.has("message")) {
                            statusMessage = singleJson.getString("message");
                        } else
                            statusMessage = "Login Failed";
                        return 2;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (statusMessage == null || statusMessage.length() == 0)
                statusMessage = "Something went wrong";
            return 0;

        }

        /**
         * Code 1 saves the credentials, the user id, the municipality and the training flag
         * together, so a training-mode choice only persists through a successful login. Code 2
         * removes all of these keys synchronously with commit. Code 0 leaves the preferences as
         * the login dialog left them.
         */
        @Override
        public void onPostExecute(Integer code) {
            if (code == 1) {
                userFlag = 1;
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefsEditor = prefs.edit();
                prefsEditor.putString("username", username);
                prefsEditor.putString("password", password);
                prefsEditor.putString("user_id", userId);
                prefsEditor.putInt("user_flag", userFlag);
                prefsEditor.putString("user_mun", userMunCode);
                prefsEditor.putBoolean("isTraining", isTrainingMode);
                if (isTrainingMode) {
                    trainingModeText.setVisibility(View.VISIBLE);
                } else {
                    trainingModeText.setVisibility(View.GONE);
                }

                prefsEditor.apply();
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
            } else if (code == 2) {
                userFlag = 0;
                prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                prefsEditor = prefs.edit();
                prefsEditor.remove("username");
                prefsEditor.remove("password");
                prefsEditor.remove("user_id");
                prefsEditor.remove("user_flag");
                prefsEditor.remove("user_mun");
                prefsEditor.remove("isTraining");
                prefsEditor.commit();
                pDialog.dismiss();

                alertMessage(activityContext, statusMessage);
            } else {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), statusMessage, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Sends the selected report's database file from its folder (not the working copy) as the
     * multipart part "Dbfile", together with the username. Success renames the folder so the
     * report moves to the Uploaded tab.
     */
    @SuppressLint("StaticFieldLeak")
    public class PostUploadFile extends AsyncTask<String, String, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Switches the already-shown progress dialog to a horizontal bar starting at 0.
            pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pDialog.setMessage("Uploading file....");
            pDialog.setProgress(0);
        }

        @Override
        public Boolean doInBackground(String... publishedProgresses) {

            statusMessage = "";

            File dbFile = getFile(selectedReportName, selectedReportName + ".db");

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("Dbfile", dbFile.getName(),
                            RequestBody.create(MediaType.parse("application/json; charset=utf-8"), dbFile))
                    .addFormDataPart("Username", username);

            RequestBody postBody = builder
                    .build();
            JSONObject singleJson;
            if (isTrainingMode)
                singleJson = okhttpParser.postRequest(url_upload_syncTraining, postBody);
            else
                singleJson = okhttpParser.postRequest(url_upload_sync, postBody);

            // A null response gets its own message, unlike GetSyncData, which uses the generic
            // text.
            if (singleJson != null) {
                Log.i("get_sync_data", "Data: " + singleJson.toString());
                try {
                    boolean result = singleJson.getBoolean("result");
                    if (result) {
                        if (singleJson.has("message")) {
                            statusMessage = singleJson.get("message").toString();
                        } else {
                            statusMessage = "Uploaded Successfully";
                        }

                        return true;
                    } else {
                        if (singleJson.has("message"))
                            statusMessage = singleJson.get("message").toString();
                        else
                            statusMessage = "Upload Failed";
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    statusMessage = e.getMessage();
                }
            } else
                statusMessage = "No response from server";

            if (statusMessage == null || statusMessage.length() == 0)
                statusMessage = "Something went wrong";
            return false;
        }

        @Override
        public void onProgressUpdate(String... values) {
            // The first progress value must be an integer string; it is used directly as the bar
            // position.
            int progress_value = Integer.parseInt(values[0]);
            pDialog.setProgress(progress_value);
        }

        @Override
        public void onPostExecute(Boolean uploaded) {
            super.onPostExecute(uploaded);
            if (uploaded) {
                // The folder and database are renamed before the dialog closes, so the next picker
                // lists this report under Uploaded.
                renameFolder();
                pDialog.dismiss();
                showAlert(MenuActivity.this, statusMessage);
                Toast.makeText(activityContext, "Uploaded Successfully", Toast.LENGTH_LONG).show();

            } else {
                pDialog.dismiss();
                showAlert(MenuActivity.this, statusMessage);
                Toast.makeText(activityContext, "Upload failed", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Creates and shows the shared non-cancelable pDialog, tests reachability on a worker thread,
     * then starts the task chosen by pendingAction. On success the dialog stays open for that task
     * to dismiss; on failure it is dismissed here and an error dialog appears.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckConnectivity extends AsyncTask<String, String, Boolean> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MenuActivity.this);
            pDialog.setMessage("Checking User.....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        public Boolean doInBackground(String... projectName) {
            return hasInternetConnection();
        }

        @Override
        public void onPostExecute(Boolean isConnected) {
            super.onPostExecute(isConnected);
            if (isConnected) {

                if (pendingAction == 1) {
                    new GetUserDetail().execute();
                } else if (pendingAction == 2) {

                    new PostUploadFile().execute();
                } else if (pendingAction == 3) {
                    new GetSyncData().execute();
                }

            } else {
                pDialog.dismiss();
                connectivityMessage();
            }
        }


        /**
         * Checks each network of type WIFI or MOBILE that is connected: an HTTP request to
         * ConnectivityCheckUrl with 10-second connect and read timeouts succeeds on status 200,
         * and otherwise the ping in isOnline is tried. Returns false when no connected network
         * passes either check. Example: connected Wi-Fi whose request times out but whose ping
         * succeeds gives true.
         */
        public Boolean hasInternetConnection() {

            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);


            NetworkInfo[] allNetInfo = cm.getAllNetworkInfo();
            for (NetworkInfo ni : allNetInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected()) {
                        try {
                            HttpURLConnection urlc = (HttpURLConnection) (new URL(ConnectivityCheckUrl).openConnection());
                            urlc.setConnectTimeout(10000);
                            urlc.setReadTimeout(10000);
                            urlc.connect();
                            if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                return true;
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Reached after a non-200 status or an I/O error, so a blocked or
                        // redirected check URL can still count as online through ping.
                        if (isOnline()) {
                            return true;
                        }

                    }


                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected()) {
                        try {
                            HttpURLConnection urlc = (HttpURLConnection) (new URL(ConnectivityCheckUrl).openConnection());
                            urlc.setConnectTimeout(10000);
                            urlc.setReadTimeout(10000);
                            urlc.connect();
                            if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                return true;
                            }
                        } catch (MalformedURLException e1) {
                            e1.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (isOnline()) {
                            return true;
                        }

                    }
            }
            return false;
        }

        /**
         * Shown after pDialog is dismissed when no network passed the check.
         */
        private void connectivityMessage() {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MenuActivity.this);
            alertDialogBuilder.setTitle("Error!!!");
            alertDialogBuilder.setMessage("No Internet Connection!!");
            alertDialogBuilder.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alertDialogBuilder.show();
        }
    }

    /**
     * Runs Util.checkUpdate off the main thread and reports the outcome: 1 asks for an update, 2
     * says the app is current, and any other value is shown as no internet. Afterwards the banner
     * follows the stored "update_available" preference rather than the returned code.
     */
    @SuppressLint("StaticFieldLeak")
    public class CheckUpdate extends AsyncTask<String, String, Integer>
    {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MenuActivity.this);
            pDialog.setMessage("Checking Update.....");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        public Integer doInBackground(String... strings) {
            return Util.checkUpdate(getApplicationContext());
        }

        @Override
        public void onPostExecute(Integer i) {
            super.onPostExecute(i);
            pDialog.dismiss();
            if(i==1)
            {
                alertMessage(MenuActivity.this, "Please update your app");
            }
            else if (i == 2)
            {
                // The snackbar needs a view to attach to; the Sync button is used.
                Snackbar.make(syncButton, "No Update Available. App is up to date", Snackbar.LENGTH_SHORT).show();
            }
            else {
                alertMessage(MenuActivity.this, "No Internet Connection");
            }
            // Uses the prefs field loaded in onCreate to read the current flag.
            update_available = prefs.getBoolean("update_available", false);
            if(update_available)
            {
                uns_update_available.setVisibility(View.VISIBLE);
            }
            else {
                uns_update_available.setVisibility(View.GONE);
            }
        }
    }

    /**
     * List adapter for not-uploaded report names. It binds each row's name into the row's text
     * view through a cached ViewHolder.
     */
    public class NotUploadedListviewAdapter extends BaseAdapter {


        public ArrayList<ReportListviewModel> tabListdata = new ArrayList<ReportListviewModel>();
        public LayoutInflater layoutInflater;
        public int uploadReportLayoutId;
        public String currentReportName;

        /**
         * Keeps a reference to the caller's list rather than a copy, so it shows the list that
         * tabLoadListViewDataForUpload filled.
         */
        public NotUploadedListviewAdapter(Context context, int customListViewLayoutId, ArrayList<ReportListviewModel> tab_list) {
            this.tabListdata = tab_list;
            uploadReportLayoutId = customListViewLayoutId;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tabListdata.size();
        }

        /**
         * Returns the position itself rather than the model, so the click listeners read the name
         * from the row view instead.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is offered and caches its text view in the
         * tag; recycled rows reuse the cached view. currentReportName ends up holding the name of
         * the row bound last.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(uploadReportLayoutId, null);
                viewHolder = new ViewHolder();

                viewHolder.reportNameView = convertView.findViewById(R.id.backup_report_name);


                convertView.setTag(viewHolder);


            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            currentReportName = tabListdata.get(position).getReport_name();
            viewHolder.reportNameView.setText(currentReportName);
            return convertView;
        }

        public class ViewHolder {

            public TextView reportNameView;
        }
    }

    /**
     * List adapter for uploaded report names, the same as NotUploadedListviewAdapter but over the
     * "U_" list.
     */
    public class UploadedListviewAdapter extends BaseAdapter {


        public ArrayList<ReportListviewModel> UtabListdata = new ArrayList<ReportListviewModel>();
        public LayoutInflater layoutInflater;
        public int uploadReportLayoutId;
        public String currentReportName;

        /**
         * Keeps a reference to the caller's uploaded-report list, not a copy.
         */
        public UploadedListviewAdapter(Context context, int customListViewLayoutId, ArrayList<ReportListviewModel> u_tab_list) {
            this.UtabListdata = u_tab_list;
            uploadReportLayoutId = customListViewLayoutId;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return UtabListdata.size();
        }

        /**
         * As in the other adapter, returns the position instead of the model.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row recycling works as in NotUploadedListviewAdapter: a new view is inflated only when
         * convertView is null, and its tag holds the cached text view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(uploadReportLayoutId, null);
                viewHolder = new ViewHolder();

                viewHolder.reportNameView = convertView.findViewById(R.id.backup_report_name);


                convertView.setTag(viewHolder);


            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            currentReportName = UtabListdata.get(position).getReport_name();
            viewHolder.reportNameView.setText(currentReportName);
            return convertView;
        }

        public class ViewHolder {

            public TextView reportNameView;
        }
    }

}
