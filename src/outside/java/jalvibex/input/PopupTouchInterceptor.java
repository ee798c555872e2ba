/*
 * Installed as a popup window's touch interceptor so popup touches reach the same tracking as
 * other windows. It passes each event to its own TouchEventTracker and returns false, so the popup
 * still handles the event normally.
 */
package jalvibex.input;

import android.view.MotionEvent;
import android.view.View;

import common.ValueHolder;

import app.util2.Logger2;

public final class PopupTouchInterceptor implements View.OnTouchListener {

	public final TouchEventTracker tracker;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			this.tracker.handleTouch(new ValueHolder(event, 21), v);
		} catch (final Exception | OutOfMemoryError e) {
			Logger2.error("j", "Failed to register touch event.", e);
		}
		return false;
	}

	public PopupTouchInterceptor(TouchMonitor monitor, View view) {
		this.tracker = new TouchEventTracker(monitor, view);
	}
}
