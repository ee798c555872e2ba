/*
 * Implements many single-method callback interfaces in one class. Each instance holds a target
 * object and an integer kind, and each interface method casts target to the type that kind expects
 * before forwarding the call, often to a static handler. The secondary constructors keep only one
 * of their arguments as target and fix the kind at 15, 4 or 5. A target of the wrong type for its
 * kind fails at the cast when the callback fires, not at construction. Methods with a single
 * handler, such as getScore, the two-argument apply, onComposerData, perform and onEvent, ignore
 * kind.
 */
package app.callbacks2

import accessibility.TouchExplorationStateChangeListener
import accessibility.ViewCommand
import analytics.EventTime
import analytics.MetricsListener
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import app.util2.AppHelpers
import billing.BillingQuery
import callbackapi.Callback
import com.google.android.datatransport.runtime.scheduling.persistence.ListenerAdapter
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.inappmessaging.internal.TestDeviceHelper
import composer.ComposerListener
import composer.ComposerParams
import composercallbacks.ComposerCallback
import composerevents.ComposerEvent
import composerflow.FlowMapper
import composermodel.ComposerData
import configcache.EventProvider
import conversion.ConversionSource
import conversioncallbacks.ConversionCallback
import crashlytics.CrashlyticsLogger
import crashlytics.NativeComponent
import crashlytics.RolloutsSubscriber
import decoder.DecoderCounters
import inappmessaging.Event
import inappmessaging.EventHandler
import inject.DeferredHandler
import inject.Provider
import interop.DeferredComponent
import kotlin.jvm.internal.TaskResults
import listenerset.ListenerEvent
import mediacodec.CodecInfo
import mediacodec.CodecUtil
import mediacodec.ScoreProvider
import mediaformat.Format
import pl.lordator.android.lib.paywall.composer.ComposerManager
import pl.lordator.android.lib.paywall.conversion.repository.ConversionRepositoryManager
import pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper
import pl.lordator.android.lib.paywall.subscription.play.PlayAccessVerifier
import pl.privozo.onetaudio.core.ui.podcasts.podcast.PodcastFragment
import pl.privozo.onetaudio.core.ui.profile.ProfileFragment
import playaccess.AccessCheck
import remoteconfig.ComponentProvider
import reports.ReportCallable
import reports.ReportFile
import result.ActivityResult
import result.Listener
import functions.BiFunction
import functions.Consumer
import rx.Function
import settings.Config
import support.SubscriptionSnapshot
import support.ViewUtils
import tasks.Continuation
import tasks.Task
import textfield.AlphaTargetHolder
import tokens.Token
import triggers.ContextualTriggers
import triggers.Holder
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor

/**
 * Shared implementation of many callback types; [kind] selects which handler a call is routed to.
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : Consumer<Any?>, ComposerListener,
    ComposerCallback, Function<Any?, Any?>, ListenerEvent<Any?>, DeferredHandler<Any?>, Callback, ViewCommand,
    Continuation<Any?, Any?>, Listener<Any?>, TouchExplorationStateChangeListener, ScoreProvider<Any?>,
    BiFunction<Any?, Any?, Any?> {

    /**
     * Only config becomes the target. Kind 15 matches no explicit case, so every dispatcher called
     * on it takes its else branch.
     */
    constructor(config: Config?, token: Token?) : this(config, 15)

    /**
     * Of the load-event arguments only mediaLoadData is kept; kind 4 makes invoke copy its
     * dataType into the listener.
     */
    constructor(
        eventTime: EventTime?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: MediaLoadData?,
        error: IOException?,
        wasCanceled: Boolean
    ) : this(mediaLoadData, 4)

    /**
     * Keeps only the counters; kind 5 sends invoke down its frame-accumulating else branch.
     */
    constructor(eventTime: EventTime?, counters: DecoderCounters?) : this(counters, 5)

    /**
     * Scores 1 only when the codec's mime type equals the format's sample mime type, or its
     * alternative codec mime type, and the codec also reports the format as supported. Otherwise
     * it scores 0. For example, a matching mime type on an unsupported format still scores 0.
     */
    override fun getScore(item: Any?): Int {
        val info = item as CodecInfo
        val format = target as Format
        val sampleMimeType = format.sampleMimeType
        val mimeType = info.mimeType
        val mimeMatches = mimeType == sampleMimeType || mimeType == CodecUtil.alternativeCodecMimeType(format)
        return if (mimeMatches && info.isFormatSupported(format, false)) 1 else 0
    }

    override fun accept(value: Any?) {
        when (kind) {
            0 -> ComposerManager.onMappedResult(target as ResultMapper, value)
            9 -> ConversionRepositoryManager.onSourceValue(target as ConversionSource, value)
            10 -> ConversionRepositoryManager.onSourceUpdate(target as ConversionSource, value)
            11 -> ConversionRepositoryManager.onCallbackValue(target as ConversionCallback, value)
            13 -> ConversionRepositoryManager.onCallbackUpdate(target as ConversionCallback, value)
            // Gathers non-empty event names from every trigger of every subscription into a
            // HashSet, so a name used by several triggers counts once. The whole set is then
            // handed to the registry.
            26 -> {
                val snapshot = value as SubscriptionSnapshot
                val triggers = target as ContextualTriggers
                val events = HashSet<String>()
                for (tracked in snapshot.subscriptions()) {
                    for (trigger in tracked.triggers()) {
                        if (!TextUtils.isEmpty(trigger.event().name())) {
                            events.add(trigger.event().name())
                        }
                    }
                }
                // Logs at info level once more than 50 distinct names were gathered, for example
                // 51.
                if (events.size > 50) {
                    AppHelpers.logInfo("Too many contextual triggers defined - limiting to 50")
                }
                AppHelpers.logDebug(
                    "Updating contextual triggers for the following analytics events: " +
                            events
                )
                triggers.eventRegistry.updateTriggerEvents(events)
            }
            else -> {
                val snapshot = value as SubscriptionSnapshot
                val tester = target as TestDeviceHelper
                // Once the device is marked as a test device, neither the launch count nor the
                // subscriptions are looked at again.
                if (!tester.isTestDevice) {
                    val freshInstall = tester.isFreshInstall
                    val store = tester.sharedPreferencesUtils
                    // The increment runs only on a fresh install because && short-circuits. When
                    // the count reaches 5, for example going from 4 to 5, the fresh-install flag
                    // is cleared both in memory and in stored preferences.
                    if (freshInstall && ++tester.appLaunchCount >= 5) {
                        tester.isFreshInstall = false
                        store.setBooleanPreference("fresh_install", false)
                    }

                    // The first test subscription found marks the device, persists the flag and
                    // returns, so the remaining subscriptions are not scanned.
                    for (tracked in snapshot.subscriptions()) {
                        if (tracked.isTestSubscription()) {
                            tester.isTestDevice = true
                            store.setBooleanPreference("test_device", true)
                            AppHelpers.logInfo("Setting this device as a test device")
                            return
                        }
                    }
                }
            }
        }
    }

    override fun apply(value: Any?): Any? {
        return when (kind) {
            3 -> ComposerManager.mapFlowValue(target as FlowMapper, value)
            8 -> EventHandler.handleEvent(target as EventHandler, value as Event)
            12 -> ConversionRepositoryManager.mapSourceValue(target as ConversionSource, value)
            else -> BillingClientHelper.mapBillingValue(target as BillingQuery, value)
        }
    }

    override fun onResult(result: Any?) {
        when (kind) {
            19 -> PodcastFragment.handleActivityResult(target as PodcastFragment, result as ActivityResult)
            else -> ProfileFragment.handleActivityResult(target as ProfileFragment, result as ActivityResult)
        }
    }

    /**
     * This two-argument form has one handler and ignores kind.
     */
    override fun apply(first: Any?, second: Any?): Any? {
        return PlayAccessVerifier.combineAccessValues(target as AccessCheck, first, second)
    }

    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // Returns true if the task succeeded, false otherwise. A report file that cannot be
            // deleted only produces a warning, and the result stays true.
            17 -> {
                val enqueued: Boolean
                if (task.isSuccessful()) {
                    val report = task.getResult() as ReportFile
                    val logger = CrashlyticsLogger.instance
                    logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                    val reportFile = report.file
                    if (reportFile.delete()) {
                        logger.debug("Deleted report file: " + reportFile.path)
                    } else {
                        logger.warn("Crashlytics could not delete report file: " + reportFile.path, null)
                    }
                    enqueued = true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport",
                            task.getException())
                    enqueued = false
                }
                return enqueued
            }
            // Releases one count of the latch so that threads waiting on it can proceed; the
            // continuation's own result is null.
            18 -> {
                (target as CountDownLatch).countDown()
                return null
            }
            // Returns the callable's Task so that the chain continues with that task's outcome.
            20 -> return (target as ReportCallable).call() as Task<*>
            else -> {
                (target as Runnable).run()
                // Runs the target, then yields an already completed task holding null.
                return TaskResults.completed(null)
            }
        }
    }

    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            6 -> {
                val proxy = target as NativeComponent
                // Level 3 is Log.DEBUG, so the message is written only when debug logging is
                // enabled for this tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
                }
                val component = provider.get() as NativeComponent
                proxy.availableComponent.set(component)
            }
            7 -> {
                // The subscriber is added to the holder's set before the listener is attached, so
                // it is already registered when the listener fires.
                val holder = ((provider.get() as DeferredComponent) as ComponentProvider).component().componentHolder
                val subscribers = holder.subscribers as MutableSet<Any?>
                val subscriber = target as RolloutsSubscriber
                subscribers.add(subscriber)

                val fetchTask = (holder.eventProvider as EventProvider).eventDispatcher()
                // The listener is a ListenerAdapter of kind 8 bound to the holder, the dispatcher
                // task and this subscriber. It runs on the holder's executor.
                val listener = ListenerAdapter(holder, fetchTask, subscriber, 8)
                fetchTask.addListener(holder.executor as Executor, listener)
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
                }
            }
            else -> {
                (target as Holder).value = provider.get()
            }
        }
    }

    override fun onComposerData(data: ComposerData) {
        ComposerManager.onComposerData(target as ComposerParams, data)
    }

    override fun perform(view: View): Boolean {
        return (target as BottomSheetDragHandleView).expandOrCollapseBottomSheetIfPossible()
    }

    /**
     * Kind 4 overwrites ioErrorType. Every other kind adds to the running totals; for example,
     * droppedFrames 3 plus a droppedBufferCount of 2 gives 5.
     */
    override fun invoke(listener: Any?) {
        val metrics = listener as MetricsListener
        when (kind) {
            4 -> {
                metrics.ioErrorType = (target as MediaLoadData).dataType
            }
            else -> {
                val counters = target as DecoderCounters
                metrics.droppedFrames = metrics.droppedFrames + counters.droppedBufferCount
                metrics.playedFrames += counters.renderedOutputBufferCount
            }
        }
    }

    override fun onEvent(event: ComposerEvent) {
        ComposerManager.onComposerEvent(target as ComposerManager, event)
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val delegate = target as AlphaTargetHolder
        val textView = delegate.autoCompleteTextView
        // Acts only when the text view exists and ViewUtils.isImportant reports it as not
        // important; otherwise the end icon keeps its current setting.
        if (textView != null && !ViewUtils.isImportant(textView)) {
            // 2 and 1 are View.IMPORTANT_FOR_ACCESSIBILITY_NO and YES, so the end icon is hidden
            // from accessibility while touch exploration is on.
            val importance = if (enabled) 2 else 1
            delegate.endIconView.setImportantForAccessibility(importance)
        }
    }
}
