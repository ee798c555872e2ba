/*
 * AppCompat edit text that hands its XML attributes to TypefaceComponent during construction so
 * the typeface is applied. The component stays public so callers can use it later.
 */
package pl.lordator.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import pl.lordator.android.lib.widget.component.TypefaceComponent;

public class TypefaceAppCompatEditText extends AppCompatEditText {

    public final TypefaceComponent typefaceComponent;

    public TypefaceAppCompatEditText(Context context) {
        this(context, null);
    }

    public TypefaceAppCompatEditText(Context context, AttributeSet attrs) {
        // Chains with the theme's edit text style attribute as defStyle.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public TypefaceAppCompatEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        typefaceComponent = new TypefaceComponent(this);
        // attrs may be null here when the view is built in code through the one-argument
        // constructor; it is passed on unchecked.
        typefaceComponent.set(attrs);
    }

}
