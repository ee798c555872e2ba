/*
 * AppCompat button that applies typeface settings from XML. The one- and two-argument constructors
 * both delegate to the three-argument one, which creates a TypefaceHelper bound to this view and
 * passes it the attribute set.
 */
package pl.lordator.android.lib.typeface;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class TypefaceAppCompatButton extends AppCompatButton {

    public TypefaceAppCompatButton(Context context) {
        this(context, null);
    }

    public TypefaceAppCompatButton(Context context, AttributeSet attrs) {
        // Passing buttonStyle reads the default button style attribute from the theme.
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public TypefaceAppCompatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceHelper helper = new TypefaceHelper(this, 16, false);

        // Views created in code arrive with null attrs, so the helper then gets no attributes at
        // all.
        if (attrs != null) {
            String androidTextStyle = "text";
            int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", androidTextStyle, -1);
            helper.applyAttributes(attrs);
        }
    }


}
