/*
 * Turns raw pointer samples into Begin, Move and End TouchEvents for the library's EventFilter.
 * Events are keyed by pointer id in activeTouches, so moves and ends reuse the id assigned at
 * begin. Coordinates are shifted by the tracked view's cached screen offset and then divided by a
 * scale factor. The constructor registers a kind-0 LayoutDispatchListener that clears offsetCached
 * on each relayout, forcing handleTouch to re-read the view location. When a recorder exists,
 * begin and end set its throttle's touch-active flag under that throttle's lock.
 */
package jalvibex.input;

import android.util.SparseArray;
import android.view.View;

import com.jalvibex.library.serverapi.data.event.TouchEvent;
import com.jalvibex.library.util.StringUtils;

import app.capture.WindowFrameRenderer;
import app.events.EventFilter;
import app.util2.Logger2;

import common.ValueHolder;

public final class TouchEventTracker {
	public final TouchMonitor monitor;
	/**
	 * Maps each pointer id to the latest TouchEvent sent for it. A Move replaces the stored Begin,
	 * so later comparisons are made against the last emitted values.
	 */
	public final SparseArray activeTouches;
	public final int[] screenOffset;
	public boolean offsetCached;

	public final void handleTouch(TouchPointer touchPointer, View sourceView) {
		if (!this.monitor.enabled) {
			return;
		}

		final EventFilter filter = com.jalvibex.library.c_2.v().r();

		// Drag samples pass a null view, so they reuse the offset cached by the last motion event;
		// before any motion event the offset is 0,0.
		if (!this.offsetCached && sourceView != null) {
			sourceView.getLocationOnScreen(this.screenOffset);
			this.offsetCached = true;
		}

		final int actionMasked = touchPointer.getAction();
		// Example: with scale 2.0 and a view at screen x 100, a touch at local x 50 is reported as
		// round(150 / 2) = 75.
		final float scale = com.jalvibex.library.c_2.v().o().u(com.jalvibex.library.c_2.v().i());
		final boolean ignoreNewTouches = com.jalvibex.library.c_2.v().c0();

		// a new touch (type 2) is not recorded while touches are ignored
		if (actionMasked == 2 && ignoreNewTouches) {
			return;
		}

		// by ordinal of the action type: 1 = down, 2 = move, 3 = up
		switch (c3.e_2.d(actionMasked)) {
			case 1:
				this.onTouchBegin(touchPointer, scale, filter);
				break;

			case 3:
				final int upIndex = touchPointer.getActionIndex();
				final int upKey = touchPointer.getPointerId(upIndex);
				final TouchEvent touchEvent = (TouchEvent) this.activeTouches.get(upKey);

				// An end for a pointer that was never begun, or has already ended, is dropped
				// without sending an event.
				if (touchEvent == null) {
					return;
				}

				this.activeTouches.remove(upKey);

				if (this.monitor.recorder != null) {
					final ValueHolder rec = this.monitor.recorder;
					// The throttle stays touch-active while any other pointer is still down.
					final boolean hasMore = this.activeTouches.size() > 0;
					synchronized (((WindowFrameRenderer) rec.value).throttle) {
						((WindowFrameRenderer) rec.value).throttle.setTouchActive(hasMore);
					}
				}

				final TouchEvent touchEndEvent = new TouchEvent(System.currentTimeMillis());
				touchEndEvent.type = TouchEvent.Type.End.toString();
				// End reuses the begin id so consumers can pair the two events, and it reads the
				// pointer at the action index.
				touchEndEvent.id = touchEvent.id;
				touchEndEvent.x = Math.round((touchPointer.getX(upIndex) + this.screenOffset[0]) / scale);
				touchEndEvent.y = Math.round((touchPointer.getY(upIndex) + this.screenOffset[1]) / scale);
				// Pressure above 1 is clamped, so a reading of 1.3 is sent as 1.0.
				touchEndEvent.force = Math.min(1.0F, touchPointer.getPressure(upIndex));
				touchEndEvent.majorRadius = touchPointer.getMajorRadius(upIndex);
				touchEndEvent.minorRadius = touchPointer.getMinorRadius(upIndex);
				touchEndEvent.setTool(touchPointer.getToolType2(upIndex));

				filter.addEvent(touchEndEvent);
				break;

			case 2:
				final int pointerCount = touchPointer.getPointerCount();

				for (int i = 0; i < pointerCount; i++) {
					final int key = touchPointer.getPointerId(i);
					TouchEvent moveTarget = (TouchEvent) this.activeTouches.get(key);

					// A pointer that moves without a recorded begin is logged and given a
					// synthetic Begin so its moves are still tracked. While new touches are
					// ignored, such a pointer is skipped instead.
					if (moveTarget == null) {
						if (!ignoreNewTouches) {
							Logger2.e("j", StringUtils.formatWithDefaultLocale("Didn't find ACTION_DOWN event for ACTION_MOVE event with index = {0}, id = {1}", i, key));
						} else {
							continue;
						}

						this.onTouchBegin(touchPointer, scale, filter, i);
						moveTarget = (TouchEvent) this.activeTouches.get(key);
					}

					final float newForce = Math.min(1.0F, touchPointer.getPressure(i));
					final int newX = Math.round((touchPointer.getX(i) + this.screenOffset[0]) / scale);
					final int newY = Math.round((touchPointer.getY(i) + this.screenOffset[1]) / scale);
					final float newMajRadius = touchPointer.getMajorRadius(i);
					final float newMinRadius = touchPointer.getMinorRadius(i);
					final int newTool = TouchEvent.getTool(touchPointer.getToolType2(i));

					// A Move is sent only when position or tool changed, or when force or a radius
					// moved by at least 0.001. For example, force going from 0.500 to 0.5005 at
					// the same position sends nothing, and small drifts add up against the last
					// sent value.
					if (moveTarget.x != newX || moveTarget.y != newY
						|| moveTarget.tool != newTool
						|| Math.abs(moveTarget.force - newForce) >= 0.001F
						|| Math.abs(moveTarget.majorRadius - newMajRadius) >= 0.001F
						|| Math.abs(moveTarget.minorRadius - newMinRadius) >= 0.001F) {
						final TouchEvent snapshot = new TouchEvent(System.currentTimeMillis());
						snapshot.type = TouchEvent.Type.Move.toString();
						snapshot.id = moveTarget.id;
						snapshot.x = newX;
						snapshot.y = newY;
						snapshot.force = newForce;
						snapshot.tool = newTool;
						snapshot.majorRadius = newMajRadius;
						snapshot.minorRadius = newMinRadius;
						filter.addEvent(snapshot);

						this.activeTouches.put(key, snapshot);
					}
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Begins the pointer at the action index; the private overload lets the move branch begin any
	 * pointer index.
	 */
	public final void onTouchBegin(TouchPointer touchPointer, float scale, EventFilter filter) {
		this.onTouchBegin(touchPointer, scale, filter, touchPointer.getActionIndex());
	}

	private void onTouchBegin(TouchPointer touchPointer, float scale, EventFilter filter, int downIndex) {
		final int downKey = touchPointer.getPointerId(downIndex);

		// A duplicate key is only logged. The new Begin overwrites the stored event, so the
		// earlier touch loses its entry and never receives an End.
		if (this.activeTouches.get(downKey) != null) {
			Logger2.e("j", "mCurrentTouches already contains key = " + downKey);
		}

		final TouchEvent touchEvent = new TouchEvent(System.currentTimeMillis());
		touchEvent.type = TouchEvent.Type.Begin.toString();
		// sessionValue is a static counter shared by all trackers. It wraps from Integer.MAX_VALUE
		// to 0 instead of overflowing into negatives, and each new value goes to c_2.v().B().c
		// before it becomes this touch's id.
		TouchMonitor.sessionValue = TouchMonitor.sessionValue == Integer.MAX_VALUE ? 0 : TouchMonitor.sessionValue + 1;

		com.jalvibex.library.c_2.v().B().c(TouchMonitor.sessionValue);
		touchEvent.id = Integer.toString(TouchMonitor.sessionValue);
		touchEvent.x = Math.round((touchPointer.getX(downIndex) + this.screenOffset[0]) / scale);
		touchEvent.y = Math.round((touchPointer.getY(downIndex) + this.screenOffset[1]) / scale);
		touchEvent.force = Math.min(1.0F, touchPointer.getPressure(downIndex));
		touchEvent.majorRadius = touchPointer.getMajorRadius(downIndex);
		touchEvent.minorRadius = touchPointer.getMinorRadius(downIndex);
		touchEvent.setTool(touchPointer.getToolType2(downIndex));

		filter.addEvent(touchEvent);

		if (this.monitor.recorder != null) {
			final ValueHolder rec = this.monitor.recorder;
			synchronized (((WindowFrameRenderer) rec.value).throttle) {
				((WindowFrameRenderer) rec.value).throttle.setTouchActive(true);
			}
		}

		// The Begin is stored after the filter has it, so the move and end branches can find it by
		// pointer id.
		this.activeTouches.put(downKey, touchEvent);
	}

	public TouchEventTracker(TouchMonitor monitor, View attachTarget) {
		this.monitor = monitor;
		this.screenOffset = new int[2];
		this.activeTouches = new SparseArray();

		final LayoutDispatchListener layoutListener = new LayoutDispatchListener(this, 0);
		attachTarget.removeOnLayoutChangeListener(layoutListener);
		attachTarget.addOnLayoutChangeListener(layoutListener);
	}
}
