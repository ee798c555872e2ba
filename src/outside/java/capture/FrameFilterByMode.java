/*
 * Applies one of eight capture rules to the views registered in the SecureViewTracker, chosen by
 * the mode fixed at construction. Every rule that scans trackedViews holds stv.lock during the
 * scan. The web-view rule also takes each tracker's event-list lock inside that lock, always outer
 * first, then inner. Rules that measure age use System.currentTimeMillis, and the timestamp and
 * isPending arguments go unused. isForced matters only in mode 1, and only mode 5 reports itself
 * as enabled.
 */
package capture;

import android.app.Activity;
import android.view.View;

import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.util.gui.ViewUtils;

import java.util.Map;

import app.secure.SecureViewTracker;
import app.secure.TrackedView;
import app.secure.WebViewTracker;

public final class FrameFilterByMode implements FrameFilter {
    /**
     * Picks the branch in shouldCapture; values other than 0 to 6 fall to the default update-since
     * scan.
     */
    public final int mode;

    public FrameFilterByMode(int mode) {
        this.mode = mode;
    }

    @Override // capture.FrameFilter
    public final boolean isEnabled() {
        switch (mode) {
            case 5:
                return true;
            default:
                return false;
        }
    }

    @Override // capture.FrameFilter
    public final boolean shouldCapture(SecureViewTracker stv, com.jalvibex.library.a_2 frame,
                                       boolean isForced, boolean isPending, long timestamp) {
        switch (mode) {
            case 0:
                // Shortly after the app came to the foreground
                if (System.currentTimeMillis()
                        - com.jalvibex.library.c_2.v().a.getLastAppGoToForegroundTimestamp() < 1000L) {
                    synchronized (stv.lock) {
                        for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                            // Ignored trackers never count, even when their view is shown.
                            if (e.getKey().isShown() && !e.getValue().ignored) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            case 1: {
                com.jalvibex.library.c_2 instance = com.jalvibex.library.c_2.v();
                InternalVideoMode videoMode = instance.L().k();
                boolean skip = false;
                // Only the V2 video mode can return true; any other mode returns false without
                // reading or storing focus state.
                if (videoMode == InternalVideoMode.V2) {
                    int state = instance.o().D(instance.i());
                    boolean hasAppWindowFocus = ViewUtils.hasAppWindowFocus(instance.i());
                    // Every V2 check stores the freshly read focus flag through the singleton
                    // before deciding.
                    com.jalvibex.library.c_2.v().a.setAppWindowHasFocus(hasAppWindowFocus);
                    long sinceFocused = System.currentTimeMillis()
                            - com.jalvibex.library.c_2.v().a.getLastAppWindowFocusedTimestamp();
                    // True when state is 1 and the window either lacks focus or, for a non-forced
                    // frame, gained focus under 150 ms ago; for example, focused 100 ms ago and
                    // not forced gives true.
                    if (state == 1 && (!hasAppWindowFocus || !isForced && sinceFocused < 150L)) {
                        skip = true;
                    }
                }
                return skip;
            }
            case 2: {
                long now = System.currentTimeMillis();
                Long lastTimestamp = stv.lastTimestamp;
                // A recent event widens the window after a dialog was closed
                long delay = lastTimestamp != null && lastTimestamp.longValue() >= now - 2500L ? 1500L : 1000L;
                // Example: if lastTimestamp was 2000 ms ago the window is 1500 ms, so a dialog
                // closed 1200 ms ago still leads to a view scan. If lastTimestamp is null or 3000
                // ms old the window is 1000 ms, and the same case returns false.
                if (now - com.jalvibex.library.c_2.v().a.getLastCloseDialogTimestamp() < delay) {
                    synchronized (stv.lock) {
                        for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                            if (!e.getValue().ignored && e.getValue().isVisible(e.getKey())) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            case 3:
                // True only within 1000 ms of the recorded close time, and only while
                // hasActiveViews also reports true.
                return System.currentTimeMillis()
                        - com.jalvibex.library.c_2.v().a.getCloseNotOnlyDialogTimestamp() < 1000L
                        && stv.hasActiveViews();
            case 4: {
                // Same 500 ms look-back as the default branch, but it asks hasChangeSince instead
                // of hasUpdateSince.
                long since = System.currentTimeMillis() - 500L;
                synchronized (stv.lock) {
                    for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                        if (e.getValue().hasChangeSince(since)) {
                            return true;
                        }
                    }
                }
                return false;
            }
            case 5:
                return hasViewInActivity(stv, frame, isForced, isPending, timestamp);
            case 6:
                return hasRecentWebViewEvents(stv, frame, isForced, isPending, timestamp);
            default: {
                long since = System.currentTimeMillis() - 500L;
                synchronized (stv.lock) {
                    for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                        if (e.getValue().hasUpdateSince(since)) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
    }

    /**
     * True only when the frame's c() value is at least 2, its activity is non-null, and some
     * non-ignored tracked view has exactly that activity object as its context. The comparison is
     * by reference.
     */
    private boolean hasViewInActivity(SecureViewTracker stv, com.jalvibex.library.a_2 frame,
                                      boolean isForced, boolean isPending, long timestamp) {
        if (frame.c() >= 2) {
            Activity activity = frame.b();
            if (activity != null) {
                synchronized (stv.lock) {
                    for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                        if (e.getKey().getContext() == activity && !e.getValue().ignored) {
                            return true;
                        }
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Runs two passes under stv.lock. The first asks web view trackers whose view is shown or was
     * visible in the last 150 ms for a visible event in that span. The second asks every web view
     * tracker for any recent event in the last 500 ms. A hit in either pass returns true.
     */
    private boolean hasRecentWebViewEvents(SecureViewTracker stv, com.jalvibex.library.a_2 frame,
                                           boolean isForced, boolean isPending, long timestamp) {
        long now = System.currentTimeMillis();
        long visibleSince = now - 150L;
        boolean hasVisibleEvent = false;
        synchronized (stv.lock) {
            for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                if (!(e.getValue() instanceof WebViewTracker)
                        || !e.getKey().isShown() && e.getValue().lastVisibleTime < visibleSince) {
                    continue;
                }
                WebViewTracker tracker = (WebViewTracker) e.getValue();
                boolean found;
                // Each event list is locked on its own object while it is read, nested inside
                // stv.lock.
                synchronized (tracker.visibleEvents) {
                    found = tracker.visibleEvents.hasEventSince(visibleSince);
                }
                if (found) {
                    hasVisibleEvent = true;
                    break;
                }
            }
        }
        long recentSince = now - 500L;
        boolean hasRecentEvent = false;
        synchronized (stv.lock) {
            for (Map.Entry<View, TrackedView> e : stv.trackedViews.entrySet()) {
                if (!(e.getValue() instanceof WebViewTracker)) {
                    continue;
                }
                WebViewTracker tracker = (WebViewTracker) e.getValue();
                boolean found;
                synchronized (tracker.recentEvents) {
                    found = tracker.recentEvents.hasEventSince(recentSince);
                }
                if (found) {
                    hasRecentEvent = true;
                    break;
                }
            }
        }
        return hasVisibleEvent || hasRecentEvent;
    }
}
