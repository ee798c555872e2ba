/*
 * Draws an edge as two straight segments meeting in a point centred at the interpolation offset,
 * with width and height derived from the stored corner radius.
 */
package material.shape;

import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.ShapePath;

public final class RoundedCornerTreatment extends EdgeTreatment {
    public final float cornerRadius;

    public RoundedCornerTreatment(float cornerRadius) {
        // The stored radius is 0.001 smaller than the one passed in, so 10 becomes 9.999.
        this.cornerRadius = cornerRadius - 0.001f;
    }

    @Override
    public final void getEdgePath(float edgeLength, float interpolation, float power, ShapePath edgeOperations) {
        double radius = this.cornerRadius;
        float sqrt = (float) (Math.sqrt(2.0d) * radius / 2.0d);
        // For radius 10: half-width is about 7.07, the apex sits at 10 − 14.14 ≈ −4.14, and both
        // ends sit at about 2.93.
        float sqrt2 = (float) -(Math.sqrt(2.0d) * radius - radius) + (float) Math.sqrt(Math.pow(radius, 2.0d) - Math.pow(sqrt, 2.0d));
        float sqrt3 = (float) -(Math.sqrt(2.0d) * radius - radius);
        edgeOperations.reset(interpolation - sqrt, sqrt2, 270.0f, 0.0f);
        edgeOperations.lineTo(interpolation, sqrt3);
        edgeOperations.lineTo(interpolation + sqrt, sqrt2);
    }
}
