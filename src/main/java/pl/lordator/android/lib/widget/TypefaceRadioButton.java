/*
 * Platform RadioButton that applies a typeface from its XML attributes through a private
 * TypefaceComponent. The component is created once, in the three-argument constructor that both
 * shorter constructors chain to.
 */
package pl.lordator.android.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import pl.lordator.android.lib.widget.component.TypefaceComponent;

@SuppressLint("AppCompatCustomView")
public class TypefaceRadioButton extends RadioButton {

    private final TypefaceComponent typefaceComponent;

    public TypefaceRadioButton(Context context) {
        this(context, null);
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs) {
        // Chains with the theme's radio button style attribute as the default style.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }

    public TypefaceRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.typefaceComponent = new TypefaceComponent(this);
        // Unlike the button classes, attrs is passed on even when null, and no text resource is
        // tracked.
        this.typefaceComponent.set(attrs);
    }

}
