/*
 * Static checks for form widgets. Each method reads an EditText, Spinner, RadioGroup or CheckBox
 * and returns true when the input passes. On failure most of them mark the widget with setError,
 * and several also move focus to it or show a Snackbar. Text read from a widget is trimmed before
 * testing, so whitespace-only input counts as empty. The EditText checks clear any old error
 * first, so a field the user has corrected loses its previous mark. isName delegates to isValid,
 * which calls hasText for the required-but-blank case.
 */
package np.com.softwel.nwash_uns;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

import java.util.regex.Pattern;

public class Validation {
    public static final String REQUIRED_MSG = "आवश्यक";
    /**
     * Matches one or more ASCII letters of either case and spaces. Digits, hyphens or accented
     * letters fail.
     */
    public static final String NAME_REGEX = "^[a-zA-Z ]+$";
    public static final String NAME_MSG = "Alphabets Only";

    // call this method when you need to check Spinner
    public static boolean checkValidSelectedItem(Spinner spinner, String err_msg) {
        // err_msg is the entry text that counts as no choice. For example, a selected "Select"
        // with err_msg "Select" gives false. getSelectedItem must be non-null for toString to
        // work.
        String text = spinner.getSelectedItem().toString().trim();
        // Should have passed this
        boolean bool = true;

        if (text.equals(err_msg)) {
            bool = false;

            // setError("") on the selected row's TextView shows the error icon without a message.
            // The guard skips the case where no row view exists.
            if (spinner.getSelectedView() != null)
                ((TextView) spinner.getSelectedView()).setError("");

            spinner.requestFocus();
            // requestChildFocus on the parent lets an enclosing scroll container bring the spinner
            // into view.
            spinner.getParent().requestChildFocus(spinner, spinner);
        }
        return bool;
    }

    public static boolean getCheckedRadioButtonId(RadioGroup radiogroup) {
        boolean bool = true;
        // View.NO_ID means no button in the group is checked, so the result is true as soon as any
        // button is selected.
        if(radiogroup.getCheckedRadioButtonId()==View.NO_ID){
            bool=false;
        }
        return bool;
    }

    public static boolean getSelectedItemPosition(Spinner spinner, int position) {
        boolean bool = false;
        // Returns true when the selection differs from the given position. With 0 as the forbidden
        // position, selection 0 gives false and selection 2 gives true.
        int selectedPosition = spinner.getSelectedItemPosition();
        if (selectedPosition!=position){
            bool = true;
        }
        return bool;
    }
    // call this method when you need to check Spinner
    public static boolean checkValidSelectedItem(Spinner spinner, String err_msg, String string) {
        String text = spinner.getSelectedItem().toString().trim();
        // Should have passed this
        boolean bool = true;

        if (text.equals(err_msg)) {
            bool = false;

            if (spinner.getSelectedView() != null)
                ((TextView) spinner.getSelectedView()).setError("");

            spinner.requestFocus();
            spinner.getParent().requestChildFocus(spinner, spinner);
            // The Snackbar appears only for a non-empty message, so the spinner marking happens
            // either way.
            if(!string.equals("")){
                Snackbar.make(spinner,string,Snackbar.LENGTH_LONG).show();
            }
        }
        return bool;
    }

    // call this method when you need to check edit text
    public static boolean hasText(EditText editText, String string) {
        String inputText = editText.getText().toString().trim();
        editText.setError(null);
        // Should have passed this
        boolean bool = true;
        // Fails with the given message as the field error, takes focus, and shows it in a
        // Snackbar. Because of the trim, "   " fails too.
        if (inputText.length() == 0) {
            bool = false;
            editText.setError(string);
            editText.requestFocus();
            editText.getParent().requestChildFocus(editText, editText);
            Snackbar.make(editText,string,Snackbar.LENGTH_LONG).show();
        }
        return bool;
    }
    /**
     * Same blank test with REQUIRED_MSG and no Snackbar; isValid uses this overload.
     */
    public static boolean hasText(EditText editText) {
        String inputText = editText.getText().toString().trim();
        editText.setError(null);
        // Should have passed this
        boolean bool = true;
        if (inputText.length() == 0) {
            bool = false;
            editText.setError(REQUIRED_MSG);
            editText.requestFocus();
            editText.getParent().requestChildFocus(editText, editText);
        }
        return bool;
    }

    /**
     * Only a trimmed length of exactly 7 passes. "ABC1234" passes, while 6 or 8 characters get
     * REQUIRED_MSG, with no focus change or Snackbar.
     */
    public static boolean hasTextRoadCode(EditText codeEdittext) {
        String inputCodeText = codeEdittext.getText().toString().trim();
        codeEdittext.setError(null);
        boolean bool = true;

        if (inputCodeText.length() == 0) {
            bool = false;
            codeEdittext.setError(REQUIRED_MSG);
        } else if (inputCodeText.length() < 7) {
            bool = false;
            codeEdittext.setError(REQUIRED_MSG);
        } else if (inputCodeText.length() > 7) {
            bool = false;
            codeEdittext.setError(REQUIRED_MSG);
        } else if (inputCodeText.length() == 7) {
            bool = true;
        }
        return bool;
    }

    /**
     * Generalises the fixed-length check to any trimmed length other than length. For example,
     * length 10 rejects a 9-character entry with msg.
     */
    public static boolean hasTextLength(EditText codeEdittext, String msg, int length) {
        String inputCodeText = codeEdittext.getText().toString().trim();
        codeEdittext.setError(null);
        boolean bool = true;

        if (inputCodeText.length()!= length) {
            bool = false;
            codeEdittext.setError(msg);
        }
        return bool;
    }

    public static boolean hasZeroValue(EditText editText, String string) {
        String inputText = editText.getText().toString().trim();
        editText.setError(null);
        // Should have passed this
        boolean bool = true;
        // Blank input fails, and so does any value that parses to zero, such as "0", "0.00" or
        // "-0". Non-numeric text makes parseDouble throw NumberFormatException; the catch only
        // logs it, so that input returns true with no error set.
        try {
            if (inputText.length() > 0) {
                if (Double.parseDouble(inputText) == 0) {
                    bool = false;
                    editText.setError(string);
                    editText.requestFocus();
                    editText.getParent().requestChildFocus(editText, editText);
                    Snackbar.make(editText,string,Snackbar.LENGTH_LONG).show();
                }
            } else {
                bool = false;
                editText.setError(string);
                editText.requestFocus();
                editText.getParent().requestChildFocus(editText, editText);
                Snackbar.make(editText,string,Snackbar.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Quiet variant: blank input passes, a zero value fails, and non-numeric text passes through
     * the catch. Apart from clearing the old error, no error is set.
     */
    public static boolean hasTextZero(EditText editText) {
        String inputText = editText.getText().toString().trim();
        editText.setError(null);
        // Should have passed this
        boolean bool = true;
        try {
            if (inputText.length() > 0) {
                if (Double.parseDouble(inputText) == 0) {
                    bool = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bool;
    }

    // call this method when you need to check CheckBox
    public static boolean isChecked(CheckBox cb) {
        // Should have passed this
        boolean bool = true;

        // If checked then change the error to null
        if (cb.isChecked()) cb.setError(null);

        // The error is cleared when checked and set to REQUIRED_MSG when unchecked, so the result
        // always equals cb.isChecked().
        if (!cb.isChecked()) {
            bool = false;
            cb.setError(REQUIRED_MSG);
        }
        return bool;
    }


    // call this method when you need to check Name
    public static boolean isName(EditText editText, boolean required) {
        // With required false this returns true for any text, because isValid skips both checks.
        return isValid(editText, NAME_REGEX, NAME_MSG, required);
    }

    /**
     * Blank required input fails through hasText, which sets REQUIRED_MSG and focus. Otherwise the
     * whole trimmed text must match regex: "abc def " passes NAME_REGEX as "abc def", while "abc1"
     * fails with errMsg.
     */
    public static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        // text required and editText is blank, so return false
        if (required && !hasText(editText)) return false;

        // pattern doesn't match so returning false
        if (required && !Pattern.matches(regex, text)) {
            editText.setError(errMsg);
            return false;
        }

        return true;
    }
}
