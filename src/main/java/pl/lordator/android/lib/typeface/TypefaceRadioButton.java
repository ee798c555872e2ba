/*
 * Platform RadioButton that uses the theme's radioButtonStyle by default; its final constructor
 * has a TypefaceHelper for this view apply the attribute set, which is null when the view is
 * created in code.
 */
package pl.lordator.android.lib.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TypefaceRadioButton extends RadioButton {
	public TypefaceRadioButton(Context context) {
		this(context, null);
	}

	public TypefaceRadioButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.radioButtonStyle);
	}

	public TypefaceRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		new TypefaceHelper(this, 16, false)
				.applyAttributes(attrs);
	}
}
