/*
 * Runs the SDK's recording lifecycle from one process-wide instance. Launch sets up shared
 * SdkContext state, registers activity, crash, shake and app-state listeners, then starts or
 * restarts a recording session; the public static methods pass reports, events, secure-view
 * settings and network hooks on to collaborators. Recording moves through InternalState under
 * stateLock: startWithActivity resumes listener components, startScreenCaptureResume2 begins
 * capture, and screenCaptureListener marks capture finished, while a pause asked for mid-start is
 * queued as PauseRequested and carried out when the capture callback fires. Reports pause
 * recording through stopSynchronized, hand data to ReportSender through sendBundle and usually
 * call restart, which opens a new events file and session index. Going to the background pauses
 * and stamps a time; returning compares the elapsed seconds with the session timeout to choose
 * between resuming and restarting.
 */
package com.jalvibex.library;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebMessagePort;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalvibex.library.activity.FeedbackActivity;
import com.jalvibex.library.attachment.AttachmentUtils;
import com.jalvibex.library.attachment.ExtendedReport;
import com.jalvibex.library.attachment.ReportAttachmentsProvider;
import com.jalvibex.library.data.AdditionalDataCapture;
import com.jalvibex.library.data.AppLifecycleListener;
import com.jalvibex.library.data.JalvibexAppearance;
import com.jalvibex.library.data.CompositeVideoInfo;
import com.jalvibex.library.data.CrashInfo;
import com.jalvibex.library.data.DiskMemoryLevel;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.data.IssueSeverity;
import com.jalvibex.library.data.IssueType;
import com.jalvibex.library.data.NoVideoReason;
import com.jalvibex.library.data.PersistentCompositeVideoInfo;
import com.jalvibex.library.data.ReportType;
import com.jalvibex.library.data.SendBundleInfo;
import com.jalvibex.library.data.SkipFrameEvent;
import com.jalvibex.library.events.JalvibexLogLevel;
import com.jalvibex.library.feedback.OnNewFeedbackListener;
import com.jalvibex.library.lifecycle.LifecycleEventListener;
import com.jalvibex.library.lifecycle.LifecycleEventTypes;
import com.jalvibex.library.logs.LogFilter;
import com.jalvibex.library.network.NetworkEventFilter;
import com.jalvibex.library.resourcestore.SessionStore;
import com.jalvibex.library.screencapture.service.MediaProjectionService;
import com.jalvibex.library.send.OnChangeReportFieldsListener;
import com.jalvibex.library.send.ReportFields;
import com.jalvibex.library.send.ReportFieldsFilter;
import com.jalvibex.library.send.ReportSender;
import com.jalvibex.library.send.SendBundleActivity;
import com.jalvibex.library.serverapi.data.CreateIssueRequest;
import com.jalvibex.library.serverapi.data.ScreenshotAttrs;
import com.jalvibex.library.serverapi.data.event.GeneralEvent;
import com.jalvibex.library.serverapi.data.event.TraceEvent;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.ExceptionUtils;
import com.jalvibex.library.util.ObjectUtils;
import com.jalvibex.library.util.RectUtils;
import com.jalvibex.library.util.StringUtils;
import com.jalvibex.library.util.gui.ViewUtils;
import com.squareup.picasso.OkHttp3Downloader;

import io.ktor.client.HttpClient;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.capture.BooleanCallback;
import capture.FinalFrameTask;
import capture.FrameCache;
import capture.FrameRenderer;
import app.capture.SurfaceCapture;
import capture.UnityCapture;
import app.capture.VideoRecorder;

import secure.SecureFragmentCallbacks;
import app.secure.SecureViewTracker;
import app.secure.TrackedView;
import secure.TrackedWebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.apache.commonscopy.io.FilenameUtils;
import org.apache.commonscopy.lang3.math.NumberUtils;

import squareup.seismiccopy.ShakeDetector;

import app.logcat.LogcatManager;
import diagnostics.AnrWatchdog;
import diagnostics.CrashListener;
import app.crash.NativeCrashHandler;
import app.crash.NativeLibLoader;
import c.ViewTreeCapturer;
import network.capture.NetworkEventReporter;
import hierarchy.ViewHierarchy;
import app.lifecycle.ActivityCallbackAdapter;
import app.lifecycle.ActivityLifecycleTracker;
import app.lifecycle.CompositeEventListener;
import lifecycle.RecordingComponent;
import app.lifecycle.TraceSource;
import app.lifecycle.SystemInfoPoller;
import app.lifecycle.EventSink;
import app.lifecycle.PropertySource;
import events.EventStore;
import events.EventStorage;
import events.AppStateEvent;
import app.websocket.TrackedWebSocket;
import feedback.FeedbackManager;
import notifier.LifecycleNotifier;
import app.util2.Logger2;
import app.util2.AppExecutor;
import common.NetworkLogging;
import store.SecureActivityList;
import tasks.PeriodicTask;
import jalvibex.input.TouchMonitor;

/**
 * Holds all mutable recorder state in one singleton reached through getInstance(). The start and
 * pause sequences, including work posted through AppExecutor by startWithActivity, run while
 * holding stateLock.
 */
public class JalvibexInternal {
    /**
     * Recording phases in start order: Paused, then ListenersResumed once components run, then
     * ScreenCaptureResumeStarted while capture is starting, then ScreenCaptureResumeFinished after
     * the capture callback. PauseRequested marks a pause asked for before the start finished.
     * changeState keeps the prior value in previousState, so a quick return to the foreground can
     * undo the queued pause.
     */
    public enum InternalState {
        Paused,
        ListenersResumed,
        ScreenCaptureResumeStarted,
        ScreenCaptureResumeFinished,
        PauseRequested
    }

    /**
     * Why recording is paused. Of these, completePause acts on Reporting only, where it captures
     * the view hierarchy before the follow-up runs; the other reasons are passed along without
     * further effect in this class.
     */
    public enum PauseReason {
        Reporting,
        Background,
        InternalUI,
        ResourcesInsufficiency,
        Other
    }

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile JalvibexInternal instance;

    private static final String logTag = "JalvibexInternale";

    public static final String libraryTag = "JalvibexInternal";
    /**
     * Set by the Activity launch overloads. It lets showNotificationIfNeeded go ahead before any
     * activity has been counted as started, as long as the remembered activity can still be used.
     */
    private boolean launchedFromActivity;

    /**
     * Service mode read during a repeated launch. It is held until the next
     * startScreenCaptureResume2, which applies it to SdkContext and then clears it.
     */
    public static class ServiceModeState {
        final boolean serviceMode;

        public ServiceModeState(boolean serviceMode) {
            this.serviceMode = serviceMode;
        }
    }

    /**
     * Recorder used by the current capture run. startScreenCaptureResume2 sets it;
     * stopScreenCapture clears it when keepCache is true, and the next start then fetches
     * VideoRecorder.getInstance() again.
     */
    private VideoRecorder screenCapture;
    /**
     * Weak references, so the SDK does not keep the application or a finished activity alive. Code
     * reads them through getApplication and getLastActivity, which return null once the referent
     * is cleared.
     */
    private WeakReference<Application> mApplication;
    private WeakReference<Activity> mLastActivity;
    private LogcatManager logCollector;
    private AnrWatchdog anrWatchdog;

    /**
     * Components that startWithActivity starts and completePause stops, in insertion order.
     * registerActivityCallbacks guards each addition with a null, initialized or contains check.
     * traceEventsProvider merges their trace events.
     */
    private final ArrayList<TraceSource> lifecycleComponents = new ArrayList<TraceSource>();

    /**
     * Set when the report or feedback activity is started, and cleared when a report result
     * arrives or an activity start resumes recording. setBackgroundSession mirrors it to the
     * session store, and launch restores it from there. While it is set, background events only
     * stop polling and capture, and foreground events are ignored.
     */
    private boolean backgroundSession;

    /**
     * Wall-clock time stamped at the end of launchInternal. crashListener measures against it to
     * flag crashes in the first five seconds.
     */
    private long launchTimeMillis;

    /**
     * Volatile because public API calls on any thread check it. It is set at the end of a first
     * launch and cleared by stop().
     */
    private volatile boolean launched;

    private ShakeDetector shakeDetector;

    /**
     * onSendBundleActivityStarted reads it outside stateLock, hence volatile. All writes go
     * through changeState.
     */
    private volatile InternalState state = InternalState.Paused;
    private volatile InternalState previousState;

    /**
     * Service mode waiting to be applied at the next capture start. Only a repeated launch sets
     * it.
     */
    private ServiceModeState serviceModeState;

    /**
     * Report type, origin and bundle kept while a ReportFieldsFilter edits the fields
     * asynchronously. The two OnChangeReportFieldsListener fields read them back when the filter
     * calls onChanged.
     */
    private ReportType pendingReportType;
    private String pendingReportSource;
    private SendBundleInfo pendingSendBundle;
    private ReportFieldsFilter reportFieldsFilter;
    private AdditionalDataCapture additionalDataCapture;

    /**
     * Guards state changes and the start and pause sequences. Runnables posted by
     * startWithActivity take it again on the executor thread.
     */
    private final Object stateLock = new Object();
    private final Object fallbackLock = new Object();
    /**
     * Set when onActivityCreated has already started recording, so the matching onActivityStarted
     * does not start a second time. onActivityStopped clears it.
     */
    private boolean activityTransitioning;

    /**
     * Makes startVideoSegment run once per launch. It is set after the first segment and reset
     * only by stop().
     */
    private boolean reportFlowActive = false;

    /**
     * Called by the ReportFieldsFilter before the report screen opens. It merges the edited fields
     * into the kept bundle, then opens the send activity with the kept type and origin.
     */
    private OnChangeReportFieldsListener beforeReportFieldsListener = new OnChangeReportFieldsListener() {
        @Override
        public void onChanged(ReportFields reportFields) {
            Logger2.debug(logTag, "mBeforeReportCreatedListener onChanged() is called");
            copyReportFields(reportFields, pendingSendBundle);
            startSendBundleActivity(pendingReportType, pendingReportSource, pendingSendBundle);
        }
    };

    /**
     * Called by the filter after a forced report result. It merges the edited fields, sends the
     * kept bundle directly with video and restarts, finishing what onSendBundleActivityResult left
     * pending.
     */
    private OnChangeReportFieldsListener afterReportFieldsListener = new OnChangeReportFieldsListener() {
        @Override
        public void onChanged(ReportFields reportFields) {
            Logger2.debug(logTag, "mAfterReportCreatedListener onChanged() is called");
            copyReportFields(reportFields, pendingSendBundle);
            getInstance().deliverBundle(pendingSendBundle, true);
            Logger2.debug(logTag, "Calling restart() inside OnChangeReportFieldsListener()");
            getInstance().restart();
        }
    };

    /**
     * Invoked when capture has started; startScreenCaptureResume2 calls it directly with false for
     * non-projection modes. It finishes the capture phase: a pending session restore is completed
     * and sending resumes, the state becomes ScreenCaptureResumeFinished, and then a pause queued
     * as PauseRequested is carried out, or else shake detection and the notification are started.
     */
    private final BooleanCallback screenCaptureListener = new BooleanCallback() {
        @Override
        public void onChanged(boolean needToRestart) {
            SdkContext context = SdkContext.getInstance();
            // RecordingNotStarted is the placeholder reason that restart() sets. Once capture
            // reports in, that value alone is replaced with Unknown, and other reasons are left as
            // they are.
            if (context.getNoVideoReason() == NoVideoReason.RecordingNotStarted) {
                Logger2.debug(logTag, "mScreenCaptureInitializedListener: NoVideoReason.Unknown");
                context.setNoVideoReason(NoVideoReason.Unknown);
            }
            synchronized (stateLock) {
                if (SessionHelper.isRestorePending(context.getSessionStore())) {
                    SessionHelper.completeRestore(context);
                    ReportSender.getInstance().resumeSending();
                }
                // Read before changeState, which overwrites state; the queued pause can only be
                // detected from the old value.
                InternalState oldState = state;
                changeState(InternalState.ScreenCaptureResumeFinished);
                if (oldState == InternalState.PauseRequested) {
                    // A pause arrived while capture was starting, so it is carried out now that
                    // capture can be stopped.
                    stopSynchronized(true, PauseReason.Other, null);
                } else if (getApplication() != null) {
                    if (context.getOptions().isShakeEnabled()) {
                        SensorManager sensorManager = (SensorManager) getApplication().getSystemService(Context.SENSOR_SERVICE);
                        // From API 31 (S) the game sensor rate is passed explicitly; older
                        // versions use the detector's default rate.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            shakeDetector.start(sensorManager, SensorManager.SENSOR_DELAY_GAME);
                        } else {
                            shakeDetector.start(sensorManager);
                        }
                    }
                    showNotificationIfNeeded();
                }
            }
            // Tells JalvibexUnityAdapter that recording began, passing on whether a restart was
            // needed.
            if (context.isWrapper("unity")) {
                JalvibexUnityAdapter.onRecordingStarted(needToRestart);
            }
        }
    };

    /**
     * Handles a crash from the crash handler. Recording is stopped first, then the bundle is sent
     * under the session index read before nextSession() moves the file store on. The crash key,
     * time and index are stored for the next launch, which reports RelaunchedAfterCrash.
     */
    private final CrashListener crashListener = new CrashListener() {
        @Override
        public void onCrash(final CrashInfo crashInfo) {
            stopSynchronized(true, PauseReason.Other, null);
            SdkContext context = SdkContext.getInstance();
            // Read before nextSession(), so the report points at the session in which the crash
            // happened.
            int reportSession = context.getFileStore().getSessionIndex();
            crashInfo.uuid = context.getSessionUuid();
            SendBundleInfo sendBundle = new SendBundleInfo(context.getNoVideoReason(),
                    crashInfo.exception.name,
                    crashInfo.exception.reason,
                    context.getOptions().getCrashSeverity()
            );
            sendBundle.Type = IssueType.Crash;
            sendBundle.CrashInfo_2 = crashInfo;
            sendBundle.Email = context.getEmail();

            deliverBundle(sendBundle, true);

            context.getFileStore().nextSession();
            context.getSessionStore().setCrashed(true);
            context.getSessionStore().setCrashSessionKey(context.getSessionKey());
            context.getSessionStore().setCrashTime(System.currentTimeMillis());
            context.getSessionStore().setCrashSessionIndex(reportSession);

            // Example: launch finished at t = 100 000 ms and the crash comes at 104 200 ms. 4 200
            // <= 5 000, so the next launch sees an app-launch crash and, with DetectAppLaunchCrash
            // set, sends pending reports synchronously.
            long passAfterStart = new Date().getTime() - launchTimeMillis;
            if (passAfterStart <= 5000L) {
                Logger2.debug(logTag, "AppLaunchCrash detected within 5sec launch period");
                context.getSessionStore().setAppLaunchCrash(true);
            }
        }
    };

    /**
     * Receives dispatcher events through CompositeEventListener and reacts only to app_state, and
     * only after launch. The handling runs on AppExecutor rather than on the dispatching thread.
     */
    private final EventSink appStateListener = new EventSink() {
        @Override
        public void onEvent(String eventName, final Object value) {
            if (!launched) return;

            if ("app_state".equals(eventName)) {
                AppExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String text = value.toString();
                            AppStateEvent appState = null;
                            // Maps the event text to the AppStateEvent whose value matches.
                            // Unmatched text leaves null, which handleAppStateChanged2 treats like
                            // a foreground event because it only tests for Background.
                            for (AppStateEvent candidate : AppStateEvent.values()) {
                                if (candidate.value.equals(text)) {
                                    appState = candidate;
                                    break;
                                }
                            }
                            handleAppStateChanged2(appState);
                        } catch (Exception e) {
                            Logger2.error(logTag, "Failed to handle app state change.", e);
                        } catch (OutOfMemoryError err) {
                            // OutOfMemoryError is logged too, rather than thrown out of the
                            // executor task.
                            Logger2.error(logTag, "Failed to handle app state change.", err);
                        }
                    }
                });
            }
        }
    };

    /**
     * A detected shake opens the report flow as ShakeDevice, with no origin and no preset bundle.
     * The detector is started in screenCaptureListener and stopped in completePause.
     */
    private final ShakeDetector.Listener shakeListener = new ShakeDetector.Listener() {
        @Override
        public void hearShake() {
            showReportDialogInternal2(ReportType.ShakeDevice, null, null);
        }
    };

    /**
     * Given to the activity tracker in the constructor. When the first activity is created without
     * saved state, applyRestartState receives true; onActivityCreated passes false when state is
     * restored.
     */
    private final AppLifecycleListener appLifecycleListener = new AppLifecycleListener() {
        @Override
        public void onFirstActivityCreated(Bundle savedInstanceState) {
            if (savedInstanceState == null) {
                VideoRecorder.getInstance().applyRestartState(true);
            }
        }
    };

    /**
     * Activity lifecycle hooks that ActivityLifecycleTracker forwards. They keep mLastActivity
     * current, pass events to the touch monitor and the recorder overlay, start recording when an
     * activity appears during a start in progress, and maintain secure-view registrations.
     */
    private final ActivityCallbackAdapter activityCallbacks = new ActivityCallbackAdapter() {
        @Override
        public void onActivityCreated(final Activity activity, final Bundle savedInstanceState) {
            synchronized(stateLock) {
                if (savedInstanceState != null) {
                    VideoRecorder.getInstance().applyRestartState(false);
                }
                // In the two starting phases the new activity is the one to capture, so the start
                // runs again with it. activityTransitioning stops onActivityStarted from repeating
                // this.
                if (state == InternalState.ListenersResumed || state == InternalState.ScreenCaptureResumeStarted) {
                    startWithActivity(activity);
                    activityTransitioning = true;
                }
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized(stateLock) {
                // startScreenCaptureResume2 skips capture while the permissions activity is
                // active. Destroying it during a start runs the start again with the last
                // activity.
                if (activity instanceof RequestPermissionsActivity) {
                    if (state == InternalState.ListenersResumed || state == InternalState.ScreenCaptureResumeStarted) {
                        Logger2.debug(logTag, "Calling start() inside onActivityDestroyed(activity) with activity " + activity);
                        startWithoutActivity();
                    }
                }
            }

            if (SdkContext.getInstance().getSecureViewTracker() != null) {
                SecureViewTracker webTracker = SdkContext.getInstance().getSecureViewTracker();
                Logger2.debug("j", "onActivityDestroyed ".concat(activity.getClass().getName()));
                synchronized (webTracker.lock) {
                    // Web views keep message ports open; release them with the activity.
                    for (Map.Entry entry : (Set<Map.Entry>) webTracker.secureViews.entrySet()) {
                        if (entry.getValue() instanceof TrackedWebView) {
                            TrackedWebView trackedWebView = (TrackedWebView) entry.getValue();
                            WebMessagePort[] ports = trackedWebView.ports;
                            if (ports != null) {
                                try {
                                    ports[0].close();
                                } catch (Exception e) {}
                                try {
                                    trackedWebView.ports[1].close();
                                } catch (Exception e) {}
                                trackedWebView.ports = null;
                            }
                        }
                    }
                }
            }

        }

        @Override
        public void onActivityPaused(final Activity activity) {
            if (SdkContext.getInstance().getTouchMonitor() != null) {
                SdkContext.getInstance().getTouchMonitor().onActivityPaused(activity);
            }

        }

        @Override
        public void onActivityResumed(final Activity activity) {
            // Resume always replaces the last activity; onActivityStarted only fills mLastActivity
            // when it is empty.
            mLastActivity = new WeakReference<Activity>(activity);
            Logger2.debug(logTag, "mLastActivity is set to " + activity + " in onActivityResumed()");
            if (SdkContext.getInstance().getTouchMonitor() != null) {
                SdkContext.getInstance().getTouchMonitor().onActivityResumed(activity);
            }
            if (JalvibexInternal.this.screenCapture != null) {
                JalvibexInternal.this.screenCapture.overlay.activityCallbacks.onActivityResumed(activity);
            }
        }

        @Override
        public void onActivityStarted(final Activity activity) {
            if (getLastActivity() == null) {
                mLastActivity = new WeakReference<Activity>(activity);
            }
            Logger2.debug(logTag, "mLastActivity is set to " + activity + " in onActivityStarted()");
            if (SdkContext.getInstance().getTouchMonitor() != null) {
                SdkContext.getInstance().getTouchMonitor().onActivityStarted(activity);
            }

            synchronized(stateLock) {
                // Starts recording when a start is already in progress, or when a report or
                // feedback background session ends and SdkContext's pause state is not set. In the
                // second case the background session is cleared first.
                if (!activityTransitioning) {
                    if (state == InternalState.ListenersResumed || state == InternalState.ScreenCaptureResumeStarted) {
                        startWithActivity(activity);
                    } else if (!SdkContext.getInstance().getPauseState().isPaused() && backgroundSession) {
                        setBackgroundSession(false);
                        startWithActivity(activity);
                    }
                }
                // Capture is already running, so only the notification is refreshed.
                if (state == InternalState.ScreenCaptureResumeFinished) {
                    showNotificationIfNeeded();
                }
            }

            SdkContext.getInstance().getHierarchyWatcher().callbacks.onActivityStarted(activity);

            // Each started activity's decor view is registered with the secure-view tracker unless
            // its class is in SdkContext.excludedActivities. The containsKey check under the
            // tracker lock keeps repeated starts from adding it twice.
            if (SdkContext.getInstance().getSecureViewTracker() != null) {
                SecureViewTracker webTracker = SdkContext.getInstance().getSecureViewTracker();
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null
                        && !SdkContext.excludedActivities.contains(activity.getClass())) {
                    View decorView = activity.getWindow().getDecorView();
                    synchronized (webTracker.lock) {
                        if (!webTracker.secureViews.containsKey(decorView)) {
                            webTracker.addSecureView(decorView, false, true, false);
                        }
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            SdkContext context = SdkContext.getInstance();

            if (context.getTouchMonitor() != null) {
                context.getTouchMonitor().onActivityStopped(activity);
            }
            if (JalvibexInternal.this.screenCapture != null) {
                JalvibexInternal.this.screenCapture.overlay.activityCallbacks.onActivityStopped(activity);
            }

            // Clears the transition flag so the next onActivityStarted may start recording again.
            synchronized(stateLock) {
                activityTransitioning = false;
            }

            // With no started activity counted, no app screen is visible, so the notification is
            // hidden.
            if (activityTracker != null && activityTracker.getStartedCount() == 0) {
                    context.getNotificationController().hideNotification(getApplication());
            }

        }
    };

    /**
     * Builds the trace snapshot the event dispatcher asks for: each lifecycle component's events,
     * then the adapter's events, then SdkContext's own additions. Because putAll is used, a later
     * source replaces an earlier one for the same key.
     */
    private final PropertySource traceEventsProvider = new PropertySource() {
        @Override
        public HashMap<String, TraceEvent> getProperties() {
            HashMap<String, TraceEvent> result = new HashMap<String, TraceEvent>();
            for (TraceSource source : lifecycleComponents) {
                HashMap<String, TraceEvent> sourceEvents = source.getTraceEvents();
                if (sourceEvents != null) {
                    result.putAll(sourceEvents);
                }
            }
            HashMap<String, TraceEvent> unityEvents = JalvibexUnityAdapter.getEventsState();
            if (unityEvents != null) {
                result.putAll(unityEvents);
            }

            SdkContext.getInstance().addTraceEvents(result);

            return result;
        }
    };

    /**
     * Final and created with the instance, so it exists before launch. registerActivityCallbacks
     * attaches it to the Application the first time callbacks are set.
     */
    private final ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker();

    private JalvibexInternal() {
        activityTracker.appLifecycleListener = appLifecycleListener;
    }

    /**
     * Double-checked locking. The unlocked read skips the lock once the instance exists, and the
     * second check inside the lock stops two racing threads from each creating one.
     */
    public static JalvibexInternal getInstance() {
        if (instance == null) {
            synchronized (JalvibexInternal.class) {
                if (instance == null) {
                    instance = new JalvibexInternal();
                }
            }
        }
        return instance;
    }

    /**
     * Gate for the reporting APIs. When SdkContext marks this SDK version as outdated, it logs the
     * stored version and returns false, and the caller drops the report.
     */
    private static boolean isVersionSupported() {
        SdkContext context = SdkContext.getInstance();
        if (context.isVersionOutdated()) {
            String v = context.getSessionStore().getSdkVersion();
            Log.w(libraryTag, StringUtils.formatWithDefaultLocale("Jalvibex version {0} is too old. Please, update Jalvibex to a newer version.", v));
            return false;
        }
        return true;
    }

    /**
     * Logs the wrapper type, version and build when the options carry a wrapper_info map, then the
     * SDK's own version line.
     */
    private static void logSdkVersion(HashMap<String, Object> options) {
        if (options != null && options.containsKey("wrapper_info")) {
            HashMap<String, Object> wrapperInfo = (HashMap<String, Object>) options.get("wrapper_info");
            Log.d(libraryTag, "Jalvibex wrapper " + wrapperInfo.get("type") + " ver:" + wrapperInfo.get("version") + " build:" + wrapperInfo.get("build"));
        }
        Log.d(libraryTag, "Jalvibex Android SDK ver:4.2.3 build:8a198908");
    }

    /**
     * Reads the build UUID from manifest meta-data and warns when the manifest's app token differs
     * from the one given to launch. Any exception, such as missing meta-data, is swallowed, and
     * SdkContext's default UUID is used instead.
     */
    private static String getBuildUuid(Application application, String token) {
        String buildUuid = null;
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            String configToken = appInfo.metaData.getString("com.jalvibex.android.APP_TOKEN");
            if (configToken != null && !configToken.equals(token)) {
                Logger2.warn(logTag, "Jalvibex app token in Manifest doesn't match the one provided to launch()");
            }
            buildUuid = appInfo.metaData.getString("com.jalvibex.android.BUILD_UUID");
        } catch (Exception e2) {
        }
        if (buildUuid == null) {
            buildUuid = SdkContext.getInstance().getDefaultBuildUuid();
        }
        return buildUuid;
    }

    /**
     * With a null UUID, SdkContext derives the build UUID from the token.
     */
    private static void setBuildUuid(String token, String buildUuid) {
        if (buildUuid != null) {
            SdkContext.getInstance().setBuildUuid(buildUuid);
        } else {
            SdkContext.getInstance().setBuildUuidFromToken(token);
        }
    }

    /**
     * Installs one composite sink on the event dispatcher, which fans events out to app-state
     * handling, the report sender and SdkContext's state sink.
     */
    private void registerListeners() {
        CompositeEventListener compositeListener = new CompositeEventListener(Arrays.asList(new EventSink[]{
                appStateListener,
                ReportSender.getInstance().getEventSink(),
                SdkContext.getInstance().getStateEventSink()
        }));

        SdkContext.getInstance().getEventStore().dispatcher.eventListener = compositeListener;
    }

    /**
     * Returns the ServiceMode option when it is present and non-null, otherwise the given default.
     * Example: {ServiceMode=true} gives true; a missing key or a null value gives
     * currentServiceMode.
     */
    private static boolean readServiceMode(HashMap<String, Object> options, boolean currentServiceMode) {
        if (options != null) {
            if (options.containsKey("ServiceMode")) {
                Boolean serviceMode = (Boolean) options.get("ServiceMode");
                if (serviceMode != null) {
                    currentServiceMode = serviceMode;
                }
            }
        }
        return currentServiceMode;
    }

    /**
     * Decisions made at launch. needToRestart starts a fresh session instead of continuing;
     * needToRecapture also finishes the previous session first so it is sent; relaunchedAfterCrash
     * records a pending native crash.
     */
    public static class LaunchState {
        boolean needToRecapture;
        boolean relaunchedAfterCrash;
        boolean needToRestart;

        public LaunchState(boolean needToRestart) {
            this.needToRestart = needToRestart;
        }
    }

    /**
     * Compares stored state with the current install to decide how launch goes on. A changed
     * screen density needs restart and recapture; a restore from backup or a different SDK version
     * wipes stored files and session data and needs a restart; a stopped session needs both; a
     * pending restart needs a restart.
     */
    private LaunchState computeLaunchState() {
        boolean needToRestart = false;
        boolean needToRecapture = false;
        SdkContext context = SdkContext.getInstance();
        Float screenDensity = context.getVideoInfo().getScreenDensity();
        Float currentScreenDensity = context.getDeviceInfoProvider().getScreenDensity(getApplication());
        // Example: density stored as 2.0 and now 3.0, so restart and recapture. With no stored
        // density (null), nothing is decided here.
        if (screenDensity != null && !currentScreenDensity.equals(screenDensity)) {
            Logger2.debug(logTag, "Restart on dp changed.");
            needToRestart = true;
            needToRecapture = true;
        }
        boolean restoredFromBackup = SessionHelper.restoreFromBackup(context);
        String currentVersion = context.getSessionStore().getSdkVersion();
        String newVersion = "4.2.3";
        boolean newVersionInstalled = !ObjectUtils.equals(currentVersion, newVersion);
        // Files from another SDK version or from a restored backup are not reused; they are
        // cleared and a fresh session is forced.
        if (restoredFromBackup || newVersionInstalled) {
            context.getFileStore().clearFiles();
            context.getSessionStore().clean();
            SessionHelper.resetBackup(context);
            needToRestart = true;
        }
        if (!newVersionInstalled) {
            if (context.isVersionOutdated()) {
                String warnMessage = StringUtils.formatWithDefaultLocale("Jalvibex version {0} is too old. Please, update Jalvibex to a newer version.", currentVersion);
                Log.w(libraryTag, warnMessage);
            }
        } else {
            Logger2.debug(logTag, StringUtils.formatWithDefaultLocale("Jalvibex version changed from {0} to {1}", currentVersion, newVersion));
            // A version change resets the launch counter and stores the new version, so the next
            // launch sees no change.
            context.getSessionStore().setLaunchCounter(0);
            context.getSessionStore().setSdkVersion(newVersion);
        }
        if (restoredFromBackup) {
            Logger2.debug(logTag, "Restored from backup");
        }
        if (context.getSessionStore().isStopped()) {
            needToRestart = true;
            needToRecapture = true;
        }
        if (context.getSessionStore().isRestartPending()) {
            needToRestart = true;
        }

        LaunchState result = new LaunchState(needToRestart);
        result.needToRecapture = needToRecapture;

        return result;
    }

    /**
     * Captures the view hierarchy of the tracked current activity, falling back to the last
     * resumed or started one, stamped with the current time. It does nothing before launch, with
     * hierarchy capture disabled, or with no activity.
     */
    private void captureHierarchy() {
        if (getInstance().launched && SdkContext.getInstance().getOptions().isViewHierarchyEnabled()) {
            Activity activity = getInstance().activityTracker.getCurrentActivity();
            if (activity == null) {
                activity = getLastActivity();
            }
            if (activity != null) {
                ViewTreeCapturer.getInstance().capture(activity, additionalDataCapture, null, System.currentTimeMillis());
            }
        }
    }

    /**
     * Posts the secure-view tracker's initialization through AppExecutor. launch calls it only
     * when started from an activity.
     */
    private static void initSecureViewsOnMainThread() {
        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SdkContext.getInstance().getSecureViewTracker().initialize();
            }
        });
    }

    /**
     * When the density changed, the new value is saved so the next check compares against it; true
     * tells the caller to restart.
     */
    private boolean restartOnDensityChange() {
        if (SdkContext.getInstance().getDeviceInfoProvider().isScreenDensityChanged(getApplication())) {
            Logger2.debug(logTag, "Restart on dp changed.");
            SdkContext.getInstance().getDeviceInfoProvider().saveScreenDensity(getApplication());
            return true;
        }
        return false;
    }

    /**
     * Shows the notification only when the option allows it, the app is visible (an activity is
     * counted as started, or launch came from a still-usable activity) and NotificationHelper
     * allows it for the last activity.
     */
    private void showNotificationIfNeeded() {
        Activity activity = mLastActivity == null ? null : (Activity) mLastActivity.get();
        boolean allowBootCheck = activityTracker.getStartedCount() > 0 || (launchedFromActivity && ViewUtils.canBeUsed(activity));

        SdkContext context = SdkContext.getInstance();

        if (!context.getOptions().isNotificationEnabled() || !allowBootCheck || !NotificationHelper.canShow(activity)) {
            return;
        }

        context.getNotificationController().showNotification(getApplication());
    }

    /**
     * sendBundle with video info included. With directSend false it only finishes the session and
     * never reads the bundle, so null is allowed then.
     */
    private void deliverBundle(SendBundleInfo sendBundle, boolean directSend) {
        sendBundle(sendBundle, directSend, true);
    }

    /**
     * Pauses, sends and restarts without any dialog; attachScreenshot adds the current screenshot.
     */
    private void uploadAndRestart(SendBundleInfo sendBundle, boolean attachScreenshot) {
        uploadWithoutDialog(sendBundle, attachScreenshot, true);
    }

    /**
     * Completes a pending restore first, so the session index read next is the live one. Every
     * event storage is then flushed so the files are complete before the sender reads them.
     * directSend sends the bundle with a copy of the video info, or empty info when includeVideo
     * is false; otherwise the session is only finished.
     */
    private void sendBundle(SendBundleInfo sendBundle, boolean directSend, boolean includeVideo) {
        if (SessionHelper.isRestorePending(SdkContext.getInstance().getSessionStore())) {
            SessionHelper.completeRestore(SdkContext.getInstance());
        }
        int reportSession = SdkContext.getInstance().getFileStore().getSessionIndex();
        for (EventStorage storage : (Collection<EventStorage>) SdkContext.getInstance().getEventStore().storages.values()) {
            storage.flush();
        }
        if (directSend) {
            sendBundle.VideoInfo = includeVideo ? new CompositeVideoInfo(SdkContext.getInstance().getVideoInfo()) : new CompositeVideoInfo();
            ReportSender.getInstance().send(sendBundle, reportSession);
        } else {
            ReportSender.getInstance().finishSession(reportSession);
        }
    }

    // Runs the pause on the main thread and waits up to three seconds for it.
    private void stopSynchronized(final boolean video, final PauseReason pauseReason, final Runnable afterPause) {
        // On the main thread the pause runs inline. Elsewhere the semaphore starts at zero and the
        // posted task releases it. The result of tryAcquire is not checked: after three seconds or
        // an interrupt the caller goes on even if the pause has not run yet, and afterPause then
        // runs later on the executor.
        if (AppExecutor.isMainThread()) {
            pauseRecording(video, pauseReason, afterPause);
        } else {
            final Semaphore semaphore = new Semaphore(0);
            AppExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    pauseRecording(video, pauseReason, afterPause);
                    semaphore.release();
                }
            });
            try {
                semaphore.tryAcquire(3L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Pauses recording for reporting. Once the pause completes, it optionally attaches the current
     * screenshot and sends the bundle directly. The restart is posted separately through
     * AppExecutor rather than run inside the pause callback, and its failures are only logged.
     */
    private void uploadWithoutDialog(final SendBundleInfo sendBundle, final boolean attachAttachments, final boolean needToRestart) {
        stopSynchronized(false, PauseReason.Reporting, new Runnable() {
            @Override
            public void run() {
                if (attachAttachments) {
                    attachCurrentScreenshot(sendBundle);
                }
                deliverBundle(sendBundle, true);
                if (needToRestart) {
                    AppExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Logger2.debug(logTag, "Calling restart() inside uploadWithoutDialog()");
                                restart();
                            } catch (Exception e) {
                                Logger2.error(logTag, "Failed to restart.", e);
                            } catch (OutOfMemoryError e) {
                                Logger2.error(logTag, "Failed to restart.", e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes SdkContext's screenshot, records it as unmodified, saves it to the file store and
     * recycles the bitmap. Nothing is attached when there is no screenshot.
     */
    private static void attachCurrentScreenshot(SendBundleInfo sendBundle) {
        SdkContext context = SdkContext.getInstance();
        Bitmap reportScreenshot = context.getScreenshot();
        if (reportScreenshot != null) {
            sendBundle.ScreenshotAttrs_2 = new ScreenshotAttrs(reportScreenshot, false);
            context.getFileStore().saveScreenshot(reportScreenshot);
            reportScreenshot.recycle();
        }
    }

    /**
     * Unlike attachCurrentScreenshot, the report's bitmap is not recycled here, and the modified
     * flag comes from AttachmentUtils.
     */
    private static void attachReportScreenshot(SendBundleInfo sendBundle, ExtendedReport report) {
        if (report.getScreenshot() != null) {
            sendBundle.ScreenshotAttrs_2 = new ScreenshotAttrs(report.getScreenshot(), AttachmentUtils.isScreenshotModified(report));
            SdkContext.getInstance().getFileStore().saveScreenshot(report.getScreenshot());
        }
    }

    /**
     * Pauses according to the phase. During a start (ListenersResumed or
     * ScreenCaptureResumeStarted) it only marks PauseRequested and runs the follow-up at once,
     * leaving the real pause to the screen-capture callback. With capture finished it runs
     * completePause. When already paused or a pause is already queued, only the caller's
     * afterPause runs, without the Stopped event.
     */
    private void pauseRecording(boolean forceStop, PauseReason pauseReason, final Runnable afterPause) {
        // Wraps afterPause so the first two cases log and notify Stopped before the caller's code
        // runs.
        Runnable afterPauseInternal = new Runnable() {
            @Override
            public void run() {
                Logger2.debug(logTag, "Recording stopped");
                LifecycleNotifier.instance.notifyEvent(LifecycleEventTypes.Stopped);
                if (afterPause != null) {
                    afterPause.run();
                }
            }
        };

        synchronized (stateLock) {
            if (state == InternalState.ListenersResumed || state == InternalState.ScreenCaptureResumeStarted) {
                changeState(InternalState.PauseRequested);
                afterPauseInternal.run();
            } else if (state == InternalState.ScreenCaptureResumeFinished) {
                completePause(forceStop, pauseReason, afterPauseInternal);
            } else if (afterPause != null) {
                afterPause.run();
            }
        }
    }

    /**
     * In service mode only the background flag is set. Going to the background outside a
     * background session stamps the time and pauses, or queues the pause while capture starts;
     * inside one it only stops polling and capture. Coming back resumes or restarts, unless a
     * background session is active.
     */
    private void handleAppStateChanged2(AppStateEvent appState) {
        SdkContext context = SdkContext.getInstance();
        if (context.isServiceMode()) {
            context.setInBackground(true);
            return;
        }

        SessionStore store = context.getSessionStore();

        if (appState == AppStateEvent.Background) {
            context.setInBackground(true);

            if (!backgroundSession) {
                store.setBackgroundTime(System.currentTimeMillis());
                synchronized (stateLock) {
                    // While capture is still starting, the pause is left to the screen-capture
                    // callback, as in pauseRecording.
                    if (state == InternalState.ScreenCaptureResumeStarted) {
                        changeState(InternalState.PauseRequested);
                    } else {
                        completePause(true, PauseReason.Background, null);
                    }
                }
            } else {
                // During a report or feedback session recording is already paused, so only the
                // system-info poller and capture are stopped.
                context.getSystemInfoPoller().stop();
                stopScreenCapture(true);
            }
        } else {
            context.setInBackground(false);

            if (backgroundSession) {
                return;
            }
            boolean pauseRequestedToStartSilently = false;
            synchronized (stateLock) {
                // A pause queued while starting is undone by restoring the phase it interrupted.
                if (state == InternalState.PauseRequested) {
                    changeState(previousState);
                    pauseRequestedToStartSilently = true;
                }
                // Continues only from Paused, or after undoing a queued pause that had interrupted
                // ListenersResumed. Example: when the restored phase is
                // ScreenCaptureResumeStarted, the method returns here and the capture start
                // carries on.
                if (state != InternalState.Paused && (!pauseRequestedToStartSilently || state != InternalState.ListenersResumed)) {
                    return;
                }
            }

            Long sessionTimeMillis = store.getBackgroundTime();

            // With no background timestamp there is no background period to measure, so recording
            // resumes.
            if (sessionTimeMillis == null) {
                startWithoutActivity();
                return;
            }

            store.clearBackgroundTime();

            // Example: background stamped at 1 000 000 ms and now 1 090 500 ms gives 90 seconds.
            // With a 60-second session timeout the session is finished and restarted; with 120
            // seconds recording resumes in the same session. restartOnDensityChange is evaluated
            // first, and a density change restarts in any case.
            int sessionTimeoutSeconds = (int) ((System.currentTimeMillis() - sessionTimeMillis) / 1000L);
            if (restartOnDensityChange() || sessionTimeoutSeconds > context.getOptions().getSessionTimeout()) {
                Logger2.debug(logTag, "Calling restart() inside handleAppStateChanged()");
                ReportSender.getInstance().finishSession(context.getFileStore().getSessionIndex());
                restart();
            } else {
                Logger2.debug(logTag, "Calling start() inside handleAppStateChanged()");
                startWithoutActivity();
            }
        }
    }

    /**
     * Starts a new session under stateLock. It resets an unstable no-video reason to
     * RecordingNotStarted, clears video info, opens a new events file, advances the session index
     * and starts with the last activity. Started is notified right after startWithoutActivity
     * returns.
     */
    private void restart() {
        final String currentMethodName = "restart";
        Logger2.info(logTag, currentMethodName);

        synchronized (stateLock) {
            SdkContext context = SdkContext.getInstance();

            if (!context.getNoVideoReason().isStable()) {
                context.setNoVideoReason(NoVideoReason.RecordingNotStarted);
                Logger2.debug(logTag, currentMethodName + "(): NoVideoReason.RecordingNotStarted");
            }

            context.getVideoInfo().clear();

            rotateEventsFile(true);

            context.getFileStore().nextSession();

            Logger2.debug(logTag, "Calling start() inside " + currentMethodName + "()");

            startWithoutActivity();
            LifecycleNotifier.instance.notifyEvent(LifecycleEventTypes.Started);
        }
    }

    /**
     * Ignores a change to the same state, so previousState keeps the last distinct phase, which
     * handleAppStateChanged2 restores to undo a PauseRequested.
     */
    private void changeState(InternalState newState) {
        if (newState == this.state) {
            return;
        }
        this.previousState = this.state;
        this.state = newState;
        Logger2.info(logTag, "change state to " + newState);
    }

    private void startWithoutActivity() {
        Logger2.debug(logTag, "Calling start() without activity");
        startWithActivity(getLastActivity());
    }

    /**
     * Posted through AppExecutor and run under stateLock. It records the screen density and stops
     * there once capture is finished. Otherwise it marks the SDK started and notes low disk space
     * as the no-video reason. It starts components and the ANR watchdog only when not already
     * starting, opens the launch's first video segment, then tries to start capture.
     */
    private void startWithActivity(final Activity activity) {
        Logger2.debug(logTag, "Calling start(activity) with activity " + activity);
        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (stateLock) {
                    try {
                        SdkContext context = SdkContext.getInstance();

                        DeviceInfoProvider deviceInfoProvider = context.getDeviceInfoProvider();
                        context.getVideoInfo().setScreenDensity(deviceInfoProvider.getScreenDensity(getApplication()));

                        if (state == InternalState.ScreenCaptureResumeFinished) {
                            return;
                        }

                        context.setStarted(true);

                        // A non-Normal disk level sets the reason only when the current one is not
                        // stable, so a stable reason is kept.
                        if (context.getDiskMemoryLevel() != DiskMemoryLevel.Normal && !context.getNoVideoReason().isStable()) {
                            context.setNoVideoReason(NoVideoReason.LowDiskMemory);
                            Logger2.debug(logTag, "start(activity): NoVideoReason.LowDiskMemory");
                        }

                        if (state != InternalState.ListenersResumed && state != InternalState.ScreenCaptureResumeStarted) {
                            for (RecordingComponent component : lifecycleComponents) {
                                component.start();
                            }
                            if (anrWatchdog != null) {
                                anrWatchdog.start();
                            }

                            changeState(InternalState.ListenersResumed);

                            if (!reportFlowActive) {
                                startVideoSegment();
                                reportFlowActive = true;
                            }
                        }

                        startScreenCaptureResume2(activity);
                    } catch (Exception e) {
                        Logger2.error(logTag, "Failed to start", e);
                    } catch (OutOfMemoryError e) {
                        Logger2.error(logTag, "Failed to start", e);
                    }
                }
            }
        });
    }

    /**
     * Stops what the start path started, in order: notification, shake detector, capture,
     * components, ANR watchdog; then sets Paused. keepCache goes to stopScreenCapture unchanged.
     */
    private void completePause(boolean keepCache, PauseReason pauseReason, Runnable afterPause) {
        if (getApplication() != null) {
            SdkContext.getInstance().getNotificationController().hideNotification(getApplication());
        }

        shakeDetector.stop();

        stopScreenCapture(keepCache);

        for (RecordingComponent component : lifecycleComponents) {
            component.stop();
        }
        if (anrWatchdog != null) {
            anrWatchdog.stop();
        }
        changeState(InternalState.Paused);

        // For reporting pauses, a hierarchy capture of the last activity is taken and afterPause
        // is handed to the capturer instead of being run here. With no activity, afterPause runs
        // directly.
        if (pauseReason == PauseReason.Reporting && SdkContext.getInstance().getOptions().isViewHierarchyEnabled()) {
            Activity activity = mLastActivity == null ? null : (Activity) mLastActivity.get();
            if (activity != null) {
                ViewTreeCapturer.getInstance().capture(activity, additionalDataCapture, afterPause, 0L);
                return;
            }
        }

        if (afterPause != null) {
            afterPause.run();
        }
    }

    /**
     * Tears down the recorder under its lock. It stops or pauses the projection service, drops
     * renderer and cache frames, closes the video duration with a synthetic End skip event,
     * cancels the frame task and resets the recorder flags before the next start.
     */
    private void stopScreenCapture(boolean keepCache) {
        VideoRecorder recorder = screenCapture;
        if (recorder != null) {
            recorder.startTime = 0L;
            Logger2.debug("h", "ScreenCapture.stop() method called");
            recorder.lock.lock();
            try {
                // Only a running projection-mode capture uses the service. keepCache false outside
                // shutdown pauses the service; otherwise it is stopped.
                if (recorder.running && SdkContext.getInstance().getVideoMode() == InternalVideoMode.V2
                        && RequestPermissionsActivity.isForegroundServiceAllowed()) {
                    Context context = SdkContext.getInstance().getAppContext();
                    if (!keepCache && !SdkContext.getInstance().isShuttingDown()) {
                        context.startService(MediaProjectionService.getPauseIntent(context));
                    } else {
                        context.stopService(MediaProjectionService.getStopIntent(context));
                    }
                }
                FrameRenderer renderer = recorder.frameRenderer;
                if (renderer != null) {
                    if (renderer.bitmap != null) {
                        renderer.bitmap.recycle();
                        renderer.bitmap = null;
                    }
                    renderer.source = null;
                    renderer.target = null;
                }
                if (recorder.frameCache != null) {
                    FrameCache frameCache = recorder.frameCache;
                    frameCache.cache.evictAll();
                    frameCache.cacheSize = 0;
                    frameCache.source = null;
                    frameCache.target = null;
                }
                if (recorder.encoder != null) {
                    // Duration in ms. With a wall clock it is now minus startOffset. Otherwise now
                    // minus the clock offset is turned into encoder presentation time in
                    // microseconds, then back to ms, minus startOffset. Example with a wall clock:
                    // now 10 000 and startOffset 4 000 give 6 000.
                    long timeOffset = SdkContext.getInstance().getClock().getOffset(TimeUnit.MILLISECONDS);
                    long currentTimeMillis = System.currentTimeMillis();
                    recorder.setDuration((recorder.isUsingWallClock() ? currentTimeMillis * 1000L
                            : recorder.encoder.toPresentationTime((currentTimeMillis - timeOffset) * 1000L)) / 1000L - recorder.startOffset);
                    EventStore eventStore = SdkContext.getInstance().getEventStore();
                    SkipFrameEvent.Type type = SkipFrameEvent.Type.End;
                    // Synthetic End marker, so the event timeline ends with the closed video; each
                    // storage's endTime is set to the same instant.
                    eventStore.addSkipFrameEvent(new SkipFrameEvent(currentTimeMillis, type).withIsSynthetic(true));
                    Iterator iterator = SdkContext.getInstance().getEventStore().storages.values().iterator();
                    while (iterator.hasNext()) {
                        ((EventStorage) iterator.next()).endTime = currentTimeMillis;
                    }
                    recorder.encoder = null;
                    // Wall-clock recordings get a FinalFrameTask after the encoder is dropped.
                    // Without an encoder, one is made only when a video is pending and the reason
                    // is not LaunchedFromService.
                    if (recorder.isUsingWallClock()) {
                        new FinalFrameTask(recorder.frameDispatcher, recorder.handler, recorder);
                    }
                } else if (SdkContext.getInstance().hasPendingVideo()
                        && SdkContext.getInstance().getNoVideoReason() != NoVideoReason.LaunchedFromService) {
                    new FinalFrameTask(recorder.frameDispatcher, recorder.handler, recorder);
                }
                recorder.pendingFrame = null;
                recorder.lastFrame = null;
                PeriodicTask frameTask = recorder.frameTask;
                // The frame task is deactivated and its future cancelled under the task's own
                // monitor. cancel(false) lets a frame already running finish.
                synchronized (frameTask) {
                    frameTask.setActive(false);
                    Future future = (ScheduledFuture) frameTask.future;
                    if (future != null) {
                        future.cancel(false);
                        frameTask.future = null;
                    }
                }
                recorder.overlay.reset();
                recorder.handler.removeCallbacks(recorder.checkRunnable);
                recorder.running = false;
                recorder.paused = false;
                synchronized (recorder.frameLock) {
                    recorder.frameRequested = false;
                }
                recorder.startOffset = -1L;
                recorder.unityCapture = null;
                recorder.surfaceCapture = null;
            } finally {
                recorder.lock.unlock();
            }
            // keepCache true drops the reference, so the next start fetches the recorder instance
            // again.
            if (keepCache) {
                screenCapture = null;
            }
        }
    }

    /**
     * Registers a new video file path for the current session index with the event store and
     * records its start time. Skipped when the video mode has no video.
     */
    private void startVideoSegment() {
        if (SdkContext.getInstance().getVideoMode().hasVideo()) {
            long now = System.currentTimeMillis();
            int reportSession = SdkContext.getInstance().getFileStore().getSessionIndex();
            String videoPath = SdkContext.getInstance().getFileStore().getVideoPath(now, reportSession);
            SdkContext.getInstance().getEventStore().addVideoSegment(videoPath, now, true);
            SdkContext.getInstance().setSegmentStartTime(now);
        }
    }

    /**
     * Opens a new events file named from the current time. The file store's events file name
     * changes only when openFile reports success; restarted is passed on to openFile.
     */
    private void rotateEventsFile(boolean restarted) {
        EventStore eventStore = SdkContext.getInstance().getEventStore();
        String now = String.valueOf(System.currentTimeMillis());
        String eventsPath = SdkContext.getInstance().getFileStore().getEventsPath(now);
        if (eventStore.eventsWriter.openFile(eventsPath, null, true, restarted)) {
            SdkContext.getInstance().getFileStore().setEventsFileName(FilenameUtils.getName(eventsPath));
        }
    }

    private Activity getLastActivity() {
        return mLastActivity == null ? null : (Activity) mLastActivity.get();
    }

    /**
     * Keeps the field and the session store in step, so the flag survives a process restart.
     */
    private void setBackgroundSession(boolean newBackgroundSession) {
        backgroundSession = newBackgroundSession;
        SdkContext.getInstance().getSessionStore().setBackgroundSession(newBackgroundSession);
    }

    private Application getApplication() {
        return mApplication == null ? null : (Application) mApplication.get();
    }

    /**
     * Builds the component list on first launch: system info poller, activity tracker (registered
     * with the Application and seeded with the launching activity), touch monitor when video is
     * recorded, logcat collector and network reporter when enabled, and the feedback manager. Each
     * addition is guarded so a repeated call adds nothing twice.
     */
    private void registerActivityCallbacks(Application application, Activity activity) {
        SdkContext context = SdkContext.getInstance();
        if (context.getSystemInfoPoller() == null) {
            SystemInfoPoller componentData = new SystemInfoPoller(application);
            context.setSystemInfoPoller(componentData);
            lifecycleComponents.add(componentData);
        }
        ActivityLifecycleTracker tracker = this.activityTracker;
        if (tracker.callbacks == null) {
            tracker.callbacks = activityCallbacks;
            if (activity != null) {
                Reference trackedActivity = tracker.lastActivity;
                if ((trackedActivity == null ? null : (Activity) trackedActivity.get()) == null) {
                    tracker.lastActivity = new WeakReference<Activity>(activity);
                }
            }
            application.registerActivityLifecycleCallbacks(this.activityTracker);
            lifecycleComponents.add(this.activityTracker);
            context.setActivityTracker(this.activityTracker);
        }

        if (context.getTouchMonitor() == null && context.getVideoMode().hasVideo()) {
            final TouchMonitor monitor = new TouchMonitor();
            SdkContext.getInstance().setTouchMonitor(monitor);
            // The touch monitor missed the launching activity's start and resume, so both are
            // replayed on AppExecutor.
            if (activity == null) {
                activity = getLastActivity();
            }
            if (activity != null) {
                final Activity currentActivity = activity;
                AppExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (currentActivity != null) {
                            try {
                                monitor.onActivityStarted(currentActivity);
                                monitor.onActivityResumed(currentActivity);
                            } catch (Exception e) {
                                Logger2.error(logTag, "", e);
                            }
                        }
                    }
                });
            }
            lifecycleComponents.add(monitor);
        }

        if (logCollector == null && context.getOptions().isLogcatEnabled()) {
            LogcatManager collector = logCollector = LogcatManager.getInstance();
            lifecycleComponents.add(collector);
        }

        // The default http and https handlers are fetched first, and the reporter is installed as
        // the URL stream handler factory only when both exist. Java allows one factory per process
        // and throws an Error on a second set, so Throwable is caught. initialized is set even
        // when installing fails, so there is no retry.
        if (!NetworkEventReporter.getInstance().initialized && context.getOptions().isNetworkCaptureEnabled()) {
            NetworkEventReporter reporter = NetworkEventReporter.getInstance();
            if (!reporter.initialized) {
                // The default handlers are kept so that the factory can delegate to them.
                reporter.httpHandler = NetworkEventReporter.getDefaultHandler("http://www.google.com");
                URLStreamHandler handler = reporter.httpsHandler = NetworkEventReporter.getDefaultHandler("https://www.google.com");
                if (reporter.httpHandler != null && handler != null) {
                    try {
                        URL.setURLStreamHandlerFactory(reporter);
                    } catch (Throwable e) {
                        Logger2.error("i", "initialize() method failed", e);
                    }
                }
                reporter.initialized = true;
            }
            lifecycleComponents.add(NetworkEventReporter.getInstance());
        }

        if (!lifecycleComponents.contains(context.getFeedbackManager())) {
            lifecycleComponents.add(context.getFeedbackManager());
        }
    }

    /**
     * Applies a pending service mode, then decides whether capture may start for this activity. It
     * returns with the state unchanged when video needs an activity and none is given, or when the
     * activity is excluded, marked no-history, or finishing.
     */
    private void startScreenCaptureResume2(Activity startedActivity) {
        Logger2.debug(logTag, "Calling startScreenCaptureResume(activity) with activity " + startedActivity);
        if (serviceModeState != null) {
            SdkContext.getInstance().setServiceMode(serviceModeState.serviceMode);
            serviceModeState = null;
        }

        InternalVideoMode videoMode = SdkContext.getInstance().getVideoMode();

        boolean videoNeeded = videoMode.hasVideo();

        if (startedActivity == null && videoNeeded) {
            return;
        }
        if (startedActivity != null && SdkContext.excludedActivities.contains(startedActivity.getClass())) {
            return;
        }
        if (videoNeeded && startedActivity != null) {
            // No-history activities are skipped whether the flag comes from the starting intent or
            // from the manifest entry; a NameNotFoundException only skips the manifest check.
            if (startedActivity.getIntent() != null && (startedActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0) {
                return;
            }
            try {
                ActivityInfo activityInfo = startedActivity.getPackageManager().getActivityInfo(startedActivity.getComponentName(), PackageManager.GET_META_DATA);
                if (activityInfo != null && ((activityInfo.flags & ActivityInfo.FLAG_NO_HISTORY) != 0)) {
                    return;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        if (startedActivity != null && startedActivity.isFinishing()) {
            Logger2.debug(logTag, "startScreenCaptureResume(activity): Activity " + startedActivity + " is finishing. ScreenCapture.start() aborted");
            return;
        }

        // From here the phase stays ScreenCaptureResumeStarted until the capture callback runs.
        changeState(InternalState.ScreenCaptureResumeStarted);

        screenCapture = VideoRecorder.getInstance();
        screenCapture.callback = screenCaptureListener;

        boolean permissionsActivity = startedActivity instanceof RequestPermissionsActivity && ViewUtils.canBeUsed(startedActivity);
        // While the permissions activity is active, or is the started one, capture is not started;
        // destroying it in onActivityDestroyed starts again.
        if (getApplication() != null && !activityTracker.activeActivities.containsKey(RequestPermissionsActivity.class.getName())
                && !permissionsActivity) {
            VideoRecorder recorder = screenCapture;
            PersistentCompositeVideoInfo videoInfo = SdkContext.getInstance().getVideoInfo();
            Logger2.debug("h", "ScreenCapture.start() method called");
            recorder.startTime = 0L;
            recorder.videoInfo = videoInfo;
            SdkContext.getInstance().getSessionStore().setCaptureStarted(false);
            // Both the pending and the last bitmap are dropped under bitmapLock before a new run,
            // and the last one is recycled.
            synchronized (recorder.bitmapLock) {
                recorder.pendingBitmap = null;
            }
            synchronized (recorder.bitmapLock) {
                Bitmap bitmap = recorder.lastBitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                    recorder.lastBitmap = null;
                }
            }
            boolean projectionMode = videoMode == InternalVideoMode.V2;
            boolean foregroundServiceAllowed = RequestPermissionsActivity.isForegroundServiceAllowed();
            // Projection mode with the foreground service allowed starts MediaProjectionService,
            // and the callback is not called here.
            if (projectionMode && foregroundServiceAllowed) {
                Context context = SdkContext.getInstance().getAppContext();
                context.startService(MediaProjectionService.getStartIntent(context));
            } else {
                // Projection mode without the foreground service records UnsupportedDevice, then
                // reads the video mode from SdkContext again; that value selects the branch below.
                if (projectionMode && !foregroundServiceAllowed) {
                    SdkContext.getInstance().setNoVideoReason(NoVideoReason.UnsupportedDevice);
                    videoMode = SdkContext.getInstance().getVideoMode();
                }
                recorder.lock.lock();
                try {
                    // Each mode starts differently. V1 and V3 call their start methods.
                    // UnityOpenGl and V4 create their capture object once and mark the recorder
                    // running, and V4 also posts its capture loop. Any other mode stamps startTime
                    // and schedules the periodic frame task.
                    recorder.prepare(videoMode.hasVideo());
                    if (videoMode == InternalVideoMode.V1) {
                        recorder.startV1();
                    } else if (videoMode == InternalVideoMode.UnityOpenGl) {
                        if (recorder.unityCapture == null) {
                            recorder.unityCapture = new UnityCapture(recorder.frameDispatcher, recorder.handler, recorder);
                        }
                        recorder.running = true;
                    } else if (videoMode == InternalVideoMode.V3) {
                        recorder.startV3();
                    } else if (videoMode == InternalVideoMode.V4) {
                        if (recorder.surfaceCapture == null) {
                            recorder.surfaceCapture = new SurfaceCapture(recorder.frameDispatcher, recorder.handler, recorder);
                        }
                        recorder.running = true;
                        SurfaceCapture surfaceCapture = recorder.surfaceCapture;
                        surfaceCapture.handler.post(surfaceCapture.captureLoop);
                    } else {
                        recorder.startTime = System.currentTimeMillis();
                        recorder.frameTask.schedule();
                    }
                } finally {
                    recorder.lock.unlock();
                }
                // Non-projection modes report completion synchronously with needToRestart false,
                // which runs screenCaptureListener.
                BooleanCallback callback = recorder.callback;
                if (callback != null) {
                    callback.onChanged(false);
                }
            }
        }
    }

    /**
     * needToRecapture finishes the current session index first so its data is sent. Then either a
     * restart opens a new session, or the existing one continues with mainActivity.
     */
    private void startOrRestartOnLaunch2(LaunchState launchState, Activity mainActivity) {
        Logger2.info(logTag, "Calling startOrRestartOnLaunch(activity) with activity " + mainActivity);

        if (launchState.needToRecapture) {
            ReportSender.getInstance().finishSession(SdkContext.getInstance().getFileStore().getSessionIndex());
        }

        if (launchState.needToRestart) {
            Logger2.debug(logTag, "Calling restart() inside startOrRestartOnLaunch() with NeedToRestart==true");
            restart();
        } else {
            Logger2.debug(logTag, "Calling start(activity) inside startOrRestartOnLaunch() with activity " + mainActivity + " with NeedToRestart==false");
            startWithActivity(mainActivity);
        }
    }

    /**
     * Called when the report screen closes, and it clears the background session. force sends the
     * bundle as a Bug, first letting a ReportFieldsFilter edit the fields, whose listener then
     * sends and restarts. Otherwise the session is finished without sending. Both paths end with a
     * restart.
     */
    public static void onSendBundleActivityResult(boolean force, SendBundleInfo sendBundle) {
        getInstance().setBackgroundSession(false);

        if (force) {
            sendBundle.Type = IssueType.Bug;
            if (getInstance().reportFieldsFilter != null) {
                getInstance().pendingSendBundle = sendBundle;
                ReportFields fields = new ReportFields(sendBundle.Summary, sendBundle.Description, sendBundle.Labels, sendBundle.Severity);
                Logger2.debug(logTag, "onSendBundleActivityResult(): changeFieldsAfterReportCreated() is called");
                getInstance().reportFieldsFilter.changeFieldsAfterReportCreated(fields, getInstance().afterReportFieldsListener);
                return;
            }
            getInstance().deliverBundle(sendBundle, true);
        } else {
            // deliverBundle with directSend false only finishes the session, so no bundle is
            // needed.
            getInstance().deliverBundle((SendBundleInfo) null, false);
        }

        Logger2.debug(logTag, "Calling restart() inside onSendBundleActivityResult()");
        getInstance().restart();
    }

    /**
     * When launched and not in ListenersResumed, recording is paused for reporting, a background
     * session begins and true is returned. Otherwise only the notification is hidden and false is
     * returned.
     */
    public static boolean onSendBundleActivityStarted(Context context) {
        if (getInstance().launched && getInstance().state != InternalState.ListenersResumed) {
            getInstance().stopSynchronized(false, PauseReason.Reporting, null);
            getInstance().setBackgroundSession(true);
            return true;
        }
        Logger2.info(logTag, "Hide notification from onSendBundleActivityStarted() method");
        SdkContext.getInstance().getNotificationController().hideNotification(context);
        return false;
    }

    /**
     * With a background session active, it ends it the same way as a report closed without
     * forcing: the session finishes without sending and recording restarts.
     */
    public static void restartIfBackgroundSession() {
        if (getInstance().backgroundSession) {
            onSendBundleActivityResult(false, null);
        }
    }

    /**
     * A null summary, description or labels keeps the bundle's value; severity is always copied,
     * null included.
     */
    private void copyReportFields(ReportFields reportFields, SendBundleInfo sendBundle) {
        if (reportFields.getSummary() != null) {
            sendBundle.Summary = reportFields.getSummary();
        }
        if (reportFields.getDescription() != null) {
            sendBundle.Description = reportFields.getDescription();
        }
        if (reportFields.getLabels() != null) {
            sendBundle.Labels = reportFields.getLabels();
        }
        sendBundle.Severity = reportFields.getSeverity();
    }

    /**
     * Opens the report flow unless SdkContext's pause state is set. With a ReportFieldsFilter the
     * arguments are kept, a blank bundle with the default severity is made when none is given, and
     * the filter's callback goes on to startSendBundleActivity; without a filter it is called
     * directly.
     */
    private void showReportDialogInternal2(ReportType reportType, String enterReportSource, SendBundleInfo sendBundle) {
        if (SdkContext.getInstance().getPauseState().isPaused()) {
            return;
        }
        if (reportFieldsFilter != null) {
            pendingReportType = reportType;
            pendingReportSource = enterReportSource;
            if (sendBundle == null) {
                sendBundle = new SendBundleInfo();
                sendBundle.Summary = "";
                sendBundle.Description = "";
                sendBundle.Labels = new ArrayList<String>();
                sendBundle.Severity = SdkContext.getInstance().getOptions().getDefaultSeverity();
            }
            pendingSendBundle = sendBundle;
            ReportFields fields = new ReportFields(sendBundle.Summary, sendBundle.Description, sendBundle.Labels, sendBundle.Severity);
            Logger2.debug(logTag, "showReportDialogInternal(): addFieldsBeforeReportCreated() is called");
            reportFieldsFilter.addFieldsBeforeReportCreated(fields, beforeReportFieldsListener);
        } else {
            startSendBundleActivity(reportType, enterReportSource, sendBundle);
        }
    }

    /**
     * Needs a usable last activity. Recording is paused for reporting, then SendBundleActivity is
     * started with the bundle and a source built from the type and origin, and a background
     * session begins. If starting the activity throws, the report is uploaded at once with a
     * screenshot, as a Bug when untyped, followed by a toast.
     */
    private void startSendBundleActivity(ReportType reportType, String enterReportSource, SendBundleInfo sendBundle) {
        final Activity context = getLastActivity();
        if (!ViewUtils.canBeUsed(context)) {
            Logger2.warn(logTag, "mLastActivity is not valid in Jalvibex.mShakeListener.hearShake()");
            return;
        }

        final ReportType reportTypeFinal = reportType;
        final String enterReportSourceFinal = enterReportSource;
        final SendBundleInfo sendBundleFinal = sendBundle;
        stopSynchronized(false, PauseReason.Reporting, new Runnable() {
            @Override
            public void run() {
                CreateIssueRequest.Source reportSource = new CreateIssueRequest.Source(reportTypeFinal == null ? null : reportTypeFinal.toString());
                reportSource.origin = enterReportSourceFinal;

                Intent intent = SendBundleActivity.getIntent(context, sendBundleFinal, reportSource);

                LifecycleNotifier.instance.notifyEvent(LifecycleEventTypes.BeforeReportShown);

                try {
                    context.startActivity(intent);
                    setBackgroundSession(true);
                } catch (Exception e) {
                    Logger2.error(logTag, "Failed to start SendBundleActivity", e);
                    SendBundleInfo fallbackBundle = sendBundleFinal == null ? new SendBundleInfo(SdkContext.getInstance().getNoVideoReason(), "", "", IssueSeverity.Medium) : sendBundleFinal;
                    if (fallbackBundle.Type == null) {
                        fallbackBundle.Type = IssueType.Bug;
                    }
                    fallbackBundle.Email = SdkContext.getInstance().getEmail();
                    uploadAndRestart(fallbackBundle, true);
                    Toast.makeText(context, R.string.jalvibex_toast_started_to_send_report, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Application overloads leave launchedFromActivity false and pass no main activity, so video
     * capture cannot start until an activity callback supplies one.
     */
    public static void launch(Application application, String appToken) {
        launch(application, appToken, (HashMap<String, Object>) null);
    }

    public static void launch(Application application, String appToken, HashMap<String, Object> options) {
        launchInternal(application, null, appToken, options);
    }

    /**
     * LaunchOptions are stored on SdkContext, then converted to the map form the other overloads
     * take.
     */
    public static void launch(Application application, String appToken, LaunchOptions options) {
        SdkContext.getInstance().setLaunchOptions(options);
        launch(application, appToken, options == null ? null : options.toMap());
    }

    public static void launch(Activity activity, String appToken) {
        launch(activity, appToken, null);
    }

    /**
     * A null activity aborts with a warning. Otherwise the activity's Application is used and the
     * activity becomes the main one.
     */
    public static void launch(Activity activity, String appToken, HashMap<String, Object> options) {
        if (activity != null) {
            getInstance().launchedFromActivity = true;
            launchInternal(activity.getApplication(), activity, appToken, options);
        } else {
            Log.w(logTag, "Jalvibex was not launched, because given activity is null");
        }
    }

    public static void relaunch() {
        relaunch((HashMap<String, Object>) null);
    }

    public static void relaunch(LaunchOptions options) {
        SdkContext.getInstance().setLaunchOptions(options);
        relaunch(options == null ? null : options.toMap());
    }

    /**
     * Needs an earlier launch. stop() clears launched, so launchInternal runs its full
     * first-launch path again with the stored app token and the new options.
     */
    public static void relaunch(HashMap<String, Object> options) {
        if (getInstance().mApplication == null) {
            Log.w(libraryTag, "Jalvibex have to be launched before relaunch() method call.");
            return;
        }
        Logger2.debug("API_CALL", "relaunch() method called");
        stop();
        launch(getInstance().mApplication.get(), SdkContext.getInstance().getAppToken(), options);
    }

    /**
     * Checks the token and, unless allowChildProcessRun is set, refuses to run outside the main
     * process. Under stateLock a repeated launch only queues service mode, while a first launch
     * loads native libraries, initializes SdkContext, computes launch decisions, wires crash, ANR,
     * sender and activity hooks and sets launched. Both paths then handle a pending native crash,
     * start or restart, rotate the events file, clear the stopped flags and notify Launched.
     */
    private static void launchInternal(Application application, Activity mainActivity, String appToken, HashMap<String, Object> options) {
        logSdkVersion(options);

        Logger2.debug(logTag, "Jalvibex.launch() method called");

        if (StringUtils.isNullOrEmpty(appToken)) {
            Log.e(libraryTag, "Jalvibex was not launched, because app token is null or empty.");
            return;
        }

        boolean allowChildProcess = false;
        if (options != null) {
            if (options.containsKey("allowChildProcessRun")) {
                Object allowChildValue = options.get("allowChildProcessRun");
                if (allowChildValue != null) {
                    allowChildProcess = (Boolean) allowChildValue;
                }
            }
        }

        if (!allowChildProcess) {
            boolean mainProcess = true;
            try {
                String mainProcName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).applicationInfo.processName;

                String myProcName = null;
                try {
                    ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
                    if (am != null) {
                        int pid = android.os.Process.myPid();
                        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
                            if (procInfo.pid == pid) {
                                myProcName = procInfo.processName;
                                break;
                            }
                        }
                    }
                } catch (Throwable error) {
                    Logger2.error("m", "", error);
                }

                // If either process name is unknown, the process is treated as the main one.
                // Example: main process app.pkg and current process app.pkg:worker differ, so
                // launch returns.
                if (StringUtils.isNullOrEmpty(myProcName) || StringUtils.isNullOrEmpty(mainProcName)) {
                    myProcName = mainProcName;
                }

                mainProcess = mainProcName.equals(myProcName);
            } catch (Exception ex) {
            }
            // An exception while reading process names leaves mainProcess true, so launch goes on.
            if (!mainProcess) {
                Log.w(logTag, "Jalvibex was not launched in a child process!");
                return;
            }
        }

        JalvibexInternal thisInstance = getInstance();

        try {
            synchronized (thisInstance.stateLock) {
                LaunchState launchState = new LaunchState(false);
                boolean nativeCrashHandling = false;
                if (thisInstance.launched) {
                    // Already launched: only service mode is taken from the options, to be applied
                    // at the next capture start, and the rest of first-launch setup is skipped.
                    thisInstance.serviceModeState = new ServiceModeState(readServiceMode(options, false));
                } else {
                    SdkContext context = SdkContext.getInstance();
                    thisInstance.mApplication = new WeakReference<Application>(application);
                    if (mainActivity != null) {
                        context.attachApplication(application);
                        thisInstance.mLastActivity = new WeakReference<Activity>(mainActivity);
                        Logger2.debug(logTag, "mLastActivity is set to " + mainActivity + " in launch()");
                        initSecureViewsOnMainThread();
                        VideoRecorder.getInstance().applyRestartState(true);
                    }
                    boolean isInstantApp = AppExecutor.isInstantApp(application);
                    // A true NdkCrashReport is overwritten with false in the options, so the read
                    // below yields false for it.
                    if (SdkContext.getBooleanOption(options, "NdkCrashReport", false)) {
                        options.put("NdkCrashReport", false);
                        Log.w(libraryTag, "`NdkCrashReport` option is forcibly set to false");
                        Logger2.warn(logTag, "`NdkCrashReport` option is forcibly set to false");
                    }
                    boolean enableNativeCrashDetecting = SdkContext.getBooleanOption(options, "NdkCrashReport", false);
                    // Native libraries are loaded once per process under the class lock. Instant
                    // apps skip loading and get InstantApp as the no-video reason after
                    // initialize.
                    if (!isInstantApp) {
                        synchronized (NativeLibLoader.class) {
                            if (!NativeLibLoader.loaded) {
                                NativeLibLoader.loaded = NativeLibLoader.load(application, NativeLibLoader.mainLibrary, true);
                            }
                            if (!NativeLibLoader.ndkLoaded && enableNativeCrashDetecting) {
                                NativeLibLoader.ndkLoaded = NativeLibLoader.load(application, NativeLibLoader.ndkLibrary, false);
                            }
                        }
                        context.setNativeLibrariesLoaded(NativeLibLoader.loaded, NativeLibLoader.ndkLoaded);
                    }
                    context.initialize(application, options, appToken);

                    // A disabled context is released, and launch ends before launched is set.
                    if (context.isDisabled()) {
                        Log.w(libraryTag, "App token is invalid, belongs to an application of another type (iOS or Web) or Jalvibex was disabled on this device remotely");
                        context.release();
                        return;
                    }

                    if (isInstantApp) {
                        context.setNativeLibrariesLoaded(false, false);
                        context.setNoVideoReason(NoVideoReason.InstantApp);
                        Logger2.debug(logTag, "launch(): NoVideoReason.InstantApp");
                    } else {
                        if (!NativeLibLoader.loaded) {
                            Logger2.warn(logTag, "Disable video recording, because was not able to load native libraries.");
                            context.setNoVideoReason(NoVideoReason.UnsupportedDevice);
                        }
                        if (enableNativeCrashDetecting && !NativeLibLoader.ndkLoaded) {
                            Log.w(libraryTag, "Can't load \"jalvibex-ndk-intercept\" library resources. Is it added to the app's dependency list?");
                            Logger2.warn(logTag, "Can't load \"jalvibex-ndk-intercept\" library resources. Is it added to the app's dependency list?");
                        }
                    }

                    launchState = thisInstance.computeLaunchState();

                    // The dispatcher pulls trace snapshots from traceEventsProvider.
                    context.getEventStore().dispatcher.traceProvider = thisInstance.traceEventsProvider;

                    String buildUuid = getBuildUuid(application, appToken);
                    Logger2.debug(logTag, "Got build UUID from wrapper: " + buildUuid);
                    setBuildUuid(appToken, buildUuid);

                    if (context.getOptions().isCrashReportEnabled()) {
                        context.getCrashHandler().crashListener = thisInstance.crashListener;
                    }

                    // The watchdog starts here with the configured timeout. Later it is started
                    // and stopped together with the lifecycle components.
                    if (context.getOptions().isAnrDetectionEnabled()) {
                        getInstance().anrWatchdog = new AnrWatchdog();
                        getInstance().anrWatchdog.timeout = context.getOptions().getAnrTimeout();
                        getInstance().anrWatchdog.start();
                    }
                    nativeCrashHandling = SdkContext.getInstance().getOptions().isNdkCrashReportEnabled() && NativeLibLoader.ndkLoaded;

                    if (SdkContext.getBooleanOption(options, "DetectAppLaunchCrash", false) && context.getSessionStore().isAppLaunchCrash()) {
                        Logger2.debug(logTag, "AppLaunchCrash detected. Synchronous sending");
                        ReportSender.getInstance().sendPendingSync(appToken);
                        context.getSessionStore().setAppLaunchCrash(false);
                    }

                    Long backgroundTime = context.getSessionStore().getBackgroundTime();
                    ReportSender.getInstance().start(appToken, backgroundTime);

                    // Restores an interrupted report session. When launched from an activity and
                    // not paused, that session is dropped so recording can start.
                    thisInstance.backgroundSession = context.getSessionStore().getBackgroundSession(false);
                    if (thisInstance.shakeDetector == null) {
                        thisInstance.shakeDetector = new ShakeDetector(thisInstance.shakeListener);
                    }
                    thisInstance.registerActivityCallbacks(application, mainActivity);
                    if (mainActivity != null && !context.getPauseState().isPaused() && thisInstance.backgroundSession) {
                        thisInstance.setBackgroundSession(false);
                    }
                    thisInstance.registerListeners();
                    thisInstance.launched = true;
                }

                // A pending native crash forces a restart. Without a restart, the foreground
                // handler chooses between resuming and restarting from the stored background time.
                launchState.relaunchedAfterCrash = NativeCrashHandler.processPendingCrash(libraryTag, nativeCrashHandling);
                launchState.needToRestart = launchState.relaunchedAfterCrash | launchState.needToRestart;
                if (!launchState.needToRestart) {
                    thisInstance.handleAppStateChanged2(AppStateEvent.Foreground);
                }

                // No start happens here during a background session; onActivityStarted or the
                // report result restarts recording later.
                if (!thisInstance.backgroundSession) {
                    thisInstance.startOrRestartOnLaunch2(launchState, mainActivity);
                }
                thisInstance.rotateEventsFile(false);

                SdkContext.getInstance().getSessionStore().setStopped(false);
                SdkContext.getInstance().getSessionStore().setStopPending(false);
                Log.i(libraryTag, "Jalvibex launched successfully");

                LifecycleNotifier notifier = LifecycleNotifier.instance;
                notifier.notifyEvent(LifecycleEventTypes.Launched);
                // RelaunchedAfterCrash fires for a crash that crashListener flagged in the last
                // run or for a native crash found now; the flag is cleared so it fires once.
                if (SdkContext.getInstance().getSessionStore().isCrashed() || launchState.relaunchedAfterCrash) {
                    SdkContext.getInstance().getSessionStore().setCrashed(false);
                    notifier.notifyEvent(LifecycleEventTypes.RelaunchedAfterCrash);
                }

                SdkContext.getInstance().onLaunched();
                SdkContext.getInstance().getDeviceInfoProvider().collectDeviceInfo(SdkContext.getInstance().getAppContext());
                // Stamped last, so the five-second launch-crash window counts from the end of
                // launch.
                thisInstance.launchTimeMillis = new Date().getTime();
            }
        } catch (Exception e) {
            Log.w(libraryTag, "Jalvibex failed to launch");
            Logger2.error(logTag, "Failed to launch.", e);
        } catch (OutOfMemoryError e) {
            Log.w(libraryTag, "Jalvibex failed to launch");
            Logger2.error(logTag, "Failed to launch.", e);
        }
    }

    private static EventStore getEventStore() {
        return SdkContext.getInstance().getEventStore();
    }

    /**
     * No launch check is made; events go straight to the event store.
     */
    public static void event(String name) {
        getEventStore().addGeneralEvent(new GeneralEvent().withName(name));
    }

    public static void event(String name, HashMap<String, Object> params) {
        getEventStore().addGeneralEvent(new GeneralEvent().withName(name).withParams(params));
    }

    public static void event(String name, HashMap<String, Object> params, long timestamp) {
        getEventStore().addGeneralEvent(new GeneralEvent(timestamp).withName(name).withParams(params));
    }

    /**
     * With no level given, null is passed as the level.
     */
    public static void log(String message) {
        getEventStore().addLog(message, null);
    }

    public static void log(String message, JalvibexLogLevel level) {
        getEventStore().addLog(message, level);
    }

    /**
     * Recorded only while the disk memory level is normal. Example: "___fps" goes to the internal
     * traces as "fps", while "___" alone (length 3) goes to the public trace store.
     */
    public static void trace(String name, Object value) {
        EventStore eventStore = getEventStore();
        TraceEvent event = new TraceEvent().withValue(value);
        if (DiskMemoryLevel.isNormal(SdkContext.getInstance().getDiskMemoryLevel())) {
            // Names starting with "___" are internal traces.
            if (name != null && name.startsWith("___") && name.length() > 3) {
                eventStore.addInternalTrace(name.substring(3), event);
            } else {
                eventStore.traceStore.add(name, event);
            }
        }
    }

    public static void logException(Throwable exception) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(true);
        logException(exception, options);
    }

    /**
     * Needs launch, a non-null exception and a supported version. When ExceptionUtils finds an
     * OutOfMemoryError, recording is paused first. The report is an Error titled "Handled " plus
     * the exception name, at medium severity, with video as the options say (included when options
     * are null), uploaded without a screenshot and followed by a restart.
     */
    public static void logException(final Throwable exception, ExceptionLoggingOptions options) {
        if (!getInstance().launched) {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.logException()");
            return;
        }
        if (exception == null) {
            return;
        }
        if (!isVersionSupported()) {
            return;
        }

        Logger2.debug("API_CALL", "logException() method called");

        // Exceptions passed here are always reported as handled.
        final boolean handled = true;
        if (ExceptionUtils.hasSpecificException(exception, OutOfMemoryError.class)) {
            getInstance().stopSynchronized(true, PauseReason.ResourcesInsufficiency, null);
        }

        CrashInfo crashInfo = new CrashInfo(Thread.currentThread(), exception, handled, options);
        crashInfo.uuid = SdkContext.getInstance().getSessionUuid();
        crashInfo.timestamp = System.currentTimeMillis();

        SdkContext context = SdkContext.getInstance();

        SendBundleInfo sendBundle = new SendBundleInfo(context.getNoVideoReason(),
                "Handled " + crashInfo.exception.name,
                crashInfo.exception.reason,
                IssueSeverity.Medium,
                options != null ? options.getLabels() : null);

        sendBundle.Type = IssueType.Error;
        sendBundle.CrashInfo_2 = crashInfo;
        sendBundle.Email = context.getEmail();

        boolean includeVideo = options == null || options.getIncludeVideo();
        sendBundle.IncludeVideo = includeVideo;

        getInstance().uploadAndRestart(sendBundle, false);
    }

    /**
     * The deprecated overloads build ExceptionLoggingOptions and delegate; those without an
     * includeVideo argument include video.
     */
    @Deprecated
    public static void logException(Throwable exception, String exceptionDomain) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(true);
        options.setExceptionDomain(exceptionDomain);
        logException(exception, options);
    }

    @Deprecated
    public static void logException(Throwable exception, ArrayList<String> labels) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(true);
        options.setLabels(labels);
        logException(exception, options);
    }

    @Deprecated
    public static void logException(final Throwable exception, final ArrayList<String> labels, final boolean includeVideo) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(includeVideo);
        options.setLabels(labels);
        logException(exception, options);
    }

    @Deprecated
    public static void logException(Throwable exception, String exceptionDomain, ArrayList<String> labels, boolean includeVideo) {
        ExceptionLoggingOptions options = new ExceptionLoggingOptions();
        options.setIncludeVideo(includeVideo);
        options.setLabels(labels);
        options.setExceptionDomain(exceptionDomain);
        logException(exception, options);
    }

    /**
     * Reports an exception described by type, message and backtrace.
     *
     * @param exception        exception description
     * @param handled          whether the exception was handled
     * @param processAsHandled value for {@link CrashInfo#processAsHandled}
     * @param labels           labels to annotate the issue with
     */
    public static void logExceptionInfo(CrashInfo.ExceptionInfo exception, boolean handled, boolean processAsHandled, ArrayList<String> labels) {
        if (!getInstance().launched) {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.logException()");
            return;
        }
        if (!isVersionSupported()) {
            return;
        }

        Logger2.debug("API_CALL", "logException() method called");

        // Detected by name only: a case-insensitive match on "outofmemoryexception" pauses
        // recording with ResourcesInsufficiency.
        boolean outOfMemory = exception.name != null ? exception.name.toLowerCase().contains("outofmemoryexception") : false;
        if (outOfMemory) {
            getInstance().stopSynchronized(true, PauseReason.ResourcesInsufficiency, null);
        }

        // The exception's own domain goes to CrashInfo, and processAsHandled is set separately
        // from handled.
        CrashInfo crashInfo = new CrashInfo(Thread.currentThread(), exception, handled, exception.domain);
        crashInfo.processAsHandled = processAsHandled;
        SdkContext context = SdkContext.getInstance();
        crashInfo.uuid = context.getSessionUuid();
        crashInfo.timestamp = System.currentTimeMillis();

        // handled chooses between an Error titled "Handled <name>" at medium severity and a Crash
        // with the configured crash severity.
        String summary = handled ? "Handled " + crashInfo.exception.name : crashInfo.exception.name;
        SendBundleInfo sendBundle = new SendBundleInfo(context.getNoVideoReason(),
                summary,
                crashInfo.exception.reason,
                handled ? IssueSeverity.Medium : context.getOptions().getCrashSeverity(),
                labels);

        sendBundle.Type = handled ? IssueType.Error : IssueType.Crash;
        sendBundle.CrashInfo_2 = crashInfo;
        sendBundle.Email = context.getEmail();

        getInstance().uploadAndRestart(sendBundle, false);
    }

    /**
     * With attachScreenshot the current screenshot is added and video info is included; without it
     * the bundle is sent with empty video info. Recording is neither paused nor restarted here.
     */
    public static void uploadNativeCrash(SendBundleInfo sendBundle, boolean attachScreenshot) {
        Logger2.debug("API_CALL", "uploadNativeCrash() method called");
        if (attachScreenshot) {
            attachCurrentScreenshot(sendBundle);
            getInstance().deliverBundle(sendBundle, true);
        } else {
            getInstance().sendBundle(sendBundle, true, false);
        }
    }

    /**
     * Passes the exception to the crash handler's exception handler with false as the third
     * argument; skipped for outdated versions.
     */
    public static void onUncaughtException(Thread thread, Throwable exception) {
        if (!isVersionSupported()) {
            return;
        }
        Logger2.debug("API_CALL", "onUncaughtException() method called");
        SdkContext.getInstance().getCrashHandler().exceptionHandler.handleException(thread, exception, false);
    }

    /**
     * Only sets SdkContext's paused flag; this method does not itself stop recording.
     */
    public static void pause() {
        if (getInstance().launched) {
            Logger2.debug("API CALL", "pause() method called");
            SdkContext.getInstance().setPaused(true);
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.pause()");
        }
    }

    public static void resume() {
        if (getInstance().launched) {
            Logger2.debug("API CALL", "resume() method called");
            SdkContext.getInstance().setPaused(false);
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.resume()");
        }
    }

    /**
     * Stored under stateLock and used by the hierarchy captures in captureHierarchy and
     * completePause.
     */
    public static void setAdditionalDataCapture(AdditionalDataCapture additionalDataCapture) {
        synchronized (getInstance().stateLock) {
            getInstance().additionalDataCapture = additionalDataCapture;
        }
    }

    public static void captureViewHierarchy() {
        getInstance().captureHierarchy();
    }

    /**
     * Checks the current activity's decor view when it is a ViewGroup; does nothing without a
     * tracked activity.
     */
    public static void checkHierarchyInternal() {
        Activity activity = getInstance().activityTracker.getCurrentActivity();
        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            if (decorView instanceof ViewGroup) {
                ViewHierarchy.check((ViewGroup) decorView);
            }
        }
    }

    /**
     * Opens the report flow as DialogFromCode, with the first caller frame outside the library as
     * its origin.
     */
    public static void showReportDialog() {
        if (getInstance().launched) {
            Logger2.debug("API_CALL", "showReportDialog() method called");
            getInstance().showReportDialogInternal2(ReportType.DialogFromCode, getCallerLocation(), null);
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.showReportDialog()");
        }
    }

    public static void showReportDialog(String summary, String description, IssueSeverity severity) {
        showReportDialog(summary, description, severity, null);
    }

    /**
     * Unlike showReportDialog, this overload does not check launched.
     */
    public static void showReportDialogByType(ReportType reportType) {
        getInstance().showReportDialogInternal2(reportType, getCallerLocation(), null);
    }

    // Returns the first stack frame outside of the library.
    private static String getCallerLocation() {
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        int startFrom = 2;
        String location = null;
        // The first two frames belong to the stack walk itself. Frames whose class starts with
        // com.jalvibex.library are skipped, and null is returned if no other frame remains.
        if (st != null && st.length > startFrom) {
            for (; startFrom < st.length; startFrom++) {
                if ((st[startFrom].getClassName() == null) || !st[startFrom].getClassName().startsWith("com.jalvibex.library")) {
                    break;
                }
            }
            // Example: with frames [stack walk, stack walk, getCallerLocation, showReportDialog,
            // caller's onClick], both library frames are skipped and the onClick frame's text is
            // returned.
            if (startFrom < st.length) {
                location = st[startFrom].toString();
            }
        }
        return location;
    }

    /**
     * The preset summary, description, severity and labels go into the dialog's bundle.
     */
    public static void showReportDialog(String summary, String description, IssueSeverity severity, ArrayList<String> labels) {
        if (getInstance().launched) {
            Logger2.debug("API_CALL", "showReportDialog() method with 3 parameters called");
            SendBundleInfo sendBundle = new SendBundleInfo(SdkContext.getInstance().getNoVideoReason(), summary, description, severity, labels);
            getInstance().showReportDialogInternal2(ReportType.DialogFromCode, getCallerLocation(), sendBundle);
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.showReportDialog()");
        }
    }

    public static void upload(String summary, String description, IssueSeverity severity) {
        upload(summary, description, severity, null);
    }

    public static void upload(String summary, String description, IssueSeverity severity, ArrayList<String> labels) {
        upload(summary, description, severity, labels, true);
    }

    /**
     * Needs launch and a supported version. A null severity becomes the crash severity. The Bug
     * bundle gets the email, an Upload source with the caller's origin and the video choice, then
     * is uploaded with the current screenshot and followed by a restart.
     */
    public static void upload(String summary, String description, IssueSeverity severity, ArrayList<String> labels, boolean includeVideo) {
        if (getInstance().launched) {
            if (!isVersionSupported()) {
                return;
            }
            Logger2.debug("API_CALL", "upload() method with 3 parameters called");
            if (severity == null) {
                severity = SdkContext.getInstance().getOptions().getCrashSeverity();
            }
            SendBundleInfo sendBundle = new SendBundleInfo(SdkContext.getInstance().getNoVideoReason(), summary, description, severity, labels);
            sendBundle.Type = IssueType.Bug;
            sendBundle.Email = SdkContext.getInstance().getEmail();
            sendBundle.IssueSource = new CreateIssueRequest.Source(ReportType.Upload.toString());
            sendBundle.IssueSource.origin = getCallerLocation();
            sendBundle.IncludeVideo = includeVideo;
            getInstance().uploadAndRestart(sendBundle, true);
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.upload()");
        }
    }

    /**
     * Uploads a report obtained while Jalvibex is stopped.
     *
     * @param report {@link ExtendedReport} object of Crash or Issue
     */
    public static boolean upload(ExtendedReport report) {
        // Only valid after stop(): launched must be false and the session marked stopped. The
        // stopped flag is cleared first, so a second call returns false. The severity is
        // defaulted, the report's screenshot is attached and the bundle is sent without a restart.
        SdkContext context = SdkContext.getInstance();
        if (context.getSessionStore() == null) {
            return false;
        }
        if (!isVersionSupported()) {
            return false;
        }
        if (getInstance().launched || !context.getSessionStore().isStopped()) {
            Log.w(libraryTag, "stopAndGetReport() method must be called first.");
            return false;
        }
        if (report != null) {
            Logger2.debug("API_CALL", "upload() method called with ExtendedReport parameter");
            context.getSessionStore().setStopped(false);
            if (report.getSeverity() == null) {
                report.setSeverity(context.getOptions().getDefaultSeverity());
            }
            SendBundleInfo sendBundle = new SendBundleInfo(context.getNoVideoReason(), report);
            sendBundle.Email = context.getEmail();
            sendBundle.IssueSource = new CreateIssueRequest.Source(ReportType.Upload.toString());
            sendBundle.IssueSource.origin = getCallerLocation();
            attachReportScreenshot(sendBundle, report);
            getInstance().uploadWithoutDialog(sendBundle, false, false);
            return true;
        }
        return false;
    }

    /**
     * Shows Feedback activity.
     *
     * @param startingFromActivity Context from which to start the {@link FeedbackActivity} activity.
     *                             If set to null, the current activity is used; if there is none, nothing is shown.
     */
    public static void showFeedbackActivity(Context startingFromActivity) {
        // Pauses recording for internal UI but restarts the system info poller, starts a
        // background session and opens FeedbackActivity from the given or current activity. The
        // application context gets NEW_TASK, since a non-activity context cannot start an activity
        // into an existing task.
        if (getInstance().launched) {
            LifecycleNotifier.instance.notifyEvent(LifecycleEventTypes.BeforeFeedbackShown);
            Logger2.debug("API_CALL", "showFeedbackActivity() method called");
            getInstance().stopSynchronized(true, PauseReason.InternalUI, null);
            SdkContext.getInstance().getSystemInfoPoller().start();
            getInstance().setBackgroundSession(true);
            if (startingFromActivity == null) {
                if (getInstance().activityTracker != null) {
                    startingFromActivity = getInstance().activityTracker.getCurrentActivity();
                }
            }
            if (startingFromActivity == null) {
                return;
            }
            int flags = (startingFromActivity == SdkContext.getInstance().getAppContext()) ?
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    :
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;

            Intent intent = new Intent(startingFromActivity, FeedbackActivity.class);
            intent.addFlags(flags);
            startingFromActivity.startActivity(intent);
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.showFeedbackActivity()");
        }
    }

    /**
     * Sets a listener for new feedback message events. Passing null removes the current listener.
     *
     * @param listener instance of <code>OnNewFeedbackListener</code> interface
     */
    public static void setOnNewFeedbackListener(OnNewFeedbackListener listener) {
        // null removes the manager's poll listener from SdkContext's feedback callbacks. A first
        // non-null listener on a restored manager starts polling. The listener is stored in both
        // cases.
        Logger2.debug("API_CALL", "setOnNewFeedbackListener() method called with " + describeNull(listener) + " parameter");
        FeedbackManager manager = SdkContext.getInstance().getFeedbackManager();

        if (listener == null) {
            SdkContext.getInstance().getNewFeedbackCallbacks().remove(manager.pollListener);
        } else if (manager.listener == null && manager.restored) {
            manager.startPolling();
        }

        manager.listener = listener;
    }

    public static void setDefaultFeedbackGreeting(String greeting) {
        Logger2.debug("API_CALL", "setDefaultFeedbackGreeting() method called with parameter " + greeting);
        SdkContext.getInstance().getFeedbackManager().defaultGreeting = greeting;
    }

    /**
     * Pauses with Reporting and marks the session stopped and stop-pending, then clears launched
     * and reportFlowActive even if pausing failed. The stopped flag makes the next launch restart
     * and recapture, and enables createReport and upload(ExtendedReport).
     */
    public static void stop() {
        if (!getInstance().launched) {
            return;
        }
        try {
            getInstance().stopSynchronized(true, PauseReason.Reporting, null);
            SdkContext.getInstance().getSessionStore().setStopped(true);
            SdkContext.getInstance().getSessionStore().setStopPending(true);
        } catch (Exception e) {
            Logger2.error(logTag, "stop() method failed", e);
        } catch (OutOfMemoryError e) {
            Logger2.error(logTag, "stop() method failed", e);
        }
        getInstance().launched = false;
        getInstance().reportFlowActive = false;
    }

    /**
     * Calls pauseRecording on the calling thread, without the hand-off to AppExecutor that
     * stopSynchronized does.
     */
    public static void requestPause(boolean stopScreenCapture) {
        getInstance().pauseRecording(stopScreenCapture, PauseReason.Other, null);
    }

    /**
     * Returns NetworkLogging's result for a downloader, or false for null.
     */
    public static boolean addNetworkLoggingToPicassoDownloader(OkHttp3Downloader downloader) {
        if (downloader == null) {
            return false;
        }
        return NetworkLogging.addToPicassoDownloader(downloader);
    }

    public static void addNetworkLoggingToKtorHttpClient(HttpClient httpClient) {
        if (httpClient == null) {
            return;
        }
        Logger2.debug("API_CALL", "addNetworkLoggingToKtorHttpClient() method called");
        NetworkLogging.addToKtorClient(httpClient);
    }

    /**
     * Returns the same builder after instrumenting it, or null for null.
     */
    public static OkHttpClient.Builder addNetworkLoggingToOkHttpBuilder(OkHttpClient.Builder okHttpClientBuilder) {
        if (okHttpClientBuilder == null) {
            return null;
        }
        Logger2.debug("API_CALL", "addNetworkLoggingToOkHttpBuilder() method called");
        NetworkLogging.addToOkHttpBuilder(okHttpClientBuilder);
        return okHttpClientBuilder;
    }

    public static void addNetworkLoggingToOkHttpClient(com.squareup.okhttp.OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            return;
        }
        Logger2.debug("API_CALL", "addNetworkLoggingToOkHttpClient() method called");
        NetworkLogging.addToOkHttpClient(okHttpClient);
    }

    /**
     * The wrapper's own listener is registered with OkHttp, the caller's listener is stored on the
     * wrapper, and the OkHttp socket becomes its delegate. A null client returns null.
     */
    public static WebSocket newOkHttpWrappedWebSocket(OkHttpClient client, Request request, WebSocketListener listener) {
        if (client == null) {
            return null;
        }
        Logger2.debug("API_CALL", "newOkHttpWrappedWebSocket() method called");
        TrackedWebSocket webSocket = new TrackedWebSocket();
        webSocket.listener = listener;
        webSocket.delegate = client.newWebSocket(request, webSocket.wrapperListener);
        return webSocket;
    }

    /**
     * Set under the reporter's filterLock; null is stored as given.
     */
    public static void setNetworkEventFilter(NetworkEventFilter filter) {
        Logger2.debug("API_CALL", "setNetworkEventFilter() method called with " + describeNull(filter) + " filter");
        NetworkEventReporter reporter = NetworkEventReporter.getInstance();
        synchronized (reporter.filterLock) {
            reporter.eventFilter = filter;
        }
    }

    public static void setLogFilter(LogFilter filter) {
        Logger2.debug("API_CALL", "setLogFilter() method called with " + describeNull(filter) + " filter");
        LogcatManager.getInstance().logFilter = filter;
    }

    /**
     * Replaces the single lifecycle listener under the notifier's lock; one listener is held at a
     * time.
     */
    public static void setLifecycleEventsListener(LifecycleEventListener listener) {
        LifecycleNotifier notifier = LifecycleNotifier.instance;
        synchronized (notifier.lock) {
            notifier.listener = listener;
        }
    }

    public static void setReportAttachmentsProvider(ReportAttachmentsProvider provider) {
        Logger2.debug("API_CALL", "setReportAttachmentsProvider() method called with parameter: " + describeNull(provider));
        ReportSender.getInstance().setReportAttachmentsProvider(provider);
    }

    /**
     * Turns on the field-editing path in showReportDialogInternal2 and onSendBundleActivityResult;
     * null turns it off.
     */
    public static void setReportFieldsFilter(ReportFieldsFilter filter) {
        Logger2.debug(logTag, "setReportFieldsFilter() is set");
        getInstance().reportFieldsFilter = filter;
    }

    /**
     * Adds the view directly; requires launch.
     */
    public static void addSecureView(View view) {
        if (getInstance().launched) {
            Logger2.debug("API_CALL", "addSecureView() method called");
            SdkContext.getInstance().getSecureViewTracker().addSecureView(view, false, false, false);
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.addSecureView()");
        }
    }

    /**
     * A fragment whose view exists is added directly. Otherwise the fragment is kept in a weak set
     * per FragmentManager, and SecureFragmentCallbacks is registered only for the first fragment
     * seen for that manager.
     */
    public static void addSecureView(Fragment fragment, Activity activity) {
        if (getInstance().launched) {
            Logger2.debug("API_CALL", "addSecureView() method called with fragment");
            SecureViewTracker tracker = SdkContext.getInstance().getSecureViewTracker();
            if (fragment != null) {
                View view = fragment.getView();
                if (view != null) {
                    tracker.addSecureView(view, false, false, false);
                } else {
                    // The view is not created yet; watch the fragment through its manager.
                    FragmentManager supportFragmentManager;
                    try {
                        FragmentActivity fragmentActivity;
                        if (activity != null) {
                            // An activity that is not a FragmentActivity throws ClassCastException
                            // here, which is caught and treated as having no manager.
                            fragmentActivity = (FragmentActivity) activity;
                        } else {
                            fragmentActivity = fragment.getActivity();
                        }
                        if (fragmentActivity != null) {
                            supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                        } else {
                            supportFragmentManager = null;
                        }
                    } catch (Throwable e) {
                        supportFragmentManager = null;
                    }
                    if (supportFragmentManager != null) {
                        if (!tracker.fragmentsByManager.containsKey(supportFragmentManager)) {
                            WeakHashMap fragmentsByManager = tracker.fragmentsByManager;
                            Set fragments = (Set) fragmentsByManager.get(supportFragmentManager);
                            if (fragments == null) {
                                fragments = Collections.newSetFromMap(new WeakHashMap<>());
                            }
                            fragments.add(fragment);
                            fragmentsByManager.put(supportFragmentManager, fragments);
                            SecureFragmentCallbacks callbacks = new SecureFragmentCallbacks(tracker);
                            supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false);
                        } else {
                            WeakHashMap fragmentsByManager = tracker.fragmentsByManager;
                            Set fragments = (Set) fragmentsByManager.get(supportFragmentManager);
                            if (fragments == null) {
                                fragments = Collections.newSetFromMap(new WeakHashMap<>());
                            }
                            fragments.add(fragment);
                            fragmentsByManager.put(supportFragmentManager, fragments);
                        }
                    } else {
                        Logger2.warn("j",
                                "Both View and FragmentManager are not available. Can't add " + fragment + " as secure view.");
                    }
                }
            } else {
                Logger2.warn("j", "Null-ish fragment is passed to addSecureView()");
            }
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.addSecureView()");
        }
    }

    // Marks views declared with the jalvibex_secure attribute in the given layout as secure.
    public static boolean addSecureViews(int layoutId, Activity activity) {
        boolean launched = getInstance().launched;
        boolean result = false;
        if (launched) {
            if (activity == null) {
                return false;
            }
            Logger2.debug("API_CALL", "addSecureViews() method called for layoutId: " + layoutId);
            SecureViewTracker tracker = SdkContext.getInstance().getSecureViewTracker();
            XmlResourceParser layout = null;
            try {
                layout = activity.getResources().getLayout(layoutId);
                // Walks parser events. END_DOCUMENT (1), or an END_TAG (3) at depth 1 that closes
                // the root, ends the walk with true; only START_TAG (2) elements are examined.
                while (true) {
                    int next = layout.next();
                    int depth = 1;
                    if (next == 1 || (next == 3 && layout.getDepth() == 1)) {
                        return true;
                    }
                    if (layout.getEventType() != 2) {
                        continue;
                    }
                    int attributeResourceValue = layout.getAttributeResourceValue("http://schemas.android.com/apk/res-auto",
                            "jalvibex_secure", 0);
                    // A resource reference (for example a bool resource) is resolved through
                    // getBoolean. Otherwise the attribute is read as a literal boolean that
                    // defaults to false, so tags without jalvibex_secure are never secured.
                    if (attributeResourceValue != 0 ? activity.getResources().getBoolean(attributeResourceValue)
                            : layout.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto",
                            "jalvibex_secure", false)) {
                        String attributeValue = layout.getAttributeValue("http://schemas.android.com/apk/res/android",
                                "id");
                        if (attributeValue == null) {
                            continue;
                        }
                        // Compiled layouts give ids as "@" followed by a decimal resource id.
                        // Example: "@12345" becomes 12345 and is looked up; ids that are not all
                        // digits, or are zero, are skipped.
                        String idText = attributeValue.replaceFirst("@", "");
                        if (!NumberUtils.isDigits(idText)) {
                            continue;
                        }
                        int viewId = Integer.parseInt(idText);
                        if (viewId == 0) {
                            continue;
                        }
                        View view = activity.findViewById(viewId);
                        if (view == null) {
                            continue;
                        }
                        // The last argument flags views whose class is in a system package, as
                        // ViewHierarchy.isSystemPackage reports.
                        tracker.addSecureView(view, false, false, ViewHierarchy.isSystemPackage(view.getClass().getPackage()));
                        if (layout.getEventType() != 2) {
                            throw new IllegalStateException();
                        }
                        // Skip the children of the secured view.
                        while (depth != 0) {
                            int nextTag = layout.next();
                            if (nextTag != 2) {
                                if (nextTag != 3) {
                                    continue;
                                }
                                depth--;
                                continue;
                            }
                            depth++;
                        }
                    }
                }
            } catch (Exception e) {
                // Any parse error is logged, and the method returns false.
                Logger2.error("j", "Failed to parse layout", e);
            } finally {
                if (layout != null) {
                    layout.close();
                }
            }
            return result;
        }
        Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.addSecureViews()");
        return false;
    }

    /**
     * Removes the view's entry and, when it was added directly (not inherited) and is a ViewGroup,
     * the entries whose parent reference points to it. Children are collected first and removed
     * after the loop, so the map is not changed while it is iterated. The tracker's layout
     * listener is detached afterwards.
     */
    public static void removeSecureView(View view) {
        if (getInstance().launched) {
            Logger2.debug("API_CALL", "removeSecureView() method called");
            SecureViewTracker tracker = SdkContext.getInstance().getSecureViewTracker();
            if (view != null) {
                try {
                    synchronized (tracker.lock) {
                        TrackedView trackedView = (TrackedView) tracker.secureViews.get(view);
                        tracker.secureViews.remove(view);
                        if (trackedView != null && !trackedView.inherited && view instanceof ViewGroup) {
                            ArrayList<View> children = new ArrayList<>();
                            for (Map.Entry entry : (Set<Map.Entry>) tracker.secureViews.entrySet()) {
                                View key = (View) entry.getKey();
                                Reference parentRef = ((TrackedView) entry.getValue()).parentRef;
                                if ((parentRef == null ? null : (View) parentRef.get()) == view) {
                                    children.add(key);
                                }
                            }
                            for (View child : children) {
                                tracker.secureViews.remove(child);
                            }
                        }
                    }
                    view.removeOnLayoutChangeListener(tracker.layoutChangeListener);
                } catch (Exception e) {
                    Logger2.error("j", "Failed to remove secure view", e);
                }
            }
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.removeSecureView()");
        }
    }

    public static void addSecureWebView(WebView webView) {
        if (getInstance().launched) {
            Logger2.debug("API_CALL", "addSecureWebView() method called");
            SdkContext.getInstance().getSecureViewTracker().addSecureWebView(webView);
        } else {
            Log.w(libraryTag, "You need to call Jalvibex.launch() method before Jalvibex.addSecureWebView()");
        }
    }

    public static JalvibexAppearance getAppearance() {
        return SdkContext.getInstance().getAppearance();
    }

    public static boolean getLaunched() {
        return getInstance().launched;
    }

    public static boolean isResumed() {
        return SdkContext.getInstance().isResumed();
    }

    /**
     * Normalizes the rectangle, rejects a negative height or width with a warning, and adds it
     * only when no equal rectangle is stored. Example: adding 0,0,10,10 twice keeps one copy.
     */
    public static void addSecureRectangle(Rect rect) {
        Logger2.debug("API_CALL", "addSecureRectangle() method called for " + rect);
        SecureViewTracker tracker = SdkContext.getInstance().getSecureViewTracker();
        if (rect != null) {
            int i = 0;
            RectUtils.normalize(rect, 0);
            if (rect.top > rect.bottom) {
                Log.w(libraryTag, StringUtils.formatWithDefaultLocale("Given {0} has negative height", rect));
            } else if (rect.left > rect.right) {
                Log.w(libraryTag, StringUtils.formatWithDefaultLocale("Given {0} has negative width", rect));
            } else {
                synchronized (tracker.secureRects) {
                    ArrayList rects = tracker.secureRects;
                    int index = -1;
                    if (rects != null) {
                        for (; i < rects.size(); i++) {
                            if (((Rect) rects.get(i)).equals(rect)) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index < 0) {
                        tracker.secureRects.add(rect);
                    }
                }
            }
        }
    }

    /**
     * Removes the first equal rectangle; addSecureRectangle keeps the list free of duplicates.
     */
    public static void removeSecureRectangle(Rect rect) {
        Logger2.debug("API_CALL", "removeSecureRectangle() method called for " + rect);
        SecureViewTracker tracker = SdkContext.getInstance().getSecureViewTracker();
        if (rect != null) {
            synchronized (tracker.secureRects) {
                ArrayList rects = tracker.secureRects;
                int index = -1;
                if (rects != null) {
                    for (int i = 0; i < rects.size(); i++) {
                        if (((Rect) rects.get(i)).equals(rect)) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index >= 0) {
                    tracker.secureRects.remove(index);
                }
            }
        }
    }

    public static void removeAllSecureRectangles() {
        Logger2.debug("API_CALL", "removeAllSecureRectangles() method called");
        SecureViewTracker tracker = SdkContext.getInstance().getSecureViewTracker();
        synchronized (tracker.secureRects) {
            tracker.secureRects.clear();
        }
    }

    /**
     * Returns a copy taken under the list's lock; changing it does not touch the stored
     * rectangles.
     */
    public static ArrayList<Rect> getAllSecureRectangles() {
        SecureViewTracker tracker = SdkContext.getInstance().getSecureViewTracker();
        ArrayList rects = new ArrayList<>();
        synchronized (tracker.secureRects) {
            rects.addAll(tracker.secureRects);
            return rects;
        }
    }

    /**
     * Replaces the internal rectangle list, kept apart from the public secureRects; null just
     * clears it.
     */
    public static void setSecureRectsInternal(List<Rect> rects) {
        SecureViewTracker tracker = SdkContext.getInstance().getSecureViewTracker();
        synchronized(tracker.internalRects) {
            tracker.internalRects.clear();
            if (rects != null) {
                tracker.internalRects.addAll(rects);
            }
        }
    }

    /**
     * Blank names are ignored, and failures are logged rather than thrown.
     */
    public static void addSecureActivity(String canonicalName) {
        if (StringUtils.isNullOrEmpty(canonicalName)) {
            return;
        }
        Logger2.debug("API_CALL", "addSecureActivity() method called for " + canonicalName);
        try {
            getInstance().activityTracker.addSecureActivity(canonicalName);
        } catch (Exception e) {
            Logger2.error(logTag, "Failed to add secure activity with name " + canonicalName, e);
        } catch (OutOfMemoryError e) {
            Logger2.error(logTag, "Failed to add secure activity with name " + canonicalName, e);
        }
    }

    public static void removeSecureActivity(String canonicalName) {
        if (StringUtils.isNullOrEmpty(canonicalName)) {
            return;
        }
        Logger2.debug("API_CALL", "removeSecureActivity() method called for " + canonicalName);
        try {
            getInstance().activityTracker.removeSecureActivity(canonicalName);
        } catch (Exception e) {
            Logger2.error(logTag, "Failed to remove secure activity with name " + canonicalName, e);
        } catch (OutOfMemoryError e) {
            Logger2.error(logTag, "Failed to remove secure activity with name " + canonicalName, e);
        }
    }

    /**
     * Reads the tracker's secure activity names under the list's lock; a blank name gives false.
     */
    public static boolean isSecureActivity(String canonicalName) {
        if (StringUtils.isNullOrEmpty(canonicalName)) {
            return false;
        }
        SecureActivityList secureActivities = getInstance().activityTracker.secureActivities;
        boolean contains;
        synchronized (secureActivities) {
            contains = ((ArrayList) secureActivities.names).contains(canonicalName);
        }
        return contains;
    }

    public static void resetVideoCapturePermissionDecision() {
        SdkContext.getInstance().getSessionStore().setVideoPermissionReset(true);
    }

    /**
     * Creates a report while Jalvibex is stopped.
     *
     * @return ExtendedReport object or null if Jalvibex is not stopped or the report can't be created
     */
    public static ExtendedReport createReport() {
        // Returns null when the options or the session store are missing, when the session is not
        // stopped, or when building the report throws.
        Logger2.debug("API_CALL", "createReport() method called");
        SdkContext context = SdkContext.getInstance();
        if (context.getOptions() == null || context.getSessionStore() == null) {
            return null;
        }
        if (!context.getSessionStore().isStopped()) {
            return null;
        }
        try {
            return new ExtendedReport(IssueType.Bug, context.getOptions().getDefaultSeverity(), context.getScreenshot());
        } catch (Exception e) {
            Logger2.error(logTag, "createReport() method failed", e);
            return null;
        }
    }

    public static void clearAllAttributes() {
        Logger2.debug("API_CALL", "clearAllAttributes() method called");
        SdkContext.getInstance().clearAllAttributes();
    }

    /**
     * An attribute is cleared by storing null under its name.
     */
    public static void clearAttribute(String name) {
        Logger2.debug("API_CALL", "clearAttribute() method called for name: " + name);
        SdkContext.getInstance().setAttribute(name, (Object) null);
    }

    public static Object getAttribute(String name) {
        return SdkContext.getInstance().getAttribute(name);
    }

    public static void setAttribute(String name, Object value) {
        Logger2.debug("API_CALL", "setAttribute() method called for name: " + name + "; value: " + describeNull(value));
        SdkContext.getInstance().setAttribute(name, value);
    }

    /**
     * Returns null when no session store exists yet.
     */
    public static String getDeviceId() {
        SessionStore store = SdkContext.getInstance().getSessionStore();
        return store == null ? null : store.getDeviceId();
    }

    public static String getEmail() {
        return SdkContext.getInstance().getEmail();
    }

    public static void setEmail(String email) {
        Logger2.debug("API_CALL", "setEmail() method called with parameter: " + email);
        SdkContext.getInstance().setEmail(email);
    }

    /**
     * Logs only whether an argument is null, never its contents.
     */
    private static String describeNull(Object value) {
        return value == null ? "null" : "not null";
    }
}
