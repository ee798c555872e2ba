/*
 * Two capture modes; CaptureBase passes Video to both of its size queries.
 */
package app.capture;

public enum CaptureMode {
    Video,
    SingleFrame,
}
