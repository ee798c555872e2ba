/*
 * Platform Button that applies a typeface from its XML attributes through TypefaceComponent. It
 * keeps the android:text resource id so that redrawText() can reload the string from the current
 * resources.
 */
package pl.lordator.android.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import pl.lordator.android.lib.widget.component.TypefaceComponent;

@SuppressLint("AppCompatCustomView")
public class TypefaceButton extends Button {

	private final TypefaceComponent typefaceComponent;

	private int textResId = 0;

	public TypefaceButton(Context context) {
		this(context, null);
	}

	public TypefaceButton(Context context, AttributeSet attrs) {
		// Chains with the theme's default button style attribute.
		this(context, attrs, android.R.attr.buttonStyle);
	}

	public TypefaceButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.typefaceComponent = new TypefaceComponent(this);
		// Without attributes, both the typeface setup and the text id are skipped, leaving
		// textResId at 0.
		if (attrs != null) {
			textResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
				"text", -1);
			this.typefaceComponent.set(attrs);
		}
	}

	public void redrawText() {
		// Both 0 (no attributes) and -1 (literal or missing text) mean there is nothing to reload.
		if (textResId != 0 && textResId != -1) {
			setText(getResources().getString(textResId));
		}
	}

}
