/*
 * Abstracts one pointer-based input sample, read by pointer index, so motion events and drag
 * events can feed the same touch tracking code.
 */
package jalvibex.input;

public interface TouchPointer {

	int getActionIndex();

	int getPointerCount();

	int getPointerId(int pointerIndex);

	int getAction();

	float getX(int pointerIndex);

	float getY(int pointerIndex);

	int getToolType2(int pointerIndex);

	float getMajorRadius(int pointerIndex);

	float getMinorRadius(int pointerIndex);

	float getPressure(int pointerIndex);
}
