package pl.lordator.android.lib.typeface;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class TypefaceAppCompatEditText extends AppCompatEditText {

    public TypefaceAppCompatEditText(Context context) {
        this(context, null);
    }

    public TypefaceAppCompatEditText(Context context, AttributeSet attrs) {
        // Passing 0 means no default style attribute is read from the theme.
        this(context, attrs, 0);
    }

    public TypefaceAppCompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Also runs for views built in code, where attrs is null, so applyAttributes must accept
        // null.
        new TypefaceHelper(this, 16, false)
                .applyAttributes(attrs);
    }
}
