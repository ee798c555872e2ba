/*
 * Stores one track's samples as parallel arrays of offsets, sizes, timestamps and flags, checking
 * that all four have the same length. It sets bit 536870912 on the final sample's flags, writing
 * into the caller's own array.
 */
package app.dispatch;

import media.Assertions;
import media.MediaUtil;

public final class SampleTable {

    public final Track track;

    public final long[] offsets;

    public final int[] sizes;

    public final int maximumSize;

    public final long[] timestampsUs;

    public final int[] flags;

    public final long durationUs;

    public final int sampleCount;

    public SampleTable(Track track, long[] offsets, int[] sizes, int maximumSize, long[] timestampsUs, int[] flags, long durationUs) {
        Assertions.checkArgument(sizes.length == timestampsUs.length);
        Assertions.checkArgument(offsets.length == timestampsUs.length);
        Assertions.checkArgument(flags.length == timestampsUs.length);
        this.track = track;
        this.offsets = offsets;
        this.sizes = sizes;
        this.maximumSize = maximumSize;
        this.timestampsUs = timestampsUs;
        this.flags = flags;
        this.durationUs = durationUs;
        this.sampleCount = offsets.length;
        int length = flags.length;
        if (length > 0) {
            // flag the last sample
            flags[length - 1] = flags[length - 1] | 536870912;
        }
    }

    /**
     * Starts at the index from a ceiling binary search of the timestamps and scans forward for the
     * first sample whose flags have bit 1 set, returning -1 when none remains.
     */
    public final int nextSyncSampleIndex(long timeUs) {
        long[] times = this.timestampsUs;
        for (int index = MediaUtil.binarySearchCeil(times, timeUs, true); index < times.length; index++) {
            if ((this.flags[index] & 1) != 0) {
                return index;
            }
        }
        return -1;
    }
}
