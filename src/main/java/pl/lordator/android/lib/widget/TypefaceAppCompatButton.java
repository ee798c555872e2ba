/*
 * AppCompat button that applies a typeface from its XML attributes through TypefaceComponent. It
 * also remembers the string resource behind android:text so that redrawText() can reload that
 * string from the current resources.
 */
package pl.lordator.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import pl.lordator.android.lib.widget.component.TypefaceComponent;

public class TypefaceAppCompatButton extends AppCompatButton {

	private final TypefaceComponent typefaceComponent;

	private int textResId = 0;

	public TypefaceAppCompatButton(Context context) {
		this(context, null);
	}

	public TypefaceAppCompatButton(Context context, AttributeSet attrs) {
		// Chains with the theme's button style attribute, as the parent button does.
		this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
	}

	public TypefaceAppCompatButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.typefaceComponent = new TypefaceComponent(this);
		if (attrs != null) {
			// Stores the resource id when android:text references a string resource, and -1 for
			// literal or absent text; for example @string/ok stores its id and "OK" stores -1.
			textResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
				"text", -1);
			this.typefaceComponent.set(attrs);
		}
	}

	public void redrawText() {
		// Any id above 0 is reloaded; 0 (no attributes) and -1 are skipped.
		if (textResId > 0) {
			setText(getResources().getString(textResId));
		}
	}

}
