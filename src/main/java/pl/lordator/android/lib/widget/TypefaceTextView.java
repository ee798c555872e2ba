/*
 * Platform TextView that applies a typeface from its XML attributes through a public
 * TypefaceComponent, created in the constructor that the shorter constructors chain to.
 */
package pl.lordator.android.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import pl.lordator.android.lib.widget.component.TypefaceComponent;

/** Use this only when {@link androidx.appcompat.widget.AppCompatTextView} can't be used. */
@SuppressWarnings("unused")
@SuppressLint("AppCompatCustomView")
public class TypefaceTextView extends TextView {

    public final TypefaceComponent typefaceComponent;

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        // Defaults to the theme's textViewStyle so inflated views keep standard text styling when
        // no style is given.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        typefaceComponent = new TypefaceComponent(this);
        typefaceComponent.set(attrs);
    }

}
