/*
 * Runs one of many small deferred jobs chosen by an integer kind, so a single Runnable type can be
 * posted to handlers, executors or views for unrelated work. Each kind casts the shared target
 * field to the type it expects, so the constructor or caller must pair the kind with a matching
 * target, or the cast fails with a ClassCastException. Kinds 14 and 26 re-post themselves through
 * AppExecutor as kinds 13 and 25, and the new object's target is the original runnable, whose own
 * target is read. Kind 17 keeps re-posting itself on a view every animation frame until its scroll
 * stops. Any kind not matched by a case ends in the default branch.
 */
package app.work.runtime;

import app.task.ViewTags;

import app.util2.ReflectionUtil;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Messenger;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.cast.CastOperation;

import com.jalvibex.library.util.gui.ViewUtils;
import com.google.android.datatransport.runtime.k_2;

import app.sched.DeferredAction;

import app.widget.FastScroller;

import app.measurement.AppInfo;
import app.measurement.BackgroundEvent;
import app.measurement.ClientConnection;
import app.measurement.ClientTask;
import app.measurement.ConfigProvider;
import app.measurement.EventDatabase;
import app.measurement.EventProcessor;
import app.measurement.FlagDef;
import app.measurement.Flags;
import app.measurement.LongPref;
import app.measurement.MeasurementConfig;
import app.measurement.MeasurementLogger;
import app.measurement.MeasurementRuntime;
import app.measurement.MeasurementUtils;
import app.measurement.NetworkChecker;
import app.measurement.RetryScheduler;
import app.measurement.ServiceClient;
import app.measurement.ServiceProxy;
import app.measurement.ServiceTask;
import app.measurement.SessionTimeout;
import app.measurement.SessionTracker;
import app.measurement.UploadHelper;
import app.measurement.UploadPrefs;
import app.measurement.UploadService;
import app.measurement.UploadTrigger;

import app.lifecycle.SystemInfoPoller;

import app.scroll.AutoScroller;
import app.scroll.ScrollAnimation;

import app.api.ApiConnection;
import app.api.ApiRegistration;
import app.api.ApiSession;

import app.billing.BillingConnection;
import app.billing.BillingOutcome;
import app.billing.BillingResults;

import app.events.EventStore;
import app.events.EventStoreBase;
import app.events.TraceStore;

import app.base.Checks;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import app.rpc.PendingRpc;

import app.work.log.WorkLogger;

import app.client.ApiClient;
import app.dispatch.CpuSample;
import app.engine.FallbackEngine;
import app.ipc.ConnectionRef;
import app.ipc.RpcChannel;
import app.power.WakeLockWrapper;
import app.request.ApiRequest;
import app.result.ConnectionStatus;
import app.service.ServiceHandle;
import app.util.CommonUtils;
import app.util2.AppExecutor;
import app.util2.Logger2;
import app.util2.ThrowableUtil;
import app.lifecycle.ActivityLifecycleTracker;
import jalvibex.input.TouchMonitor;
import feedback.FeedbackManager;
import feedback.FeedbackRefreshRunnable;
import feedback.LoadNewMessagesTask;

/**
 * Runs one of several small deferred tasks; {@link #kind} selects the task and
 * {@link #target} holds the object it works on.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); it is fixed at construction, so one instance always does the
     * same job each time it runs.
     */
    public final int kind;
    /**
     * Untyped receiver of the job; each kind casts it to its own type, and kinds 13 and 25 expect
     * another DispatchRunnable here.
     */
    public Object target;

    /**
     * Leaves target null, so this form only fits kinds that set target later or never read it.
     */
    public DispatchRunnable(int kind) {
        this.kind = kind;
    }

    /**
     * Fixes kind 21 and stores only the request as target.
     */
    public DispatchRunnable(ApiRegistration registration, ApiRequest request) {
        kind = 21;
        target = request;
    }

    /**
     * General form; the caller must choose a target whose type matches the cast used by that kind
     * in run().
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 8, whose branch reaches the upload service through the trigger's service field.
     */
    public DispatchRunnable(UploadTrigger trigger, boolean flag) {
        kind = 8;
        target = trigger;
    }

    /**
     * Fixes kind 10, which builds the upload service's components on its worker thread; only the
     * service is kept as target.
     */
    public DispatchRunnable(UploadService service, k_2 transport) {
        kind = 10;
        target = service;
    }

    /**
     * Kind 0; target must be a WorkScheduler, and its work manager is asked to reschedule after a
     * debug log line.
     */
    private final void rescheduleWork() {
        WorkLogger.get().debug(WorkScheduler.TAG, "onInitializeTasks(): Rescheduling work", new Throwable[0]);
        ((WorkScheduler) target).workManager.reschedule();
    }

    @Override
    public final void run() {
        // Null fallback for kind 25: when the monitor has no activity reference, this null is what
        // gets checked for usability.
        Activity activity = null;
        switch (kind) {
            case 0:
                rescheduleWork();
                return;
            case 1:
                {
                    CastOperation operation = (CastOperation)target;
                    Object lock;
                    // Completion runs under the class-wide lock, so the pending check and the
                    // complete call happen as one step with respect to other code using the same
                    // lock.
                    lock = CastOperation.lock;
                    synchronized (lock) {
                        if (operation.isPending()) {
                            // Completes only an operation that is still pending, with code 15; an
                            // already finished operation is left as it is.
                            operation.complete(15);
                        }
                    }
                    return;
                }
            case 2:
                {
                    com.bumptech.glide.m_2 manager = (com.bumptech.glide.m_2)target;
                    manager.c.c(manager);
                    return;
                }
            case 3:
                ((DeferredAction)target).perform();
                return;
            case 4:
                {
                    // Kind 4 acts as a timeout: the pending call is failed with a TIMEOUT
                    // IOException.
                    IOException e = new IOException("TIMEOUT");
                    // The warning is logged only when fail reports true, so a call that was
                    // already answered logs nothing.
                    if (((PendingRpc)target).fail(e)) {
                        Log.w("Rpc", "No response");
                    }
                    return;
                }
            case 5:
                {
                    RpcChannel channel = (RpcChannel)target;
                    // Removes this channel's client entry, keyed by the binder of the messenger
                    // held in its reference.
                    channel.manager.clients.remove(((Messenger)channel.messengerRef.value).getBinder());
                    return;
                }
            case 6:
                {
                    FastScroller scroller = (FastScroller)target;
                    // State 1 cancels the running animator first; state 2 reuses it as it is; any
                    // other state leaves the scroller alone.
                    int state = scroller.animationState;
                    ValueAnimator animator = scroller.showHideAnimator;
                    if (state != 1) {
                        if (state != 2) {
                            return;
                        }
                    } else {
                        animator.cancel();
                    }
                    // State 3 marks the scroller as animating out before the animator restarts.
                    scroller.animationState = 3;
                    // Starts from the animator's current value, so a cut-short animation continues
                    // from where it was; from 0.6 it runs to 0.0 over the 500 ms set next.
                    animator.setFloatValues(((Float)animator.getAnimatedValue()).floatValue(), 0.0F);
                    animator.setDuration(500);
                    animator.start();
                    return;
                }
            case 7:
                {
                    ((StaggeredGridLayoutManager)target).d();
                    return;
                }
            case 8:
                ((UploadTrigger)target).service.runUploadCycle();
                return;
            case 9:
                {
                    BackgroundEvent event = (BackgroundEvent)target;
                    ServiceHandle handle = event.handle;
                    ((SessionTracker)handle.instance).checkOnWorkerThread();
                    SessionTracker tracker = (SessionTracker)handle.instance;
                    tracker.getLogger().infoLog.log("Application going to the background");
                    // The backgrounded flag is saved to preferences before the in-memory field is
                    // set on the next lines.
                    tracker.getPreferences().appBackgrounded.set(true);
                    tracker.checkOnWorkerThread();
                    tracker.inBackground = true;
                    MeasurementRuntime runtime = (MeasurementRuntime)tracker.runtime;
                    // Unless session end is turned off in config, the CPU sample records the
                    // background time and its pending session timeout is cancelled.
                    if (!runtime.config.isSessionEndDisabled()) {
                        long eventTime = event.eventTime;
                        CpuSample sample = tracker.sessionSample;
                        sample.record(eventTime, false, false);
                        ((SessionTimeout)sample.pendingTask).cancel();
                    }
                    MeasurementLogger logger = tracker.getLogger();
                    Long timestamp = event.timestampMillis;
                    logger.debugLog.logValue(timestamp, "Application backgrounded at: timestamp_millis");
                    ServiceClient client = tracker.getServiceClient();
                    client.checkOnWorkerThread();
                    client.prepare();
                    MeasurementRuntime clientRuntime = (MeasurementRuntime)client.runtime;
                    ServiceProxy proxy = CommonUtils.configureSession(clientRuntime);
                    // The session task is posted when the proxy is not connected or reports a
                    // service version of at least 242600; a connected proxy below that version
                    // gets no task.
                    if (!proxy.isConnected() || proxy.getUtils().getServiceVersion() >= 242600) {
                        ServiceProxy sessionProxy = CommonUtils.configureSession(clientRuntime);
                        AppInfo appInfo = sessionProxy.buildAppInfo(true);
                        sessionProxy.post(new ServiceTask(sessionProxy, appInfo, 2));
                    }
                    FlagDef batchFlag = Flags.BATCH_UPLOAD;
                    MeasurementConfig config = runtime.config;
                    // Batch upload scheduling happens only when the batch flag is on for this
                    // config.
                    if (config.isEnabled(null, batchFlag)) {
                        MeasurementUtils utils = tracker.getUtils();
                        Context context = runtime.context;
                        long latency;
                        // A custom endpoint forces a 1000 ms minimum latency; otherwise the
                        // per-package UPLOAD_LATENCY value from config is used.
                        if (utils.usesCustomEndpoint(context.getPackageName(), config.endpointOverride)) {
                            latency = 1000L;
                        }
                        else {
                            latency = config.getLong(context.getPackageName(), Flags.UPLOAD_LATENCY);
                        }
                        MeasurementLogger verboseLogger = tracker.getLogger();
                        Long latencyValue = latency;
                        verboseLogger.verboseLog.logValue(latencyValue, "[sgtm] Scheduling batch upload with minimum latency in millis");
                        runtime.getScheduler().scheduleUpload(latency);
                    }
                    return;
                }
            case 10:
                {
                    UploadService service = (UploadService)target;
                    // Kind 10 must run on the service's worker thread; every component below is
                    // set up from that thread.
                    service.getWorker().checkOnWorkerThread();
                    service.uploadHelper = new UploadHelper(service);
                    // Each component is created, prepared, then stored on the service in a fixed
                    // order: database, provider check, prefs, event processor, network checker,
                    // retry scheduler, then trigger.
                    EventDatabase database = new EventDatabase(service);
                    database.prepare();
                    service.database = database;
                    MeasurementConfig config = service.getConfig();
                    ConfigProvider provider = service.provider;
                    // A null provider fails here, before config is given it.
                    Checks.checkNotNull(provider);
                    config.provider = provider;
                    UploadPrefs prefs = new UploadPrefs(service);
                    prefs.prepare();
                    service.uploadPrefs = prefs;
                    EventProcessor processor = new EventProcessor(service);
                    processor.prepare();
                    service.eventProcessor = processor;
                    NetworkChecker checker = new NetworkChecker(service, 1);
                    checker.prepare();
                    service.networkChecker = checker;
                    RetryScheduler retryScheduler = new RetryScheduler(service);
                    retryScheduler.prepare();
                    service.retryScheduler = retryScheduler;
                    service.uploadTrigger = new UploadTrigger(service);
                    // A count mismatch is only logged as an error; initialization still goes on
                    // and the service is marked initialized.
                    if (service.initializedCount != service.expectedCount) {
                        MeasurementLogger logger = service.getLogger();
                        Integer initialized = service.initializedCount;
                        Integer expected = service.expectedCount;
                        logger.errorLog.logValues(initialized, "Not all upload components initialized", expected);
                    }
                    service.initialized = true;
                    service.getWorker().checkOnWorkerThread();
                    EventDatabase pruneDatabase = service.database;
                    // The database is checked as ready before old records are pruned and again
                    // before trigger URIs are cleaned.
                    UploadService.ensureReady(pruneDatabase);
                    pruneDatabase.pruneOldRecords();
                    EventDatabase triggerDatabase = service.database;
                    UploadService.ensureReady(triggerDatabase);
                    triggerDatabase.checkOnWorkerThread();
                    triggerDatabase.verifyState();
                    if (triggerDatabase.isAvailable()) {
                        FlagDef maxAge = Flags.TRIGGER_URI_MAX_AGE;
                        // A max age of 0 skips the cleanup entirely.
                        if (((Long)maxAge.get(null)).longValue() != 0L) {
                            SQLiteDatabase db = triggerDatabase.getWritableDb();
                            ((MeasurementRuntime)triggerDatabase.runtime).clock.getClass();
                            // Deletes trigger URIs whose timestamp differs from now by more than
                            // the max age in either direction; with max age 1000 and now 5000, a
                            // row at 3000 (gap 2000) is deleted and a row at 4500 (gap 500) is
                            // kept.
                            int delete = db.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[] {String.valueOf(System.currentTimeMillis()), String.valueOf(maxAge.get(null))});
                            if (delete > 0) {
                                MeasurementLogger logger = triggerDatabase.getLogger();
                                Integer rowsDeleted = delete;
                                logger.verboseLog.logValue(rowsDeleted, "Deleted stale trigger uris. rowsDeleted");
                            }
                        }
                    }
                    // First-open time is set only while it is still 0, so later runs keep the
                    // first recorded value.
                    if (service.uploadPrefs.firstOpenTime.get() == 0L) {
                        LongPref firstOpenTime = service.uploadPrefs.firstOpenTime;
                        service.getClock().getClass();
                        firstOpenTime.set(System.currentTimeMillis());
                    }
                    // The first upload cycle runs only after all setup and cleanup above.
                    service.runUploadCycle();
                    return;
                }
            case 11:
                {
                    MeasurementRuntime runtime = (MeasurementRuntime)target;
                    MeasurementUtils utils = runtime.utils;
                    MeasurementRuntime.verifyUtils(utils);
                    utils.checkOnWorkerThread();
                    // Only eligibility 1 proceeds; any other value logs a warning and does nothing
                    // more.
                    if (utils.getTriggerEligibility() == 1L) {
                        ServiceClient client = runtime.serviceClient;
                        MeasurementRuntime.verifyClient(client);
                        client.checkOnWorkerThread();
                        ClientConnection connection = client.connection;
                        if (connection != null) {
                            // An existing connection is dropped before a ClientTask of kind 4 is
                            // started on a new thread for the same client.
                            connection.disconnect();
                        }
                        MeasurementRuntime.verifyClient(client);
                        ClientTask task = new ClientTask(4);
                        task.client = client;
                        new Thread(task).start();
                    }
                    else {
                        MeasurementLogger logger = runtime.logger;
                        MeasurementRuntime.verifyLogger(logger);
                        logger.warningLog.log("registerTrigger called but app not eligible");
                    }
                    return;
                }
            case 12:
                ((MeasurementRuntime)((androidx.mediarouter.app.e_2)target).b).getScheduler().scheduleUpload(((Long)Flags.UPLOAD_DELAY.get(null)).longValue());
                return;
            case 13:
                {
                    try {
                        // Kind 13 target is the kind 14 runnable, whose target is the lifecycle
                        // tracker; both errors and OutOfMemoryError are logged instead of thrown.
                        ActivityLifecycleTracker.recordGoToBackground((ActivityLifecycleTracker)((DispatchRunnable)target).target);
                    }
                    catch (Exception | OutOfMemoryError e) {
                        Logger2.error("b", "Failed to execute mAppInBackgroundFuture.", e);
                    }
                    return;
                }
            case 14:
                // Moves the background record onto AppExecutor by wrapping this runnable in a kind
                // 13 one.
                AppExecutor.execute(new DispatchRunnable(this, 13));
                return;
            case 15:
                ((SystemInfoPoller)target).pollSystemInfo2(false);
                return;
            case 16:
                {
                    Carousel carousel = (Carousel)target;
                    carousel.o.setProgress(0.0F);
                    carousel.getClass();
                    carousel.getClass();
                    int index = carousel.n;
                    throw null;
                }
            case 17:
                {
                    AutoScroller scroller = (AutoScroller)target;
                    // Nothing runs while the scroller is not animating, which also ends the
                    // self-posting loop.
                    if (scroller.animating) {
                        boolean needsReset = scroller.needsReset;
                        ScrollAnimation animation = scroller.animation;
                        long uptimeMillis;
                        // A pending reset restarts the animation clock: start time and delta base
                        // both become now, stop time -1 means not stopped, and stop value becomes
                        // 0.5.
                        if (needsReset) {
                            scroller.needsReset = false;
                            long startTime = animation.startTime = AnimationUtils.currentAnimationTimeMillis();
                            animation.stopTime = -1L;
                            animation.deltaTime = startTime;
                            animation.stopValue = 0.5f;
                        }
                        // Keeps going while no stop time is set, or now is still within stop time
                        // plus ramp-down, and the scroller agrees to animate; otherwise animating
                        // is cleared.
                        if ((animation.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= animation.stopTime + animation.rampDownDuration) && scroller.shouldAnimate()) {
                            boolean needsCancel = scroller.needsCancel;
                            View view = scroller.targetView;
                            // A pending cancel sends one action 3 touch event at 0,0 to the target
                            // view, then recycles it.
                            if (needsCancel) {
                                scroller.needsCancel = false;
                                long eventTime = uptimeMillis = SystemClock.uptimeMillis();
                                MotionEvent event = MotionEvent.obtain(uptimeMillis, eventTime, 3, 0.0f, 0.0f, 0);
                                view.onTouchEvent(event);
                                event.recycle();
                            }
                            // A delta base of 0 means start() was never called, so the delta can't
                            // be computed.
                            if (animation.deltaTime == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                            float value = animation.getValueAt(currentAnimationTimeMillis);
                            // Elapsed time is measured from the last frame, and the base moves to
                            // now so the next frame measures only its own gap.
                            long elapsed = currentAnimationTimeMillis - animation.deltaTime;
                            animation.deltaTime = currentAnimationTimeMillis;
                            // The factor -4v²+4v peaks at 1 when v is 0.5 and is 0 at v 0 or 1;
                            // with 16 ms elapsed, v 0.5 and deltaY 10, the list scrolls by 160.
                            int delta = (int)((float)elapsed * (-4.0f * value * value + 4.0f * value) * animation.deltaY);
                            scroller.listView.scrollListBy(delta);
                            WeakHashMap viewMap = ViewTags.viewMap;
                            // Re-posting this same runnable on the next frame is what repeats the
                            // scroll.
                            view.postOnAnimation(this);
                        }
                        else {
                            scroller.animating = false;
                        }
                    }
                    return;
                }
            case 18:
                ((ApiConnection)target).onConnected();
                return;
            case 19:
                {
                    ApiClient client = ((ApiConnection)((ConnectionRef)target).connection).client;
                    // The disconnect message is the client's class name followed by the signed-out
                    // text.
                    client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                    return;
                }
            case 20:
                ((ApiSession)target).callbacks.onFailure(new ConnectionStatus(4));
                return;
            case 21:
                throw null;
            case 22:
                {
                    BillingConnection connection = (BillingConnection)target;
                    // Resets the client to state 0 and drops its service before the disconnected
                    // result is logged and delivered.
                    connection.client.connectionState = 0;
                    connection.client.service = null;
                    ServiceHandle handle = connection.client.logger;
                    BillingOutcome outcome = BillingResults.DISCONNECTED;
                    // The log entry is built from codes 24 and 6 plus the DISCONNECTED outcome.
                    handle.report(ReflectionUtil.buildLogEntry(24, 6, outcome));
                    connection.deliverResult(outcome);
                    return;
                }
            case 23:
                {
                    EventStoreBase store = (EventStore)target;
                    OutputStream stream = store.outputStream;
                    // Closing is skipped when no stream is open; close errors are ignored and the
                    // field is cleared, so running this again does nothing.
                    if (stream != null) {
                        try {
                            stream.close();
                        }
                        catch (IOException unused) {}
                        store.outputStream = null;
                    }
                    return;
                }
            case 24:
                {
                    EventStoreBase store = (TraceStore)target;
                    OutputStream stream = store.outputStream;
                    // Same close-and-clear steps as kind 23, for a trace store.
                    if (stream != null) {
                        try {
                            stream.close();
                        }
                        catch (IOException unused) {}
                        store.outputStream = null;
                    }
                    return;
                }
            case 25:
                {
                    // Kind 25 target is the kind 26 runnable, whose target is the monitor.
                    TouchMonitor monitor = (TouchMonitor)((DispatchRunnable)target).target;
                    ArrayList instances = TouchMonitor.instances;
                    monitor.getClass();
                    try {
                        Reference activityRef = monitor.activityRef;
                        // The overlay is updated only when the activity can be used and the
                        // monitor has not been disabled.
                        if (ViewUtils.canBeUsed(activityRef != null ? (Activity)activityRef.get() : activity) && !monitor.disabled) {
                            // The window service comes from a context chosen by SDK level, with
                            // SDK 30 and up taking a different source.
                            WindowManager windowManager = (WindowManager)(Build.VERSION.SDK_INT >= 30 ? com.jalvibex.library.c_2.v().M() : com.jalvibex.library.c_2.v().i()).getSystemService("window");
                            // The global window object is read by reflection from the window
                            // manager; a null object or a null view list ends the run.
                            Object windowGlobal = ReflectionUtil.getGlobalField().get(windowManager);
                            if (windowGlobal == null) {
                                return;
                            }
                            List list = ReflectionUtil.getViews(windowGlobal);
                            if (list == null) {
                                return;
                            }
                            monitor.updateWindowState(list);
                            // A view is attached only when the window count grew since the last
                            // run, using the last view in the list; on the first run the stored
                            // count is null, so nothing is attached.
                            if (monitor.lastWindowCount != null && list.size() > monitor.lastWindowCount.intValue()) {
                                monitor.attachToView((View)list.get(list.size() - 1));
                            }
                            // The count is saved each run so the next run can compare against it.
                            monitor.lastWindowCount = list.size();
                        }
                    }
                    catch (Exception | OutOfMemoryError e) {
                        Logger2.error("j", "Failed to update touches overlay.", e);
                        // Only errors judged fatal disable the monitor, so later runs skip the
                        // update; other errors are just logged.
                        if (ThrowableUtil.isFatal(e)) {
                            monitor.disabled = true;
                        }
                    }
                    return;
                }
            case 26:
                // Moves the overlay update onto AppExecutor by wrapping this runnable in a kind 25
                // one.
                AppExecutor.execute(new DispatchRunnable(this, 25));
                return;
            case 27:
                {
                    WakeLockWrapper wakeLock = (WakeLockWrapper)target;
                    Object lock;
                    lock = wakeLock.lock;
                    // The held check and the release happen under the wrapper's lock.
                    synchronized (lock) {
                        if (wakeLock.isHeld()) {
                            Log.e("WakeLock", String.valueOf(wakeLock.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                            // After releaseAll, a lock still held gets its count set to 1 and one
                            // release, so the final release call brings it to zero.
                            wakeLock.releaseAll();
                            if (wakeLock.isHeld()) {
                                wakeLock.refCount = 1;
                                wakeLock.release();
                            }
                        }
                    }
                    return;
                }
            case 28:
                {
                    FeedbackRefreshRunnable runnable = (FeedbackRefreshRunnable)target;
                    FeedbackManager manager;
                    try {
                        manager = runnable.manager;
                    }
                    catch (Exception | OutOfMemoryError e) {
                        Logger2.error("a", "Failed to start mLoadNewMessagesTask.", e);
                        return;
                    }
                    FeedbackManager current = runnable.manager;
                    try {
                        int status = manager.state.status;
                        // Status 1 syncs the manager before the initial and queued messages are
                        // sent.
                        if (status == 1) {
                            manager.sync();
                        }
                        current.sendInitialMessage();
                        current.sendMessages();
                        AsyncTask task = current.handler;
                        // A load task that exists and has not finished is left running; a new one
                        // starts only when there is none or the old one finished.
                        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                            return;
                        }
                        current.handler = new LoadNewMessagesTask(current);
                        current.handler.execute(new Void[0]);
                    }
                    catch (Exception | OutOfMemoryError e) {
                        Logger2.error("a", "Failed to start mLoadNewMessagesTask.", e);
                    }
                    return;
                }
            default:
                ((FallbackEngine)target).setActive(true);
                return;
        }
    }
}
