/*
 * Holds an immutable rectangle as four float edges, left, top, right and bottom, rather than a
 * width and height.
 */
package c;

import java.io.Serializable;

public final class Bounds implements Serializable {
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public Bounds(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
