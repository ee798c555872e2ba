/*
 * Decides each frame from recent view visibility and the time since the last pending call. A
 * pending call stamps lastChangeTime, refreshes appForeground from the library singleton, and sets
 * dialogVisible if a web view tracker's view is shown or was visible within 1000 of the timestamp.
 * Every call then checks whether any tracked view is shown or was visible within 300. It returns
 * true within 1500 of the stamp when a web view was found, or within 700 (1500 if foregrounded)
 * when some view is visible. isEnabled returns false.
 */
package capture;

import android.view.View;

import java.util.Map;

import app.secure.SecureViewTracker;
import app.secure.TrackedView;
import app.secure.WebViewTracker;

public final class DialogFrameFilter implements FrameFilter {
    public long lastChangeTime    = 0L;
    public boolean dialogVisible  = false;
    public boolean appForeground  = false;

    public DialogFrameFilter() {
    }

    @Override // capture.FrameFilter
    public boolean isEnabled() {
        return false;
    }

    @Override // capture.FrameFilter
    public boolean shouldCapture(SecureViewTracker stv, com.jalvibex.library.a_2 frame,
                                 boolean isForced, boolean isPending, long timestamp) {
        com.jalvibex.library.c_2 instance = com.jalvibex.library.c_2.v();
        if (isPending) {
            lastChangeTime = timestamp;
            appForeground = instance.f().g();
            dialogVisible = false;

            synchronized (stv.lock) {
                for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                    TrackedView tv = e.getValue();
                    View view = e.getKey();
                    if (tv instanceof WebViewTracker
                            && (view.isShown() || tv.lastVisibleTime > timestamp - 1000)) {
                        dialogVisible = true;
                        break;
                    }
                }
            }
        }

        boolean hasVisibleView = false;
        synchronized (stv.lock) {
            for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                View view = e.getKey();
                TrackedView tv = e.getValue();
                if (view.isShown() || tv.lastVisibleTime > timestamp - 300) {
                    hasVisibleView = true;
                    break;
                }
            }
        }

        // lastChangeTime starts at 0, so until a pending call sets it, elapsed equals the
        // timestamp itself.
        long elapsed = timestamp - lastChangeTime;
        boolean veryRecent = elapsed < 700;
        boolean recent = elapsed < 1500;

        if (dialogVisible && elapsed < 1500) {
            return true;
        }

        if (hasVisibleView && (veryRecent || (appForeground && recent))) {
            return true;
        }

        return false;
    }
}
