/*
 * Frame filter contract: an enabled flag and a per-frame boolean decision over tracked views.
 */
package capture;

import app.secure.SecureViewTracker;

public interface FrameFilter {
    boolean isEnabled();

    boolean shouldCapture(SecureViewTracker secureViewTracker, com.jalvibex.library.a_2 frameScreenshot,
                          boolean isForced, boolean isPending, long timestamp);
}
