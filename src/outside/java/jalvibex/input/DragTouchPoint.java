/*
 * Adapts a drag event into a single-pointer touch sample so TouchEventTracker can record drags the
 * same way it records touches. Every per-index getter ignores its index and answers for pointer 0,
 * using the drag coordinates captured at construction, with zero pressure and radii.
 */
package jalvibex.input;

import android.view.DragEvent;
import android.view.MotionEvent;

import common.ValueHolder;

public final class DragTouchPoint implements TouchPointer {

	public final float startX;
	public final float startY;
	public final int actionType;
	public final int toolType;

	@Override
	public int getActionIndex() {
		return 0;
	}

	@Override
	public int getPointerCount() {
		return 1;
	}

	@Override
	public int getPointerId(int pointerIndex) {
		return 0;
	}

	@Override
	public int getAction() {
		return actionType;
	}

	@Override
	public float getX(int pointerIndex) {
		return startX;
	}

	@Override
	public float getY(int pointerIndex) {
		return startY;
	}

	@Override
	public int getToolType2(int pointerIndex) {
		return toolType;
	}

	@Override
	public float getMajorRadius(int pointerIndex) {
		return 0;
	}

	@Override
	public float getMinorRadius(int pointerIndex) {
		return 0;
	}

	@Override
	public float getPressure(int pointerIndex) {
		return 0;
	}

	public DragTouchPoint(DragEvent event, ValueHolder draggedView) {
		startX = event.getX();
		startY = event.getY();

		int action = event.getAction();

		// drag start, location and drop are tracked as down, move and up
		if (action == DragEvent.ACTION_DRAG_STARTED) {
			actionType = 2;
		} else if (action == DragEvent.ACTION_DRAG_LOCATION) {
			actionType = 3;
		} else if (action == DragEvent.ACTION_DROP) {
			actionType = 4;
		} else {
			// Any other drag action, such as entered, exited or ended, falls through to type 1.
			actionType = 1;
		}

		if (draggedView != null) {
			// TouchInterceptLayout passes its pendingTouch here, which is non-null only when the
			// last motion event it saw was a cancel, so a drag inherits that gesture's tool type;
			// any other value type would throw ClassCastException.
			MotionEvent motionEvent = (MotionEvent) draggedView.value;
			toolType = motionEvent.getToolType(0);
		} else {
			toolType = MotionEvent.TOOL_TYPE_UNKNOWN;
		}
	}
}
