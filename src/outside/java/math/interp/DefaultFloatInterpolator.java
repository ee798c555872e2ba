/*
 * FloatInterpolator that passes each fraction to Interpolation.interpolate.
 */
package math.interp;

public final class DefaultFloatInterpolator implements FloatInterpolator {
    @Override
    public float interpolate(float fraction) {
        return Interpolation.interpolate(fraction);
    }
}
