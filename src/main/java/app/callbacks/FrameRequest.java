/*
 * Two-method contract: request is given a long timestamp, and cancel takes no arguments.
 */
package app.callbacks;

public interface FrameRequest {
    void request(long timestamp);
    void cancel();
}
