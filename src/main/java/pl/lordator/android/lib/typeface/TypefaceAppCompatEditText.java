/*
 * AppCompat edit text whose constructors all end in the three-argument one, where a new
 * TypefaceHelper for this view applies the given attributes.
 */
package pl.lordator.android.lib.typeface;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class TypefaceAppCompatEditText extends AppCompatEditText {

    public TypefaceAppCompatEditText(Context context) {
        this(context, null);
    }

    public TypefaceAppCompatEditText(Context context, AttributeSet attrs) {
        // Uses the theme's edit-text style as the default style attribute.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public TypefaceAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unlike the button classes, this passes attrs without a null check, so the one-argument
        // constructor hands null to the helper.
        new TypefaceHelper(this, 16, false)
                .applyAttributes(attrs);
    }
}
