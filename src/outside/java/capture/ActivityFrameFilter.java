/*
 * Counts how many of a fixed set of library screens are started, using activity start and stop
 * callbacks, and turns that count into a frame-filter result. onActivityStarted and
 * onActivityStopped change activeCount when the activity's class name is in SKIPPED_ACTIVITIES.
 * shouldCapture only reads the count and returns true while it is nonzero. isEnabled always
 * returns true.
 */
package capture;

import android.app.Activity;

import com.jalvibex.library.RequestPermissionsActivity;
import com.jalvibex.library.activity.EditScreenshotActivity;
import com.jalvibex.library.activity.FeedbackActivity;
import com.jalvibex.library.send.SendBundleActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.lifecycle.ActivityCallbackAdapter;
import app.secure.SecureViewTracker;
import app.util2.Logger2;

public final class ActivityFrameFilter extends ActivityCallbackAdapter implements FrameFilter {
    /**
     * Matching uses the exact fully qualified class name, so a subclass of one of these activities
     * is not counted.
     */
    public static final ArrayList<String> SKIPPED_ACTIVITIES =
            new ArrayList<>(Arrays.asList(
                    RequestPermissionsActivity.class.getName(),
                    SendBundleActivity.class.getName(),
                    EditScreenshotActivity.class.getName(),
                    FeedbackActivity.class.getName()
            ));

    /**
     * Listed starts minus listed stops; it stays balanced only while each counted start is
     * followed by its stop callback.
     */
    public int activeCount = 0;

    public ActivityFrameFilter() {
    }

    @Override // capture.FrameFilter
    public boolean isEnabled() {
        return true;
    }

    @Override // capture.FrameFilter
    public boolean shouldCapture(SecureViewTracker stv, com.jalvibex.library.a_2 frame,
                                 boolean isForced, boolean isPending, long timestamp) {
        // Any nonzero count gives true and a log line, for example one listed screen that is
        // started and not yet stopped.
        boolean skip = activeCount != 0;
        if (skip) {
            Logger2.d("c", "skip frame");
        }
        return skip;
    }

    @Override // app.lifecycle.ActivityCallbackAdapter
    public void onActivityStarted(Activity activity) {
        boolean isTrackedActivity = activity != null
                && SKIPPED_ACTIVITIES.contains(activity.getClass().getName());
        if (isTrackedActivity) {
            activeCount++;
        }
    }

    @Override // app.lifecycle.ActivityCallbackAdapter
    public void onActivityStopped(Activity activity) {
        boolean isTrackedActivity = activity != null
                && SKIPPED_ACTIVITIES.contains(activity.getClass().getName());
        if (isTrackedActivity) {
            activeCount--;
        }
    }
}
