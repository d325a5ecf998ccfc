/*
 * Gives the app's activities shared helpers for moving form values between widgets and the strings
 * stored in the database, opening and closing collapsible form sections, finding the export folder
 * for the device's API level and copying the working database into it, hiding the soft keyboard on
 * touch, correcting and shrinking camera photos, checking for mock locations, and showing simple
 * dialogs. Empty input is mapped to "" or "0" in one direction, and "0" or "null" back to a blank
 * field in the other, so the read and fill helpers are meant to be used as pairs. The photo
 * helpers run in a chain: scalePhoto works out ratios and limits, getScaledBitmap picks a path,
 * and the two scaleDimens methods do the resizing.
 */
package np.com.softwel.nwash_uns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonActivity extends AppCompatActivity {

    /**
     * File name of the working database; exportDB reads it from the app's database folder
     * (getDatabasePath) and copies it per report.
     */
    public static final String ex_db_name = "nwash_unserved_ex.db";
    public static final String ex_db_name_only = "nwash_unserved_ex";
    /**
     * Folder name used both under app-specific external storage (newer APIs) and under the shared
     * storage root (older APIs).
     */
    public static final String export_folder = "NWASH_UNSERVED";
    /**
     * Built once when the class loads, from the external storage root; the trailing slash lets a
     * report name be appended directly.
     */
    public static final String export_path = Environment.getExternalStorageDirectory()+"/" +export_folder+"/";


    public CommonActivity() {
    }

    /**
     * Pads a one-digit number to two digits: "7" becomes "07", while "05", "12" and "123" come
     * back unchanged. Only input whose length is not 2 is parsed, so such non-numeric text throws
     * NumberFormatException; null gives "" and "" is returned as is.
     */
    public String returnDoubleIntegerValue(String var) {
        if (var != null) {
            if (!var.equals("") && var.length() != 2) {
                int num = Integer.valueOf(var);
                if (num <= 9) {
                    var = "0" + num;
                }
            }


            return var;
        } else {
            return "";
        }

    }

    /**
     * Returns the trimmed text; an empty field gives "" for type 0 and "0" for any other type, so
     * numeric columns always get a number.
     */
    public String getEditTextValue(EditText editText , int type) {
        String value = editText.getText().toString().trim();
        if(type==0){
            if (value.isEmpty()) {
                value = "";

            }
        }else{
            if (value.isEmpty()) {
                value = "0";

            }

        }

        return value;
    }

    /**
     * Maps the placeholder entries "No Data" and "Select" to "", so an unanswered spinner is
     * stored like an empty text field.
     */
    public String getSpinnerValue(Spinner spinner) {
        String spinn_str = spinner.getSelectedItem().toString().trim();
        if (spinn_str.equals("No Data")||spinn_str.equals("Select"))
            spinn_str = "";
        return spinn_str;
    }

    /**
     * Makes the header a toggle: a collapsed section shows ic_plus on the right and an expanded
     * one shows ic_hide.
     */
    public void textviewOnClick(final TextView textView, final LinearLayout layout) {
        textView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View v) {
                if (layout.getVisibility() == View.VISIBLE) {
                    layout.setVisibility(View.GONE);
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);
                } else {
                    layout.setVisibility(View.VISIBLE);
                    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide, 0);

                }
            }
        });
    }

    /**
     * Type 0 also reveals a hidden header; any other type opens the section but leaves a hidden
     * header hidden.
     */
    public void showLayout(TextView textView, LinearLayout layout , int type) {
        if (layout.getVisibility() == View.GONE) {
            layout.setVisibility(View.VISIBLE);
        }
        // The icon is only changed when the header was hidden at call time; a header that is
        // already visible keeps its icon.
        if (textView.getVisibility() == View.GONE) {
            if(type==0){
                textView.setVisibility(View.VISIBLE);
            }
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide, 0);
        }
    }

    /**
     * Type 0 hides the header along with the section and leaves it showing ic_hide; any other type
     * keeps the header visible with ic_plus, so it can be tapped to open again.
     */
    public void hideLayout(TextView textView, LinearLayout layout, int type) {
        if (layout.getVisibility() == View.VISIBLE) {
            layout.setVisibility(View.GONE);
        }
        if (textView.getVisibility() == View.VISIBLE) {
            if(type==0){
                textView.setVisibility(View.GONE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hide, 0);
            }else{
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_plus, 0);


            }
        }
    }

    /**
     * Selects the first item equal to the value, so the adapter items must be Strings for equals
     * to match; with no match the current selection stays. The value "0" always ends on position
     * 0, even after a match.
     */
    public void setSpinnerValue(String getvalue, Spinner spinner) {

            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).equals(getvalue)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        if (getvalue != null && getvalue.equals("0")) {

                spinner.setSelection(0);

        }
    }
    public void setSpinnerErrorNull(Spinner spinner){

        spinner.setSelection(0);

    }

    /**
     * Items are expected as "code--label", and only the text before the first "--" is compared, so
     * "12--Ward" matches "12"; an item with no "--" is compared whole. As in setSpinnerValue, "0"
     * resets to position 0.
     */
    public void setSpinnerContain(String val, Spinner spinner){
        for(int i=0;i<spinner.getCount();i++){
            String getSplitVal = spinner.getItemAtPosition(i).toString().split("--")[0];
            if(getSplitVal.equals(val)){
                spinner.setSelection(i);
                break;
            }
        }
        if (val != null && val.equals("0")) {

            spinner.setSelection(0);

        }
    }
    /**
     * null, the literal text "null" and "0" all show as an empty field; this undoes the "0" that
     * getEditTextValue stores for empty numeric fields.
     */
    public  void setEditextValue(String getvalue, EditText editText) {
        if (getvalue != null && !getvalue.equals("null") && !getvalue.equals("0")) {
            editText.setText(getvalue);
        } else {
            editText.setText("");

        }
    }



    public  void setEditTextErrorNull(EditText editText){
        editText.setText("");
        editText.setError(null);

    }

    /**
     * Type 1 hides the field, any other type disables it; both clear its text and error so a
     * skipped field holds no stale value.
     */
    public  void setEditTextErrorNull(EditText editText , int type){
        if(type==1){
            editText.setVisibility(View.GONE);
        }else{
            editText.setEnabled(false);
        }
        editText.setText("");
        editText.setError(null);

    }

    /**
     * Above API 29 the folder is app-specific external storage, which getExternalFilesDir creates;
     * below that the shared path is created here. An empty name gives the root folder. That call can
     * return null when storage is unavailable.
     */
    public  File getFileFolder( String report_name) {
        File file;
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q){

            if(report_name.equals("")) {
                file = getExternalFilesDir(export_folder + "/");
            }else{
                file = getExternalFilesDir(export_folder + "/" + report_name + "/");
            }

        }else{
            if(report_name.equals("")) {
                file = new File(export_path);
            }else{
                file = new File(export_path + report_name + "/");
            }
            if (!file.exists()) {
                file.mkdirs();
            }

        }
        return file;

    }

    /**
     * Only resolves the path inside the report folder; the file itself is not created here.
     */
    public  File getFile( String report_name,  String filename) {
        File file = new File(getFileFolder(report_name), filename);
        return file;
    }

    /**
     * Copies the working database to <root>/<name>/<name>.db. Because getFile is passed report_name +
     * "/", the copy lands in the report's own folder. I/O errors are only printed, so callers cannot
     * tell whether the copy succeeded.
     */
    public void exportDB(String report_name) {
        File directory = getFileFolder(report_name);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        String copyFileName = report_name + ".db";

        File currentDB = getDatabasePath(ex_db_name);
        File copyFile = getFile(report_name + "/",  copyFileName);
        try {

            FileChannel src = new FileInputStream(currentDB).getChannel();
            FileChannel dst = new FileOutputStream(copyFile).getChannel();
            // Copies the whole database in one transfer starting at position 0; FileOutputStream
            // truncates an existing copy, so exporting again replaces the earlier file.
            dst.transferFrom(src, 0, src.size());
            src.close();
            dst.close();


        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns the names of the subfolders in the export root. Each name is inserted at the front,
     * so the list is the reverse of listFiles' order; if listFiles returns null or no folders
     * exist, the list is empty.
     */
    public List<String> listOfFolders() {
        List<String> folderlst = new ArrayList<>();
        // Target directory
        File dir = getFileFolder("");

        // Using FileFilter listFiles method
        File[] dirs = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });

        // Checking if folder is empty or not
        if (dirs != null && dirs.length > 0) {
            for (File folder : dirs) {
                folderlst.add(0,folder.getName());

            }
        }
        return folderlst;
    }

    /**
     * Hides the soft keyboard
     */
    public static void hideSoftKeyboard(Activity activity, EditText[] editTexts) {
        if (activity == null) {
            return;
        }
        // With no focused view there is no window token to pass, so nothing is done.
        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Hides the soft keyboard
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Sets up touch listeners that hide the soft keyboard
     */
    public void setupUI(View view, Context context) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {
            // Returning false lets the touch carry on to the view's own handling, so clicks and
            // scrolling still work after the keyboard is hidden.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // The context is cast when the touch happens, so it must be an Activity or the
                    // cast fails at that point.
                    CommonActivity.hideSoftKeyboard((Activity) context);
                    return false;
                }
            });
        }else{
            // Text fields get no listener; they only lose focus, so the screen does not open with
            // the keyboard raised.
            view.clearFocus();
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {
            // Recurses through every child, so each non-EditText view in the tree, containers
            // included, hides the keyboard when touched.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView, context);
            }
        }
    }

    /**
     * Writes the given orientation into the file's EXIF data and saves it; failures are printed
     * and otherwise ignored.
     */
    public static void writeFile(File modifiedFile, int orientation) {
        try {

            ExifInterface exif = new ExifInterface(
                modifiedFile.getCanonicalPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation + "");
            exif.saveAttributes();

            Log.v("Orientation:", "" + exif.getAttribute(ExifInterface.TAG_ORIENTATION));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the EXIF rotate tags into degrees and rotates the bitmap to match, so a 4000x3000
     * image tagged ROTATE_90 comes back as 3000x4000. Other tag values, such as flips or
     * transposes, leave it unrotated. If the EXIF data cannot be read, the input bitmap is
     * returned unchanged.
     */
    public Bitmap setImageOrientation(File photoFile, Bitmap bitmap){

        int degrees = 0;

        ExifInterface exif;
        try {
            exif = new ExifInterface(photoFile.getCanonicalPath());
            int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                default:
                    break;
            }

            if (degrees != 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                Matrix matrix = new Matrix();
                matrix.preRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                    false);
                // Makes a mutable ARGB_8888 copy of the rotated bitmap.
                bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            // Writes back the same tag value that was read.
            writeFile(photoFile, rotation);

        } catch (IOException e) {
            e.printStackTrace();
        }
      return bitmap;
    }

    /**
     * On API 18 and later the fix itself reports whether it came from a mock provider; older
     * versions read the system setting and return true unless it is "0".
     */
    public boolean checkMockLocation(Context cx, Location loc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            return loc.isFromMockProvider();
        } else {
            String mockLocation = Settings.Secure.getString(cx.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
            return !mockLocation.equals("0");
        }

    }

    /**
     * The dialog can be cancelled; "Use Existing" only closes it, while "No" runs the caller's
     * listener.
     */
    public static void trainingAlertMessage(Context cx, String msg, final DialogInterface.OnClickListener getYesNoClickListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(cx);
        builder.setMessage(msg);
        builder.setCancelable(true);
        builder.setPositiveButton("Use Existing", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", getYesNoClickListener);

        builder.show();
    }

    /**
     * Cannot be cancelled by Back or an outside touch; only OK closes it.
     */
    public static void alertMessage(Context cx, String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(cx);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();
    }



    /**
     * New width is the smaller of maxWidth and 75% of the width passed in, and height is ratio
     * times that. For example, 2000 becomes 1500, capped to 1024, and with ratio 0.75 the height
     * is 768.
     */
    public static Bitmap scaleDimensFromWidth(Bitmap photo, int maxWidth, int photoWidth, double ratio){
        photoWidth =  (int) Math.min(maxWidth, photoWidth * 0.75); /*Reduce to 75%*/

        int photoHeight = (int) (ratio * photoWidth);

        Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, photoWidth, photoHeight, true);
        return scaledPhoto;
    }
    /**
     * New height is the smaller of maxHeight and 55% of the height passed in, and width is ratio
     * times that. For example, 4000 becomes 2200, capped to 1024, and with ratio 0.75 the width is
     * 768.
     */
    public static Bitmap scaleDimensFromHeight(Bitmap photo, int maxHeight, int photoHeight, double ratio){
        photoHeight = (int) Math.min(maxHeight, photoHeight * 0.55); /*Reduce to 55%*/
        int photoWidth = (int) (ratio * photoHeight);

        Bitmap scaledPhoto = Bitmap.createScaledBitmap(photo, photoWidth, photoHeight, true);
        return scaledPhoto;
    }

    /**
     * Returns the same bitmap when both sides are within the limits. Otherwise a landscape image
     * takes the width path and a square or portrait image takes the height path.
     */
    public static Bitmap getScaledBitmap(Bitmap photo, int photoWidth, int photoHeight, double ratio_h, double ratio_w, int maxHeight, int maxWidth){

        Bitmap scaledPhoto = photo;

        if(photoWidth>maxWidth || photoHeight > maxHeight) {

            Log.v("Response", MessageFormat.format("RESIZING bitmap FROM {0}x{1} ", photoWidth, photoHeight));

            if(photoWidth > photoHeight) {
                scaledPhoto = scaleDimensFromWidth(photo, maxWidth, photoHeight, ratio_w);
            }else{
                scaledPhoto = scaleDimensFromHeight(photo, maxHeight, photoHeight, ratio_h);
            }

            Log.v("Response", MessageFormat.format("RESIZED bitmap TO {0}x{1} ", scaledPhoto.getWidth(),scaledPhoto.getHeight()));
        }

        return scaledPhoto;
    }

    /**
     * Caps both sides at 1024. ratio_h is width over height and ratio_w is height over width. For
     * example, 4000x3000 becomes 1024x768, 3000x4000 becomes 768x1024, and 800x600 is returned
     * unchanged.
     */
    public static Bitmap scalePhoto(Bitmap photo){
        int photoWidth = photo.getWidth();
        int photoHeight = photo.getHeight();

        int maxWidth = 1024;
        int maxHeight = 1024;



        Bitmap scaledPhoto= getScaledBitmap(photo, photoWidth, photoHeight, (1.0 * photoWidth)/photoHeight, (1.0 * photoHeight)/photoWidth, maxHeight, maxWidth);

        return scaledPhoto;
    }




}
