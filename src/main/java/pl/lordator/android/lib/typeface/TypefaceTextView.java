/*
 * Platform TextView that, once the superclass has applied its style, creates a TypefaceHelper for
 * itself and passes it the attribute set, which is null for the one-argument constructor.
 */
package pl.lordator.android.lib.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context) {
		this(context, null);
	}

	public TypefaceTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		new TypefaceHelper(this, 16, false)
				.applyAttributes(attrs);
	}
}
