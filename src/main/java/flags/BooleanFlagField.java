/*
 * Reads one bit of an int flag word as a Boolean, located by the offset inherited from FlagField.
 */
package flags;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public final class BooleanFlagField extends FlagField {
    public BooleanFlagField(int offset, int bitWidth) {
        super(offset, bitWidth);

    }

    /**
     * Only the bit at offset is tested, and bitWidth plays no part. Example: offset 3 with flags 8
     * (binary 1000) gives true.
     */
    public final Boolean get(int flags) {
        return (flags & 1 << offset) != 0;
    }

    @Override
    public Bitmap getBitmap() {
        throw new AbstractMethodError();
    }

    @Override
    public void recycle() {
        throw new AbstractMethodError();
    }

    @Override
    public Canvas getCanvas() {
        throw new AbstractMethodError();
    }
}
