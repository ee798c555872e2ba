/*
 * AppCompat text view that, after normal construction, has a TypefaceHelper for this view apply
 * the XML attributes.
 */
package pl.lordator.android.lib.typeface;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TypefaceAppCompatTextView extends AppCompatTextView {

    public TypefaceAppCompatTextView(Context context) {
        this(context, null);
    }

    public TypefaceAppCompatTextView(Context context, AttributeSet attrs) {
        // The default style comes from the platform textViewStyle attribute rather than an
        // AppCompat one.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TypefaceAppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new TypefaceHelper(this, 16, false)
                .applyAttributes(attrs);
    }
}
