/*
 * Passes a laid-out view's right and bottom edges to the object returned by c_2.v().F() when both
 * are non-zero. A null result is logged and skipped, and exceptions or out-of-memory errors are
 * logged instead of propagating.
 */
package jalvibex.input;

import android.view.View;

import app.util2.Logger2;

public final class LayoutChangeHandler implements View.OnLayoutChangeListener {

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (right != 0 && bottom != 0) {
			try {
				if (com.jalvibex.library.c_2.v().F() != null) {
					com.jalvibex.library.c_2.v().F().a(right, bottom);
				} else {
					Logger2.e("j", "System generator is null in mLayoutChangeListener.onLayoutChange()");
					return;
				}
			} catch (final Exception | OutOfMemoryError e) {
				Logger2.error("j", "Failed to handle onLayoutChange event.", e);
			}
		}
	}
}
