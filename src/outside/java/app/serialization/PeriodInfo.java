/*
 * Holds a snapshot of one media period: its id, index, source and duration, the id, index and
 * source of the period after it, and three positions in microseconds. All ten fields are final and
 * are set only by the constructor. equals and hashCode both cover all ten fields, so two instances
 * built from the same arguments are equal and hash alike, as hash-based collections require.
 */
package app.serialization;

import androidx.media3.exoplayer.source.b0_2;

import media.PeriodId;

import java.util.Arrays;

public final class PeriodInfo {

    public final long durationUs;
    public final b0_2 mediaSource;
    public final PeriodId periodId;
    public final int periodIndex;
    public final PeriodId nextPeriodId;
    public final int nextPeriodIndex;
    public final b0_2 nextMediaSource;
    public final long startPositionUs;
    public final long requestedPositionUs;
    public final long contentPositionUs;

    /**
     * The parameter order differs from the field declaration order: the start position comes first
     * and the duration fifth. Both indices are int and four values are long, so a swapped argument
     * still compiles.
     */
    public PeriodInfo(
            long startPositionUs,
            PeriodId periodId,
            int periodIndex,
            b0_2 mediaSource,
            long durationUs,
            PeriodId nextPeriodId,
            int nextPeriodIndex,
            b0_2 nextMediaSource,
            long requestedPositionUs,
            long contentPositionUs) {
        this.startPositionUs = startPositionUs;
        this.periodId = periodId;
        this.periodIndex = periodIndex;
        this.mediaSource = mediaSource;
        this.durationUs = durationUs;
        this.nextPeriodId = nextPeriodId;
        this.nextPeriodIndex = nextPeriodIndex;
        this.nextMediaSource = nextMediaSource;
        this.requestedPositionUs = requestedPositionUs;
        this.contentPositionUs = contentPositionUs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass instead of instanceof; because the class is final, in practice this only
        // rejects null and objects of other types.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PeriodInfo other = (PeriodInfo) obj;
        // The six primitive fields are compared with == first, and the four object fields go
        // through CollectionUtils.areEqual; all ten must match.
        return startPositionUs == other.startPositionUs
                && periodIndex == other.periodIndex
                && durationUs == other.durationUs
                && nextPeriodIndex == other.nextPeriodIndex
                && requestedPositionUs == other.requestedPositionUs
                && contentPositionUs == other.contentPositionUs
                && common.CollectionUtils.areEqual(periodId, other.periodId)
                && common.CollectionUtils.areEqual(mediaSource, other.mediaSource)
                && common.CollectionUtils.areEqual(nextPeriodId, other.nextPeriodId)
                && common.CollectionUtils.areEqual(nextMediaSource, other.nextMediaSource);
    }

    @Override
    public final int hashCode() {
        // The longs and ints are boxed into an Object array in constructor-argument order, so the
        // same values that equals compares produce the hash; Arrays.hashCode counts null elements
        // as 0.
        return Arrays.hashCode(
                new Object[]{
                        startPositionUs,
                        periodId,
                        periodIndex,
                        mediaSource,
                        durationUs,
                        nextPeriodId,
                        nextPeriodIndex,
                        nextMediaSource,
                        requestedPositionUs,
                        contentPositionUs
                });
    }
}
