/*
 * Single-method callback that is handed a Frame through onFrame.
 */
package app.callbacks;

import app.frame.Frame;

public interface FrameCallback {
    void onFrame(Frame frame);
}
