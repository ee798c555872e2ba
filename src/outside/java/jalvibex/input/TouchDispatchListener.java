/*
 * A touch listener whose kind selects one of three behaviours. Kind 0 records down events through
 * a TouchEventTracker, kind 1 dismisses an in-app message on an outside touch, and any other kind
 * drives a popup's delayed callback. The target is cast to the type each branch needs. The
 * no-argument constructor leaves target null with kind 0, so the caller must set target before the
 * first touch, as TouchMonitor.attachOverlay does.
 */
package jalvibex.input;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.measurement.g4_2;
import com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay;

import app.media.util.ConnectionTracker;
import app.util2.Logger2;

import common.ValueHolder;

import oj.q_2;
import oj.s_2;

import t.u1_2;

public final class TouchDispatchListener implements View.OnTouchListener {

	public Object target;
	public final int kind;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (kind) {
			case 0:
				return dispatchToTracker(v, event);
			case 1:
				return dispatchToFiam(event);
			default:
				return dispatchToPopupMenu(v, event);
		}
	}

	private boolean dispatchToTracker(View v, MotionEvent event) {
		try {
			// Only ACTION_DOWN is recorded. A copy rewritten as ACTION_UP for the same pointer
			// index goes to a runnable posted on the view 100 ms later; for action index 1 the new
			// action is (1 << 8) | 1 = 257.
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				((TouchEventTracker) target).handleTouch(new ValueHolder(event, 21), v);

				final MotionEvent upEvent = MotionEvent.obtain(event);
				upEvent.setAction((event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT) | MotionEvent.ACTION_UP);
				v.postDelayed(new ConnectionTracker(18, this, upEvent, v, false), 100);
			}
		} catch (final Exception | OutOfMemoryError e) {
			Logger2.error("j", "Failed to register touch event.", e);
		}

		// never consumes the touch
		return false;
	}

	private boolean dispatchToFiam(MotionEvent event) {
		// Other actions pass through unconsumed. An outside touch notifies the callbacks when they
		// are present, logs, calls display.c and nulls j and k, then returns true to consume the
		// event.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			final qj.c_2 listener = (qj.c_2) target;
			final s_2 callbacks = listener.h.k;
			if (callbacks != null) {
				final q_2 dismissType = q_2.UNKNOWN_DISMISS_TYPE;
				((g4_2) callbacks).f(dismissType);
			}
			final FirebaseInAppMessagingDisplay display = listener.h;
			sj.b_2.a("Dismissing fiam");
			display.c(listener.f);
			display.j = null;
			display.k = null;
			return true;
		}
		return false;
	}

	private boolean dispatchToPopupMenu(View v, MotionEvent event) {
		final int actionMasked = event.getAction();
		// Casting truncates toward zero, so a touch at -0.5 becomes 0 and passes the bounds check
		// as inside.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final u1_2 popup = (u1_2) target;

		if (actionMasked == MotionEvent.ACTION_DOWN) {
			if (popup.g0 != null
				&& popup.g0.isShowing()
				&& x >= 0
				&& x < popup.g0.getWidth()
				&& y >= 0
				&& y < popup.g0.getHeight()) {
				// A down inside the showing popup schedules popup.x after 250 ms, and the up
				// branch removes it, so a press released within 250 ms never runs it.
				popup.P.postDelayed(popup.x, 250L);
				return false;
			}
		}
		if (actionMasked == MotionEvent.ACTION_UP) {
			popup.P.removeCallbacks(popup.x);
		}
		return false;
	}

	public TouchDispatchListener() {
		this.target = null;
		this.kind = 0;
	}

	public TouchDispatchListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}
}
