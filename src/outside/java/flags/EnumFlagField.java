/*
 * Decodes an enum value packed into a bit range of an int flag word. The constructor sizes the
 * range from the number of entries. get extracts the bits at offset and returns the entry whose
 * getNumber() matches them.
 */
package flags;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import enums.FlagEnumValue;

public final class EnumFlagField extends FlagField {
    public final FlagEnumValue[] entries;

    public EnumFlagField(int offset, FlagEnumValue[] entries) {
        super(offset, bitWidthOf(entries));

        this.entries = entries;
    }

    /**
     * The width is the position of the highest set bit of the largest index, plus one. Example: 5
     * entries give maxOrdinal 4 (binary 100), the scan stops at bit 2, and the width is 3. A
     * single entry gives width 1.
     */
    private static int bitWidthOf(FlagEnumValue[] enumEntries) {
        if (enumEntries == null) {
            throw new IllegalArgumentException("Argument for @NotNull parameter 'enumEntries' of kotlin/reflect/jvm/internal/impl/metadata/deserialization/Flags$EnumLiteFlagField.bitWidth must not be null");
        }

        int maxOrdinal = enumEntries.length - 1;
        if (maxOrdinal == 0) {
            return 1;
        }

        int bitWidth = 31;

        while (true) {
            while (bitWidth >= 0 && ((1 << bitWidth & maxOrdinal) == 0))
                --bitWidth;

            if (bitWidth < 0) {
                throw new IllegalStateException("Empty enum: " + enumEntries.getClass());
            } else {
                return bitWidth + 1;
            }
        }
    }

    /**
     * Example: offset 2, width 3 and flags 22 (binary 10110) are masked with 28 to give 20, which
     * shifts to 5, so the entry numbered 5 is returned. The result is null when no entry has that
     * number.
     */
    public final Object get(int flags) {
        int bitMask = (1 << bitWidth) - 1;
        int entryIndex = (flags & bitMask << offset) >> offset;

        FlagEnumValue[] values = entries;
        int count = values.length;

        for (int index = 0; index < count; ++index) {
            FlagEnumValue entry = values[index];
            if (entry.getNumber() == entryIndex) {
                return entry;
            }
        }

        return null;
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
