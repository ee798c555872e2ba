/*
 * Immutable pairing of a timestamp value with an integer index.
 */
package app.dispatch;

public final class TimestampOffset {
    public final int index;
    public final long timeUs;

    public TimestampOffset(long timeUs, int index) {
        this.timeUs = timeUs;
        this.index = index;
    }
}
