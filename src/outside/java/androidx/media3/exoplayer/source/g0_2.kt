/*
 * Runs one of many small deferred tasks, chosen by the integer tag passed to the constructor, on
 * three untyped captured values. Each branch casts those values to the types it needs and then
 * works on futures, media-session controllers, config logging, crash reporting or job steps. Some
 * branches chain into each other: tag 7 queues a new instance with tag 8 once an unsubscribe
 * future finishes, and the secondary constructor always builds a tag-9 instance. The fields are
 * fixed at construction, so a run only reads them and never changes which branch is taken.
 */
package androidx.media3.exoplayer.source

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import bitmaps.DataSourceImageLoader
import callbacks.ResultCallback
import collect.FrozenList
import collect.FrozenListBuilder
import concurrent.FutureCallbacks
import config.PersonalizationLogger
import configdata.ConfigSnapshot
import crashes.CrashReporter
import app.metadata.EventMetadata
import drm.DrmEventListener
import drm.DrmListenerEntry
import emoji.ExecutorLoaderCallback
import emoji.FontMetadataLoader
import emojiconfig.EmojiConfigFactory
import events.EventCollector
import futures.AsyncTransform
import futures.CancelledMarker
import futures.ImmediateExecutor
import futures.ResultFuture
import futures.SettableResult
import holders.RefHolder
import inject.LazyProvider
import analytics.EventLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import jobs.JobEvent
import jobs.JobLauncher
import jobs.JobQueue
import jobs.JobRunner
import listeners.ServiceListener
import media.MediaEntry
import media.TimelinePeriod
import mediacommon.MediaLog
import mediacommon.MediaUtil
import player.PlayerComponents
import player.QueueUpdater
import playback.PlaybackClient
import playback.PlaybackHandler
import playback.PlaybackRelay
import pl.privozo.onetaudio.core.utils.ScrollingPagerIndicator
import runnables.CallbackRunnable
import services.IntentHandlerService
import session.BrowserItemConverter
import session.CommandAction
import session.CommandResult
import session.CommandSet
import session.ConnectedController
import session.ControllerHolder
import session.ControllerListener
import session.ControllerTask
import session.LegacyCommand
import session.LibraryLegacyStub
import session.ManagedSession
import session.NotificationController
import session.PlayerTask
import session.PlayerTasks
import session.SessionController
import session.SessionExecutor
import session.SessionImpl
import session.SessionService
import taskapi.ResultSource
import work.PendingTask

/**
 * Runnable that performs one of several small tasks, selected by [a], on the captured values [b], [c] and [d_3].
 */
class g0_2(
    @JvmField val b: Any?,
    @JvmField val c: Any?,
    @JvmField val d_3: Any?,
    @JvmField val a: Int
) : Runnable {
    /**
     * The casts happen only when the task runs, so a mismatch between the tag and the value types
     * throws ClassCastException inside run() rather than at construction.
     */
    override fun run() {
        // Tags 0 to 23 each have a branch; every other value, including negative ones, falls
        // through to the else branch.
        when (a) {
            0 -> {
                // The owner's a and b are read here and passed to G on c together with d_3.
                val owner = b as j0_2
                val manager = owner.a
                val request = owner.b
                (c as k0_2).G(manager, request, d_3 as x_2?)
            }
            1 -> {
                ScrollingPagerIndicator.attachPager(
                    b as ScrollingPagerIndicator,
                    c,
                    d_3 as ScrollingPagerIndicator.PagerAttacher?
                )
            }
            // Tag 2: handles the intent and then always sets a null result on the waiter.
            2 -> {
                val intent = c as Intent?
                val waiter = d_3 as ResultSource
                val handler = b as IntentHandlerService
                // Because of the finally block, the waiter's result is set whether handleIntent
                // returns or throws; an exception still propagates once setResult has run.
                try {
                    handler.handleIntent(intent)
                } finally {
                    waiter.setResult(null)
                }
            }
            // Tag 3: chains an async transform. The input future's value is fed to the function,
            // and output is bound to the future the function returns. Failures of the input are
            // mirrored onto output before the function is ever called.
            3 -> {
                val future = b as ResultFuture
                val output = c as SettableResult
                val function = d_3 as AsyncTransform
                val input = try {
                    FutureCallbacks.getDone(future)
                } catch (_: CancellationException) {
                    output.cancel(false)
                    return
                } catch (exc: ExecutionException) {
                    // An ExecutionException passes on its cause, or the wrapper itself when the
                    // cause is null.
                    val cause = exc.cause ?: exc
                    output.setException(cause)
                    return
                } catch (exc: RuntimeException) {
                    output.setException(exc)
                    return
                } catch (exc: Error) {
                    output.setException(exc)
                    return
                }
                // This is a separate try so that a throw from apply or setFuture is recorded on
                // output instead of escaping run().
                try {
                    output.setFuture(function.apply(input))
                } catch (t: Throwable) {
                    output.setException(t)
                }
            }
            // Tag 4: runs the pending task and completes the result with observer, which may be
            // null. A throw from either call becomes the result's exception.
            4 -> {
                val completer = b as SettableResult
                val callable = c as PendingTask
                val observer = d_3 as CommandResult?
                try {
                    // Skip the work once the result has been cancelled.
                    if (completer.value !is CancelledMarker) {
                        callable.run()
                        completer.complete(observer)
                    }
                } catch (t: Throwable) {
                    completer.setException(t)
                }
            }
            // Tag 5: logs a personalization assignment at most once per key and choice. For
            // example, the first run for key k with choiceId c1 logs two events, a repeat with c1
            // returns at the map check, and a later run with c2 overwrites the entry and logs
            // again.
            5 -> {
                val logger = b as PersonalizationLogger
                val key = c as String?
                val snapshot = d_3 as ConfigSnapshot
                val tracker = logger.tracker
                // Nothing is logged when the lazy provider yields no logger.
                val firebase = ((tracker.first as LazyProvider).get() as EventLogger?) ?: return
                val metadata = snapshot.personalizationMetadata
                // Both the metadata and the config values must hold at least one entry.
                if (metadata.length() < 1 || snapshot.configValues.length() < 1) {
                    return
                }
                val rollout = metadata.optJSONObject(key) ?: return
                // optString returns an empty string for a missing field, so a rollout without a
                // choiceId stops at the next check.
                val rolloutId = rollout.optString("choiceId")
                if (rolloutId.isEmpty()) {
                    return
                }
                val assignments = tracker.second as MutableMap<Any?, Any?>
                // The compare and the store happen under one lock. As a result, runs that lock the
                // same map cannot both see the old value and both log.
                synchronized(assignments) {
                    if (rolloutId == assignments[key]) {
                        return
                    }
                    assignments[key] = rolloutId
                }

                val assignment = Bundle().apply {
                    putString("arm_key", key)
                    putString("arm_value", snapshot.configValues.optString(key))
                    putString("personalization_id", rollout.optString("personalizationId"))
                    // armIndex defaults to -1 when the rollout has no such field.
                    putInt("arm_index", rollout.optInt("armIndex", -1))
                    putString("group", rollout.optString("group"))
                }
                firebase.logEvent("fp", "personalization_assignment", assignment)

                val mutation = Bundle().apply {
                    putString("_fpid", rolloutId)
                }
                // The second event carries only the choice id.
                firebase.logEvent("fp", "_fpc", mutation)
            }
            // Tag 6: turns the media entry into a browser item. A cancelled or failed bitmap
            // future is logged and replaced by null, so the item is still produced without an
            // image; other exceptions from getDone propagate.
            6 -> {
                val future = b as ResultFuture
                val bitmap = try {
                    FutureCallbacks.getDone(future) as Bitmap?
                } catch (e: CancellationException) {
                    MediaLog.warn("MLSLegacyStub", "failed to get bitmap", e)
                    null
                } catch (e: ExecutionException) {
                    MediaLog.warn("MLSLegacyStub", "failed to get bitmap", e)
                    null
                }

                (c as SettableResult).complete(BrowserItemConverter.toBrowserItem(d_3 as MediaEntry?, bitmap))
            }
            // Tag 7: this only proceeds when the controller has command code 50002 available. The
            // callback receives the resolved controller, while the follow-up tag-8 task receives
            // the raw controller.
            7 -> {
                val service = b as LibraryLegacyStub
                val controller = c as ConnectedController?
                if (service.connectedControllers.isCommandAvailable(controller, 50002)) {
                    val sessionImpl = service.sessionImpl
                    val resolved = sessionImpl.resolveController(controller)
                    val callback = sessionImpl.callback
                    val librarySession = sessionImpl.librarySession
                    val parentId = d_3 as String?
                    callback.onUnsubscribe(librarySession, resolved, parentId)
                        .addListener(g0_2(sessionImpl, controller, parentId, 8), SessionExecutor(sessionImpl, 0))
                }
            }
            // Tag 8: removes the pairing in both directions, parent id to controller and
            // controller callback to parent id, so the two maps stay consistent.
            8 -> {
                val sessionImpl = b as SessionImpl
                val controller = c as ConnectedController
                val callback = controller.controllerCallback
                val parentId = d_3 as String?
                sessionImpl.parentIdToControllers.remove(parentId, controller)
                sessionImpl.controllerToParentIds.remove(callback, parentId)
            }
            // Tag 9, built by the secondary constructor: looks up a custom command with command
            // code 0 whose action id equals key. It checks that the command is still available and
            // then sends it.
            9 -> {
                val service = b as SessionController
                service.checkApplicationThread()
                val impl = service.impl
                val result = if (!impl.isConnected()) CommandSet.EMPTY else impl.availableCommands()
                val key = c as String
                // Only the first matching action is used.
                val action = result.commands.unmodifiableIterator().asSequence()
                    .map { it as CommandAction }
                    .firstOrNull { candidate ->
                        candidate.commandCode == 0 && candidate.actionId == key
                    }
                if (action == null) {
                    return
                }
                // Available commands are read a second time, each read preceded by the thread
                // check. While the controller is disconnected the set is EMPTY, so the branch
                // returns.
                service.checkApplicationThread()
                val availableCommands = if (!impl.isConnected()) CommandSet.EMPTY else impl.availableCommands()
                if (!availableCommands.commands.contains(action)) {
                    return
                }
                // The command that is sent is rebuilt from key and d_3, so it carries the caller's
                // bundle rather than the one stored in the matched action.
                val customAction = CommandAction(key, d_3 as Bundle?)
                val extrasBundle = Bundle.EMPTY
                service.checkApplicationThread()
                val future =
                    if (impl.isConnected())
                        impl.sendCustomCommand(customAction, extrasBundle)
                    else
                        FutureCallbacks.immediateFuture(CommandResult(-100))
                val callback = ResultCallback(key, 11)
                // The listener uses ImmediateExecutor, so the callback runs on whichever thread
                // completes the future.
                future.addListener(CallbackRunnable(26, future, false, callback), ImmediateExecutor.INSTANCE)
            }
            // Tag 10: c runs first, and only then is the controller's command queue flushed, so
            // the flushed commands see c's effects.
            10 -> {
                val sessionImpl = b as SessionImpl
                (c as Runnable).run()
                sessionImpl.sessionStub.connectedControllers.flushCommandQueue(d_3 as ConnectedController?)
            }
            11 -> {
                val task = b as android.support.v4.media.a_2
                val sessionImpl = task.c as SessionImpl
                val controller = c as ConnectedController
                // A media-notification controller has the key event applied directly. Any other
                // controller instead dispatches a legacy command under its remote user.
                if (sessionImpl.isMediaNotificationController(controller)) {
                    sessionImpl.applyMediaButtonKeyEvent(d_3 as KeyEvent?, false)
                } else {
                    val remoteUser = controller.remoteUser
                    val legacyStub = sessionImpl.legacyStub
                    legacyStub.dispatchCommand(1, LegacyCommand(legacyStub, 6), remoteUser)
                }
                // task.b is cleared on both paths.
                task.b = null
            }
            // Tag 12: creates a notification-side controller for a session only when the map has
            // no entry for it yet, which prevents duplicates. The service listener is reset on
            // every run.
            12 -> {
                val owner = b as SessionService
                val controlInfo = c as NotificationController
                val controllerMap = controlInfo.controllerMap
                val mediaSession = d_3 as ManagedSession
                if (!controllerMap.containsKey(mediaSession)) {
                    val service = controlInfo.service
                    val listener = ControllerListener(service, mediaSession)
                    val settings = Bundle().apply {
                        putBoolean("androidx.media3.session.MediaNotificationManager", true)
                    }
                    val token = mediaSession.impl.token
                    MediaUtil.currentOrMainLooper()
                    val connectionHints = Bundle(settings)
                    val mainLooper = Looper.getMainLooper()
                    val holder = ControllerHolder(mainLooper)
                    val bitmapLoader =
                        if (token.impl.isLegacySession()) RefHolder(DataSourceImageLoader(service), 22) else null
                    val controller = SessionController(
                        service,
                        token,
                        connectionHints,
                        listener,
                        mainLooper,
                        holder,
                        bitmapLoader
                    )
                    // The ControllerTask is handed to a handler on the main looper, the same
                    // looper the controller and its holder were given.
                    MediaUtil.postOrRun(
                        Handler(mainLooper),
                        ControllerTask(holder, controller, 0)
                    )
                    // The holder is stored before its listener is added, so a second run for the
                    // same session already sees the entry and skips creation.
                    controllerMap[mediaSession] = holder
                    holder.addListener(
                        h0_2(controlInfo, holder, listener, mediaSession, 8),
                        controlInfo.mainExecutor
                    )
                }
                mediaSession.impl.serviceListener = ServiceListener(owner, 18)
            }
            13 -> {
                val sessionImpl = b as SessionImpl
                // Player tasks are dropped once the session is released.
                if (!sessionImpl.isReleased()) {
                    PlayerTasks.execute(sessionImpl.playerWrapper, d_3 as PlayerTask?)
                }
            }
            14 -> {
                val bundle = d_3 as Bundle?
                PlaybackHandler.dispatch(b as PlaybackHandler?, c as PlaybackClient.Subscription?, bundle)
            }
            15 -> {
                val subscription = c as PlaybackClient.Subscription?
                val bundle = d_3 as Bundle?
                PlaybackRelay.dispatch(b as PlaybackRelay?, subscription, bundle)
            }
            // Tag 16: stores an immutable copy of the built queue. The first item and d_3 are
            // written only for a non-empty queue, so an empty queue leaves the previous values of
            // f and a in place.
            16 -> {
                val updater = b as QueueUpdater
                val queue = (c as FrozenListBuilder).build()
                val collector = updater.collector
                val player = collector.player
                val tracker = collector.queueTracker
                tracker.c = FrozenList.copyOf(queue)
                if (!queue.isEmpty()) {
                    tracker.f = queue.get(0) as b0_2?
                    tracker.a = d_3 as b0_2
                }
                // e is computed from the current player, queue and stored fields only while it is
                // still null; later runs keep the first value.
                if (tracker.e == null) {
                    tracker.e = com.google.crypto.tink.internal.k0_2.E(
                        player,
                        tracker.c as FrozenList?,
                        tracker.f as b0_2?,
                        tracker.b as TimelinePeriod?
                    )
                }
                // The tracker is then updated with the player's current timeline, whether or not e
                // was just computed.
                tracker.Y(player.currentTimeline())
            }
            17 -> {
                // Tag 17: the Pair's first element is the Int index and its second the b0_2 value
                // forwarded with the exception.
                val consumer = ((b as RefHolder).second as PlayerComponents).eventCollector as EventCollector
                val pending = c as Pair<*, *>
                consumer.onDrmSessionManagerError(pending.first as Int, pending.second as b0_2?, d_3 as Exception?)
            }
            // Tag 18: a missing config is thrown inside the try, so it reaches the callback's
            // onFailed exactly like a load failure, and the executor is shut down.
            18 -> {
                val client = b as com.google.android.datatransport.runtime.k_2
                val callback = c as FutureCallbacks
                val executor = d_3 as ThreadPoolExecutor
                try {
                    val config = EmojiConfigFactory.create(client.b)
                        ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val loader = config.metadataLoader as FontMetadataLoader
                    // The executor is installed under the loader's lock before load is called.
                    synchronized(loader.lock) {
                        loader.executor = executor
                    }
                    config.metadataLoader.load(ExecutorLoaderCallback(callback, executor))
                } catch (t: Throwable) {
                    callback.onFailed(t)
                    executor.shutdown()
                }
            }
            // Tag 19: sets a custom crash key. An IllegalArgumentException is logged and swallowed
            // unless the application flags mark the app as debuggable.
            19 -> {
                val key = c as String?
                val value = d_3 as String?
                val controller = (b as CrashReporter).controller
                try {
                    controller.userMetadata.customKeys.setKey(key, value)
                } catch (exc: IllegalArgumentException) {
                    val context = controller.context
                    // Debuggable apps rethrow the error instead of ignoring it.
                    if (context != null && (context.applicationInfo.flags and 2) != 0) {
                        throw exc
                    }
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
                }
            }
            // Tag 20: persists c as a non-fatal event with d_3 as metadata. The thread recorded is
            // the one running this task.
            20 -> {
                val controller = (b as CrashReporter).controller
                val crashThread = Thread.currentThread()
                val timestampMs = System.currentTimeMillis()
                val crashHandler = controller.crashHandler
                // A missing crash handler counts as not handling an exception, so the event is
                // still written.
                if (crashHandler == null || !crashHandler.isHandlingException.get()) {
                    // Integer division truncates, for example 12_345 ms becomes 12 s.
                    val timestampSeconds = timestampMs / 1000L
                    val sessionId = controller.currentSessionId()
                    if (sessionId == null) {
                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)
                        return
                    }
                    val data = EventMetadata(sessionId, timestampSeconds, d_3 as Map<String, String>?)
                    val logger = controller.sessionReporter
                    val message = "Persisting non-fatal event for session ${data.sessionId()}"
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", message, null)
                    }
                    logger.persistEvent(c as Throwable?, crashThread, "error", data, false)
                }
            }
            21 -> {
                // Tag 21: forwards the entry's window index and media period id with the exception
                // to the listener.
                val entry = b as DrmListenerEntry
                val windowIndex = entry.windowIndex
                val mediaPeriodId = entry.mediaPeriodId
                val listener = c as DrmEventListener
                listener.onDrmSessionManagerError(windowIndex, mediaPeriodId, d_3 as Exception?)
            }
            22 -> {
                // Tag 22: all three values are passed straight to JobLauncher.launch.
                JobLauncher.launch(b as kotlin.jvm.internal.k0_2?, c as JobEvent.Started?, d_3 as Context?)
            }
            23 -> {
                val event = c as JobEvent.Finished?
                val next = d_3 as Runnable?
                JobRunner.runStep(b as JobRunner?, event, next)
            }
            else -> {
                // Every tag without a branch of its own steps the job queue with the finished
                // event and the next runnable.
                val event = c as JobEvent.Finished?
                val next = d_3 as Runnable?
                JobQueue.runStep(b as JobQueue?, event, next)
            }
        }
    }

    /**
     * The NotificationController argument is not stored; handler, key and data become b, c and d_3
     * of a tag-9 task.
     */
    constructor(
        task: NotificationController?,
        handler: SessionController?,
        key: String?,
        data: Bundle?
    ) : this(handler, key, data, 9)
}
