package material.shape;

public final class ShapeWrapper implements CornerSizeOperator {
    public float cornerSize;

    @Override
    public CornerSize wrapShape(CornerSize shape) {
        // Relative sizes are returned unchanged. All other sizes are wrapped with cornerSize.
        if (shape instanceof RelativeCornerSize) {
            return shape;
        }
        return new AdjustedCornerSize(cornerSize, shape);
    }
}
