/*
 * Declares switching lifecycle event recording on and off for a tracker.
 */
package app.lifecycle;

public interface CaptureControl {
    void enableEvents();
    void disableEvents();
}
