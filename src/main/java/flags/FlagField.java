/*
 * Describes a bit field inside an int flag word by its start offset and width. nextFlag places a
 * one-bit boolean field right after a previous field, and firstFlag starts one at bit 0.
 */
package flags;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public abstract class FlagField {

    public final int bitWidth;

    public final int offset;

    public FlagField(int offset, int bitWidth) {
        this.offset = offset;
        this.bitWidth = bitWidth;
    }

    /**
     * The new flag starts at the first bit past the previous field. Example: after a field at
     * offset 1 with width 3, the flag sits at bit 4.
     */
    public static BooleanFlagField nextFlag(FlagField previous) {
        int nextOffset = previous.offset + previous.bitWidth;
        BooleanFlagField nextFlag = new BooleanFlagField(nextOffset, 1);
        return nextFlag;

    }

    public static BooleanFlagField firstFlag() {
        return new BooleanFlagField(0, 1);
    }

    public abstract Bitmap getBitmap();

    public abstract void recycle();

    public abstract Canvas getCanvas();
}
