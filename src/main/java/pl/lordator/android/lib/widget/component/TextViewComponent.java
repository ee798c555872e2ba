/*
 * Wraps a TextView for subclasses that read XML attributes into it; set skips the work while the
 * view is in edit mode and otherwise hands the attributes to setSafety.
 */
package pl.lordator.android.lib.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

abstract class TextViewComponent {
	private final TextView view;

	public TextViewComponent( TextView view ) {
		this.view = view;
	}

	public Context getContext() {
		return view.getContext();
	}

	public TextView getView() {
		return view;
	}

	public void set( AttributeSet attrs ) {
		if ( view.isInEditMode() ) {
			return;
		}
		setSafety( attrs );
	}

	public abstract void setSafety( AttributeSet attrs );
}
