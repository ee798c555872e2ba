package jalvibex.input;

import android.app.Activity;
import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import common.ValueHolder;

import java.util.WeakHashMap;

import app.util2.Logger2;

/**
 * A {@link FrameLayout} based view that is used to
 * intercept a touch events to send it to <code>EventFilter.</code>
 */
public final class TouchInterceptLayout extends FrameLayout {
	public final TouchEventTracker tracker;
	public final TouchMonitor monitor;
	public final ValueHolder weakViews;
	/**
	 * dispatchingDrag is true only while a drag is forwarded to the parent. pendingTouch holds a
	 * copy of the last cancelled touch, or null.
	 */
	public boolean dispatchingDrag;
	public ValueHolder pendingTouch;

	public TouchInterceptLayout(TouchMonitor monitor, Context context) {
		super(context, null, 0);
		this.weakViews = new ValueHolder(20);
		this.dispatchingDrag = false;
		this.pendingTouch = null;

		this.monitor = monitor;
		this.tracker = new TouchEventTracker(monitor, this);
	}

	/**
	 * Records the motion event and passes it on to the sibling views.
	 * Returns <code>true</code> when monitoring is enabled and this view
	 * is attached to a {@link ViewGroup}, <code>false</code> otherwise.
	 *
	 * @param event The motion event to be dispatched.
	 * @return True if the event was taken by this view, false otherwise.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!this.monitor.enabled) {
			return false;
		}

		try {
			this.tracker.handleTouch(new ValueHolder(event, 21), this);
		} catch (final Exception | OutOfMemoryError e) {
			Logger2.error("j", "Failed to register touch event.", e);
			// If recording throws, the event is not forwarded at all.
			return false;
		}

		// Cancels are copied with MotionEvent.obtain because the framework may recycle the
		// original after dispatch. The copy later supplies the tool type for drags, and any other
		// event clears it.
		if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			this.pendingTouch = new ValueHolder(MotionEvent.obtain(event), 21);
		} else {
			this.pendingTouch = null;
		}

		boolean result = false;
		if (this.getParent() instanceof ViewGroup) {
			final ViewGroup parent = ((ViewGroup) this.getParent());
			if (parent instanceof FrameLayout) {
				// In a FrameLayout later children draw on top, so siblings are tried from last to
				// first, while other groups go in order. This view is skipped so it never
				// dispatches to itself.
				for (int i = parent.getChildCount() - 1; i >= 0; i--) {
					final View child = parent.getChildAt(i);
					result = (child != this) && child.dispatchTouchEvent(event);
					if (result) {
						break;
					}
				}
			} else {
				for (int i = 0; i < parent.getChildCount(); i++) {
					final View child = parent.getChildAt(i);
					result = (child != this) && child.dispatchTouchEvent(event);
					if (result) {
						break;
					}
				}
			}

			// If no sibling consumed the event, the current activity gets it, as an unhandled
			// touch would.
			if (!result && this.monitor.currentActivity != null) {
				final Activity activity = (Activity) this.monitor.currentActivity.get();
				if (activity != null) {
					activity.onTouchEvent(event);
				}
			}

			// Returning true whenever there is a parent keeps the rest of the gesture coming to
			// this overlay. A view that rejects a down gets no further events of that gesture.
			return true;
		}

		return result;
	}

	/**
	 * Records the drag event as a touch and forwards location and drop
	 * events to the parent group.
	 *
	 * @param event The drag event to be dispatched.
	 * @return the tracking result, or the parent's result for forwarded events
	 */
	@Override
	public boolean dispatchDragEvent(DragEvent event) {
		final int action = event.getAction();

		// === 1. Reentrancy guard ===
		// We call group.dispatchDragEvent() during processing,
		// which will fire back into this same method. Without this flag,
		// that inner call would call the tracker again (duplicate tracking)
		// and trigger another dispatch to the group (infinite recursion).
		if (dispatchingDrag) {
			return false;
		}

		// === 2. Parent check ===
		final ViewParent parent = this.getParent();
		if (!(parent instanceof ViewGroup)) {
			((WeakHashMap) this.weakViews.value).clear();
			return false;
		}

		// === 3. Monitor disabled — normal dispatch ===
		if (!this.monitor.enabled) {
			return super.dispatchDragEvent(event);
		}

		final ViewGroup group = (ViewGroup) parent;

		final float eventX = event.getX();
		final float eventY = event.getY();

		// === 4. Tracking ===
		boolean trackingSuccess = true;
		try {
			// A null view keeps the offset cached from the last touch.
			this.tracker.handleTouch(new DragTouchPoint(event, this.pendingTouch), null);
		} catch (final Exception | OutOfMemoryError e) {
			Logger2.error("j", "Failed to register drag event.", e);
			trackingSuccess = super.dispatchDragEvent(event);
		}

		// === 5. Dispatch to group — location and drop events ===
		boolean forwardingResult = trackingSuccess;
		if (action == DragEvent.ACTION_DRAG_LOCATION || action == DragEvent.ACTION_DROP) {
			this.dispatchingDrag = true;

			// Shrink to zero width while forwarding the drag event to the group
			// so this overlay doesn't take the event itself.
			final int savedRight = this.getRight();
			this.setRight(this.getLeft());
			forwardingResult = group.dispatchDragEvent(event);
			this.setRight(savedRight); // Restore

			this.dispatchingDrag = false;
		}

		// === 6. Drag ended — clear weak views ===
		if (action == DragEvent.ACTION_DRAG_ENDED) {
			((WeakHashMap) this.weakViews.value).clear();
		}

		// For actions other than location and drop, this is the tracking result.
		return forwardingResult;
	}
}
