/*
 * Tracks Android activity lifecycle callbacks. It counts started and resumed activities per class
 * name, remembers the resumed set and the last resumed activity, and writes general events plus
 * "app_state", "view" and "capture" traces into the event recorder. Every start records
 * foreground. Background is deferred: when a stop leaves no started activity, a task is scheduled
 * 1000 ms later, and a start in between cancels it. Capture fields are read and written under
 * captureState's monitor, and resumedActivities and currentActivityRef under lock. Each callback
 * forwards to delegateCallbacks and logs any Exception or OutOfMemoryError instead of throwing.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager;

import com.jalvibex.library.activity.EditScreenshotActivity;
import com.jalvibex.library.activity.FeedbackActivity;
import com.jalvibex.library.data.AppLifecycleListener;
import com.jalvibex.library.data.MultiWindowMode;
import com.jalvibex.library.send.SendBundleActivity;
import com.jalvibex.library.serverapi.data.event.GeneralEvent;
import com.jalvibex.library.serverapi.data.event.TraceEvent;
import com.jalvibex.library.util.ObjectUtils;

import app.measurement.CaptureState;
import app.events.EventFilter;
import builders.DefaultGeneralEventBuilder;
import app.util2.Logger2;
import app.work.runtime.DispatchRunnable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ActivityLifecycleTracker implements
        Application.ActivityLifecycleCallbacks,
        TraceSource,
        com.jalvibex.library.a_2 {

    /**
     * Shared capture flags (secure, blockers, upToDate); every access here synchronizes on this
     * object.
     */
    public final CaptureState captureState;
    /**
     * Guards resumedActivities and currentActivityRef so b() sees them updated together.
     */
    public final Object lock = new Object();
    // Mutable map is thread safe.
    public final ConcurrentHashMap<String, TraceEvent> traceEvents = new ConcurrentHashMap<>();
    /**
     * Stays true until a created, started or resumed callback runs; only then does
     * onActivityCreated notify lifecycleListener.
     */
    public boolean firstActivityPending = true;
    /**
     * Null means no first-activity notification is sent.
     */
    public AppLifecycleListener lifecycleListener;
    /**
     * Weak-keyed, so an activity that is garbage collected leaves the set even if its pause never
     * arrives.
     */
    public final Set<Activity> resumedActivities;
    // Key is an activity name.
    public final ConcurrentHashMap<String, Integer> startedActivityCounts;
    /**
     * Count per class name of resumed, not yet paused instances, kept by the same rules as
     * startedActivityCounts.
     */
    public final ConcurrentHashMap<String, Integer> resumedActivityCounts;
    /**
     * Last resumed activity; pausing does not clear it, so b() can return a paused activity while
     * it is still alive.
     */
    public WeakReference<Activity> currentActivityRef;
    /**
     * When non-null, it receives every lifecycle callback this tracker gets.
     */
    public Application.ActivityLifecycleCallbacks delegateCallbacks;
    /**
     * Raised on create and lowered on destroy of SendBundleActivity instances; j() reports whether
     * any exist.
     */
    public int sendBundleActivityCount;
    /**
     * Gates the per-callback general events and the recorder's "view" trace; app_state and capture
     * traces are written regardless.
     */
    public boolean eventsEnabled;
    public final ConcurrentHashMap<String, Long> startTimestamps; // <activity instance key, start timestamp>
    /**
     * Pending background report. Nothing here sets it back to null, so after the first one is
     * scheduled it stays non-null in the check in onActivityStarted.
     */
    public ScheduledFuture<?> backgroundTimer;
    public final EventFilter eventRecorder;

    /**
     * Cached result of i(), refreshed at most once per 50 ms.
     */
    public volatile MultiWindowMode multiWindowMode;
    /**
     * Time in ms of the last refresh; it starts at 0, so the first call to i() always refreshes.
     */
    public volatile long lastWindowCheckTime;

    public ActivityLifecycleTracker() {
        captureState = new CaptureState(this);
        resumedActivities = Collections.newSetFromMap(new WeakHashMap<>());
        startedActivityCounts = new ConcurrentHashMap<>();
        resumedActivityCounts = new ConcurrentHashMap<>();
        startTimestamps = new ConcurrentHashMap<>();
        sendBundleActivityCount = 0;
        eventsEnabled = true;
        eventRecorder = com.jalvibex.library.c_2.v().r();
    }

    /**
     * Returns the only resumed activity if exactly one is resumed. Otherwise - returns the last resumed activity, if it is still alive.
     */
    @Override
    public Activity b() {
        // With exactly one resumed activity, that set element is returned; with zero or several,
        // the weak reference is used and may yield null. For example, two activities resumed side
        // by side return whichever resumed last.
        synchronized (lock) {
            if (resumedActivities.size() == 1) {
                Activity currentActivity = null;

                synchronized (lock) {
                    for (Activity activity : resumedActivities) {
                        currentActivity = activity;
                        break;
                    }
                }

                if (currentActivity != null) return currentActivity;
            }

            final Activity currentActivity = currentActivityRef != null ? currentActivityRef.get() : null;
            return currentActivity;
        }
    }

    @Override
    public void enableEvents() {
        eventsEnabled = true;
    }

    @Override
    public void disableEvents() {
        eventsEnabled = false;
    }

    @Override
    public boolean e() {
        // Read under the same monitor that updateSecureWindowState and the blocker methods write
        // under.
        synchronized (captureState) {
            return captureState.secure || captureState.isBlocked();
        }
    }

    @Override
    public boolean a() {
        // True while any of the three library screens has a started instance.
        return startedActivityCounts.containsKey(SendBundleActivity.class.getName()) ||
                startedActivityCounts.containsKey(EditScreenshotActivity.class.getName()) ||
                startedActivityCounts.containsKey(FeedbackActivity.class.getName());
    }

    @Override
    public int c() {
        // Adds up the per-class counts, e.g. two MainActivity instances plus one other activity
        // gives 3.
        int totalCount = 0;
        for (Integer count : startedActivityCounts.values()) {
            if (count != null) {
                totalCount += count;
            }
        }

        return totalCount;
    }

    @Override
    public boolean g() {
        return i() != MultiWindowMode.No;
    }

    /**
     * Returns current multi window mode.
     */
    @Override
    public MultiWindowMode i() {
        final long currentTimestamp = System.currentTimeMillis();
        // Example: calls at t=1000 and t=1030 return the cached mode; a call at t=1051 reads it
        // again from the current activity.
        if (currentTimestamp - lastWindowCheckTime > 50) {
            final Activity currentActivity = b();
            if(currentActivity != null) {
                multiWindowMode = MultiWindowMode.get(currentActivity);
            } else {
                // Returns early without touching the cache or the timestamp, so the next call
                // checks again at once.
                return MultiWindowMode.No;
            }

            lastWindowCheckTime = currentTimestamp;
        }

        return multiWindowMode;
    }

    @Override
    public boolean j() {
        return sendBundleActivityCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            // Runs only before any earlier lifecycle callback; the flag is cleared at the end of
            // this try block.
            if (firstActivityPending && this.lifecycleListener != null) {
                this.lifecycleListener.onFirstActivityCreated(savedInstanceState);
            }

            if (delegateCallbacks != null) {
                delegateCallbacks.onActivityCreated(activity, savedInstanceState);
            }

            if (eventsEnabled) {
                // Event codes map to callbacks: 1 created, 2 started, 3 resumed, 4 paused, 5
                // stopped, 6 destroyed, 7 save state.
                eventRecorder.addEvent(DefaultGeneralEventBuilder.create(1, System.currentTimeMillis(), activity.getLocalClassName()), false);
            }

            if (activity instanceof SendBundleActivity) {
                sendBundleActivityCount++;
            }

            firstActivityPending = false;
        } catch (Exception | OutOfMemoryError ex) {
            Logger2.error("b", "Failed to handle activity created event.", ex);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            firstActivityPending = false;
            // Counting happens before the background timer is cancelled, so from here on
            // startedActivityCounts is non-empty and recordGoToBackground writes nothing.
            trackActivityStarted(activity);

            if (delegateCallbacks != null) {
                delegateCallbacks.onActivityStarted(activity);
            }

            // The previous app_state must be read before it is overwritten below, because the
            // check that follows depends on the old value.
            ConcurrentHashMap recordedTraces = eventRecorder.state.traces;
            Object organicAppState;
            if (!recordedTraces.containsKey("app_state")) {
                organicAppState = null;
            } else {
                organicAppState = ((TraceEvent) recordedTraces.get("app_state")).value;
            }

            TraceEvent appStateEvent = new TraceEvent(System.currentTimeMillis());
            appStateEvent.value = "foreground";
            traceEvents.put("app_state", appStateEvent);
            Logger2.info("b", "onGoToForeground");
            eventRecorder.putTrace("app_state", appStateEvent);

            if (backgroundTimer != null) {
                // cancel(false) leaves an already running task to finish; the non-empty count
                // above keeps that task from recording background.
                backgroundTimer.cancel(false);
            }

            // Report becoming active only when coming back from the background state.
            if ((backgroundTimer != null || com.jalvibex.library.c_2.v().d0()) &&
                    (organicAppState == null || organicAppState.toString().equals("background"))) {
                final GeneralEvent generalEvent = new GeneralEvent().withName("UIApplicationDidBecomeActiveNotification");
                eventRecorder.addEvent(generalEvent, true);
                // The foreground timestamp is stored from the event just added, so the two values
                // match.
                com.jalvibex.library.c_2.v().a.setLastAppGoToForegroundTimestamp(generalEvent.timestamp);
            }
            if (eventsEnabled) {
                eventRecorder.addEvent(DefaultGeneralEventBuilder.create(2, System.currentTimeMillis(), activity.getLocalClassName()), false);
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger2.error("b", "Failed to handle activity started event.", ex);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            firstActivityPending = false;
            synchronized (lock) {
                resumedActivities.add(activity);
                currentActivityRef = new WeakReference<>(activity);
            }

            // The check is by class name, not instance. A resume with no recorded start runs the
            // whole started path, including delegate forwarding.
            if (!startedActivityCounts.containsKey(activity.getClass().getName())) {
                onActivityStarted(activity);
            }

            int rotation = activity.getWindow().getAttributes().rotationAnimation;
            // The FLAG_SECURE state is taken from whichever window resumed most recently.
            updateSecureWindowState(activity);
            incrementCount(activity, resumedActivityCounts);

            if (delegateCallbacks != null) {
                delegateCallbacks.onActivityResumed(activity);
            }

            TraceEvent viewEvent = new TraceEvent(System.currentTimeMillis());
            viewEvent.value = activity.getLocalClassName();
            // Stored locally every time, so getTraceEvents reports the view even while events are
            // disabled.
            traceEvents.put("view", viewEvent);
            if (eventsEnabled) {
                eventRecorder.putTrace("view", viewEvent);
                eventRecorder.addEvent(DefaultGeneralEventBuilder.create(3, System.currentTimeMillis(), activity.getLocalClassName()), false);
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger2.error("b", "Failed to handle activity resumed event.", ex);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            synchronized (lock) {
                // Only the set entry is removed; currentActivityRef keeps pointing at the paused
                // activity.
                resumedActivities.remove(activity);
            }
            decrementCount(activity, resumedActivityCounts);

            if (delegateCallbacks != null) {
                delegateCallbacks.onActivityPaused(activity);
            }

            if (eventsEnabled) {
                eventRecorder.addEvent(DefaultGeneralEventBuilder.create(4, System.currentTimeMillis(), activity.getLocalClassName()), false);
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger2.error("b", "Failed to handle activity paused event.", ex);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try {
            trackActivityStopped(activity);

            if (delegateCallbacks != null) {
                delegateCallbacks.onActivityStopped(activity);
            }

            // The map is empty only after the last started instance's count has been removed. The
            // future is kept so that the next start can cancel it.
            if (startedActivityCounts.isEmpty()) {
                // Report going to background after a short delay, unless an activity starts meanwhile.
                backgroundTimer = com.jalvibex.library.c_2.v().G().schedule(new DispatchRunnable(this, 14),
                                                         1000,
                                                         TimeUnit.MILLISECONDS);
            }

            if (eventsEnabled) {
                eventRecorder.addEvent(DefaultGeneralEventBuilder.create(5, System.currentTimeMillis(), activity.getLocalClassName()), false);
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger2.error("b", "Failed to handle activity stopped event.", ex);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        try {
            if (delegateCallbacks != null) {
                delegateCallbacks.onActivitySaveInstanceState(activity, outState);
            }

            if (eventsEnabled) {
                eventRecorder.addEvent(DefaultGeneralEventBuilder.create(7, System.currentTimeMillis(), activity.getLocalClassName()), false);
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger2.error("b", "Failed to handle activity save instance state event.", ex);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        try {
            if (delegateCallbacks != null) {
                delegateCallbacks.onActivityDestroyed(activity);
            }

            if (eventsEnabled) {
                eventRecorder.addEvent(DefaultGeneralEventBuilder.create(6, System.currentTimeMillis(), activity.getLocalClassName()), false);
            }

            if (activity instanceof SendBundleActivity) {
                sendBundleActivityCount--;
            }
        } catch (Exception | OutOfMemoryError ex) {
            Logger2.error("b", "Failed to handle activity destroyed event.", ex);
        }
    }

    /**
     * Start times are keyed per instance, while counts are keyed per class.
     */
    public void trackActivityStarted(Activity activity) {
        incrementCount(activity, startedActivityCounts);
        startTimestamps.put(ObjectUtils.getInstanceKey(activity), System.currentTimeMillis());
        synchronized (captureState) {
            // Marks the capture state as stale after each start or stop.
            captureState.upToDate = false;
        }
        // The capture trace is "paused" when the library call returns true and "active" otherwise.
        eventRecorder.putTrace("capture", new TraceEvent(System.currentTimeMillis()).withValue(com.jalvibex.library.c_2.v().c0() ? "paused" : "active"));
    }

    public void trackActivityStopped(Activity activity) {
        decrementCount(activity, startedActivityCounts);
        startTimestamps.remove(ObjectUtils.getInstanceKey(activity));
        synchronized (captureState) {
            captureState.upToDate = false;
        }
        // Unlike the other capture traces, this one is stamped 1 ms before the current time.
        eventRecorder.putTrace("capture", new TraceEvent(System.currentTimeMillis() - 1).withValue(com.jalvibex.library.c_2.v().c0() ? "paused" : "active"));
    }

    /**
     * Example: the first start of MainActivity stores 1, and a second instance raises it to 2.
     */
    public static void incrementCount(Activity activity, ConcurrentHashMap<String, Integer> map) {
        String key = activity.getClass().getName();
        if (!map.containsKey(key)) {
            map.put(key, 1);
        } else {
            map.put(key, map.get(key) + 1);
        }
    }

    public static void decrementCount(Activity activity, ConcurrentHashMap<String, Integer> map) {
        String key = activity.getClass().getName();
        // A stop without a matching start is ignored, so counts never drop below 1.
        if (!map.containsKey(key)) {
            return;
        }

        Integer count = map.get(key);
        // At 1 the entry is removed rather than set to 0, which lets isEmpty() in
        // onActivityStopped and recordGoToBackground mean that nothing is started.
        if (count == 1) {
            map.remove(key);
        } else {
            map.put(key, count - 1);
        }
    }

    public void updateSecureWindowState(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        // Bit test against the window's layout flags; any other flags set alongside do not matter.
        boolean secure = (flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
        synchronized (captureState) {
            captureState.secure = secure;
        }
        eventRecorder.putTrace("capture", new TraceEvent(System.currentTimeMillis()).withValue(com.jalvibex.library.c_2.v().c0() ? "paused" : "active"));
    }

    public void addCaptureBlocker(String description) {
        // Blockers are added and removed by their description string, so the remove call must pass
        // the same text as the add call.
        synchronized (captureState) {
            captureState.blockers.add(description);
            captureState.upToDate = false;
        }
        // The trace is written after the monitor is released, so the recorder call does not run
        // while holding captureState.
        eventRecorder.putTrace("capture", new TraceEvent(System.currentTimeMillis()).withValue(com.jalvibex.library.c_2.v().c0() ? "paused" : "active"));
    }

    public void removeCaptureBlocker(String description) {
        synchronized (captureState) {
            captureState.blockers.remove(description);
            captureState.upToDate = false;
        }
        eventRecorder.putTrace("capture", new TraceEvent(System.currentTimeMillis()).withValue(com.jalvibex.library.c_2.v().c0() ? "paused" : "active"));
    }

    @Override
    public HashMap<String, TraceEvent> getTraceEvents() {
        // The result is a plain HashMap snapshot, so callers can change it without touching the
        // live traces.
        final HashMap<String, TraceEvent> result = new HashMap<>(traceEvents.size());
        for (Map.Entry<String, TraceEvent> e : traceEvents.entrySet()) {
            result.put(e.getKey(), e.getValue());
        }

        final long ts = System.currentTimeMillis();
        // The capture value is computed fresh on every call instead of being read from the stored
        // traces.
        result.put("capture", new TraceEvent(ts).withValue(com.jalvibex.library.c_2.v().c0() ? "paused" : "active"));

        return result;
    }

    @Override
    public boolean a(Class activityClass) {
        // Matches on the exact class name, so a subclass instance does not count for its parent
        // class.
        return startedActivityCounts.containsKey(activityClass.getName());
    }

    @Override
    public void a(List list) {
        // Appends the instance-key/start-time entries of startTimestamps; the raw list receives
        // Map.Entry elements.
        list.addAll(startTimestamps.entrySet());
    }

    public static void recordGoToBackground(final ActivityLifecycleTracker owner) {
        // Records nothing if an activity has started since the report was scheduled.
        if (owner.startedActivityCounts.isEmpty()) {
            Logger2.info("b", "onGoToBackground");
            // Backdated by 1000 ms, the same delay onActivityStopped schedules with.
            long timestamp = System.currentTimeMillis() - 1000;
            TraceEvent appStateEvent = new TraceEvent(timestamp);
            appStateEvent.value = "background";
            owner.traceEvents.put("app_state", appStateEvent);
            EventFilter eventRecorder = owner.eventRecorder;
            eventRecorder.putTrace("app_state", appStateEvent);
            eventRecorder.addEvent(new GeneralEvent(timestamp).withName("UIApplicationDidEnterBackgroundNotification"), false);
        }
    }
}
