/*
 * Platform Button that adds typeface handling: every constructor leads to the three-argument one,
 * which builds a TypefaceHelper for this view.
 */
package pl.lordator.android.lib.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TypefaceButton extends Button {

    public TypefaceButton(Context context) {
        this(context, null);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        // The default button style attribute is read from the theme.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceHelper helper = new TypefaceHelper(this, 16, false);

        // Attributes are present only when the button is inflated from XML; buttons built in code
        // skip applyAttributes entirely and keep only what the helper's constructor set up.
        if (attrs != null) {
            String androidTextStyle = "text";
            int resourceId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", androidTextStyle, -1);
            helper.applyAttributes(attrs);
        }
    }


}
