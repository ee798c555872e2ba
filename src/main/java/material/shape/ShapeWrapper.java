/*
 * Corner-size operator that keeps relative corner sizes unchanged and wraps every other size in an
 * AdjustedCornerSize.
 */
package material.shape;

import com.google.android.material.shape.AdjustedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;

public final class ShapeWrapper implements ShapeAppearanceModel.CornerSizeUnaryOperator {
    /**
     * Must be set before apply runs, since each wrapped size is built from it.
     */
    public float cornerSize;

    @Override
    public CornerSize apply(CornerSize shape) {
        if (shape instanceof RelativeCornerSize) {
            return shape;
        }
        return new AdjustedCornerSize(cornerSize, shape);
    }
}
