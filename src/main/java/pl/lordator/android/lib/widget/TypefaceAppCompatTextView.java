/*
 * AppCompat text view that applies a typeface from its XML attributes through a public
 * TypefaceComponent created during construction.
 */
package pl.lordator.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pl.lordator.android.lib.widget.component.TypefaceComponent;

public class TypefaceAppCompatTextView extends AppCompatTextView {

	public final TypefaceComponent typefaceComponent;

	public TypefaceAppCompatTextView(Context context) {
		this(context, null);
	}

	public TypefaceAppCompatTextView(Context context, AttributeSet attrs) {
		// Uses the platform textViewStyle theme attribute as the default style when no explicit
		// style is given.
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public TypefaceAppCompatTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.typefaceComponent = new TypefaceComponent(this);
		typefaceComponent.set(attrs);
	}

}
