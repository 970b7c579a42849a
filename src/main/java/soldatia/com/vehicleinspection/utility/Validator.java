package soldatia.com.vehicleinspection.utility;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks on the values the user types.
 */
public class Validator {

    /**
     * True when the text is a well-formed e-mail address.
     */
    public static Boolean IsEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the field holds something other than white space.
     */
    public static boolean hasText(EditText editText) {
        return editText.getText().toString().trim().length() > 0;
    }
}
