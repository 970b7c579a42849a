// Stand-in for the ShowHidePasswordEditText library (not served here): an EditText whose text is
// hidden as a password from the start. The app only reads its text, so no toggle is exposed.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * Password field with the input type text password set in every constructor, which overrides
 * any android:inputType from the layout.
 */
public class ShowHidePasswordEditText extends AppCompatEditText {

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hidePassword();
    }

    /**
     * Masks the text by switching to the text password input type.
     */
    private void hidePassword() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
