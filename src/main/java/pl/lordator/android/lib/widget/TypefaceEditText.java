/*
 * Platform EditText that passes its XML attributes to a public TypefaceComponent during
 * construction, so the typeface is set before first use.
 */
package pl.lordator.android.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import pl.lordator.android.lib.widget.component.TypefaceComponent;

/** Use this only when {@link androidx.appcompat.widget.AppCompatEditText} can't be used. */
@SuppressWarnings("unused")
@SuppressLint("AppCompatCustomView")
public class TypefaceEditText extends EditText {

    public final TypefaceComponent typefaceComponent;

    public TypefaceEditText(Context context) {
        this(context, null);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        // Chains with the theme's default edit-text style attribute.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        typefaceComponent = new TypefaceComponent(this);
        // attrs can be null when the view is built in code through the one-argument constructor;
        // it is passed on unchecked.
        typefaceComponent.set(attrs);
    }

}
