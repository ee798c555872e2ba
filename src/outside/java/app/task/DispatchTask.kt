/*
 * Bundles many unrelated deferred jobs into one Runnable. The integer kind picks a branch of
 * run(), and the four untyped slots owner, data, callback and extra carry that branch's inputs,
 * which the branch casts back to the types it expects. Branches cover measurement
 * default-parameter storage, event bundling and upload-batch retrieval, Cast route-transfer
 * preparation, media-browser subscription and item requests, WorkManager progress writes, RPC
 * close forwarding, popup submenus, view-rect tracking, video-encoder creation and GCM task
 * execution. Some branches chain: kind 8 queues a new kind 11 task, and the GCM branch ends in
 * reportResult, whose finally block calls finishService.
 */
package app.task

import android.animation.ValueAnimator
import android.content.ContentValues
import android.database.sqlite.SQLiteException
import android.media.MediaCodec
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.room.RoomDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.background.gcm.WorkManagerGcmService
import app.bundling.ResultSender
import app.cast.FrameEncoder
import app.castcore.CastLogger
import app.castcore.CastStatusException
import app.castevents.TransferTypeEvent
import app.castmedia.MediaLoadRequest
import app.castmedia.MediaStatusInfo
import app.castmedia.SessionState
import app.castsession.RemoteMediaController
import app.check.Checks
import app.codec.EncoderConfig
import app.concurrent.ResultCompleter
import app.dispatch.ResponseHolder
import app.gcm.NetworkTaskCallback
import app.gcm.TraceSection
import app.gcmtask.EvaluatedTask
import app.measurement.AppEventForwarder
import app.measurement.AppInfo
import app.measurement.BatchQuery
import app.measurement.BatchSerializer
import app.measurement.EventParcel
import app.measurement.IMeasurementService
import app.measurement.MeasurementBinder
import app.measurement.MeasurementFlags
import app.measurement.MeasurementLog
import app.measurement.MeasurementManager
import app.measurement.MeasurementRuntime
import app.measurement.ParamsEvent
import app.measurement.QueuedBatch
import app.measurement.ServiceClient
import app.measurement.ServiceProxy
import app.measurement.UploadBatch
import app.measurement.UploadBatchList
import app.measurement.UploadBatchesCallback
import app.media.MediaRoute
import app.menu.CascadingPopup
import app.menu.MenuEntry
import app.menu.MenuGroup
import app.menu.MenuItemHolder
import app.pair.BinderEntry
import app.playservices.ApiAvailability
import app.popup.PopupHost
import app.results.ItemReceiver
import app.rpc.CallStatus
import app.rpc.CallbackRegistry
import app.rpc.ListenerWrapper
import app.rpc.RetryingStream
import app.rpc.StatusCallback
import app.rpc.StreamListenerBase
import app.rpc.StreamProgress
import app.rpcapi.RpcMetadata
import app.rpcapi.RpcStatus
import app.secure.SecureViewTracker
import app.secure.ViewportHistory
import app.support.BrowserResult
import app.support.BrowserService
import app.support.ClientConnection
import app.support.ItemResult
import app.support.MessengerCallbacks
import app.support.RemoteUser
import app.support.ServiceCall
import app.tasks.PendingTask
import app.tasks.TaskExecutors
import app.tasks.TaskSource
import app.util.CommonUtils
import app.util2.Logger2
import app.util2.Size
import app.work.WorkData
import app.work.WorkLogger
import app.work.WorkState
import app.workdao.ProgressStore
import app.workfutures.SettableResult
import app.workmodel.ProgressInsertAdapter
import app.workmodel.WorkProgress
import app.workmodel.WorkSpecStore
import app.workutils.ProgressUpdater
import bytecode.visit.BranchPrefs
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.internal.cast.a1_2
import com.google.android.gms.internal.cast.b_2
import com.google.android.gms.internal.cast.d1_2
import com.google.android.gms.internal.cast.d2_2
import com.google.android.gms.internal.cast.n1_2
import com.google.android.gms.internal.cast.q_2
import com.google.android.gms.internal.cast.s1_2
import com.google.android.gms.internal.cast.t_2
import com.google.android.gms.internal.cast.u6_2
import com.google.android.gms.internal.cast.v_2
import com.google.android.gms.internal.cast.y0_2
import com.google.android.gms.internal.measurement.k3_2
import com.google.android.gms.internal.measurement.l3_2
import com.google.android.gms.internal.measurement.m3_2
import com.google.android.gms.internal.measurement.n3_2
import com.google.android.gms.internal.measurement.u0_2
import com.google.android.gms.internal.measurement.x5_2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import java.util.ArrayList
import java.util.HashSet
import java.util.UUID
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicReference

/**
 * Every constructor fixes kind, and the caller must fill the slots in the exact layout the chosen
 * branch casts them to. A slot of the wrong type only shows up as a ClassCastException when run()
 * reaches that cast.
 */
@Suppress("UNCHECKED_CAST")
class DispatchTask : Runnable {
    /**
     * Selects the branch in run(). Values without their own case, including 21 from the two GCM
     * constructors, fall through to the else branch, which runs a GCM network task.
     */
    @JvmField
    val kind: kotlin.Int
    /**
     * owner, data, callback and extra mean different things per kind. For example, kind 11 reads
     * owner as the ServiceClient, data as the EventParcel, callback as the package name and extra
     * as the result target.
     */
    @JvmField
    var owner: kotlin.Any? = null
    @JvmField
    var data: kotlin.Any? = null
    @JvmField
    var callback: kotlin.Any? = null
    @JvmField
    var extra: kotlin.Any? = null

    constructor(kind: kotlin.Int) {
        this.kind = kind
    }

    /**
     * Stores each object in the slot of the same name. Kind 8 uses this form to build its kind 11
     * follow-up, with the session as owner, the event as data, the package name as callback and
     * the target as extra.
     */
    constructor(
        kind: kotlin.Int,
        owner: kotlin.Any?,
        data: kotlin.Any?,
        callback: kotlin.Any?,
        extra: kotlin.Any?,
        flag: kotlin.Boolean,
    ) {
        this.kind = kind
        this.owner = owner
        this.data = data
        this.callback = callback
        this.extra = extra
    }

    /**
     * Rotated layout: the first argument lands in data, the second in callback, the third in extra
     * and the fourth in owner, with type becoming kind. A call (a, b, c, d, 6) therefore runs with
     * owner = d, data = a, callback = b and extra = c.
     */
    constructor(owner: kotlin.Any?, data: kotlin.Any?, callback: kotlin.Any?, extra: kotlin.Any?, type: kotlin.Int) {
        this.kind = type
        this.data = owner
        this.callback = data
        this.extra = callback
        this.owner = extra
    }

    /**
     * Binder form of a kind 21 task: the tag goes to data and the wrapped callback to callback,
     * while extra stays null. reportResult then takes the taskFinished path, and finishService may
     * call stopSelf. A null binder leaves callback null.
     */
    constructor(
        service: WorkManagerGcmService,
        tag: String?,
        callback: IBinder?,
        extras: Bundle?,
        traceId: Long,
        permittedSubsysList: ArrayList<*>?,
    ) {
        kind = 21
        this.owner = service
        data = tag
        val wrapper: NetworkTaskCallback? = if (callback == null) {
            null
        } else {
            // queryLocalInterface looks up a local object registered under this descriptor. Only
            // when that object is a NetworkTaskCallback is it used as is; otherwise a new
            // NetworkTaskCallback wraps the binder.
            val queried = callback.queryLocalInterface("com.google.android.gms.gcm.INetworkTaskCallback")
            if (queried is NetworkTaskCallback) {
                queried
            } else {
                NetworkTaskCallback(callback)
            }
        }
        this.callback = wrapper
        this.extra = null
    }

    /**
     * Messenger form of a kind 21 task: the messenger is kept in extra and callback is null.
     * reportResult sends a Message instead of calling taskFinished, and because extra is non-null,
     * finishService never reaches its stopSelf check.
     */
    constructor(
        service: WorkManagerGcmService,
        tag: String?,
        messenger: Messenger?,
        extras: Bundle?,
        traceId: Long,
        permittedSubsysList: ArrayList<*>?,
    ) {
        kind = 21
        this.owner = service
        data = tag
        this.extra = messenger
        callback = null
    }

    /**
     * Delivers resultCode for the task whose tag is in data, while holding the service's a lock.
     * The early return still passes through finally, so finishService runs after sending, after
     * the skip and after a RemoteException alike.
     */
    fun reportResult(resultCode: Int) {
        synchronized((owner as WorkManagerGcmService).a) {
            try {
                val service = owner as WorkManagerGcmService
                // When service.f.g(tag, className) returns true, nothing is sent to the scheduler,
                // though finishService still runs.
                if (service.f.g(data as String?, service.e.className)) {
                    return
                }
                val messenger = extra as Messenger?
                if (messenger != null) {
                    // Reply layout: what = 3, arg1 = the result code, and a Bundle carrying the
                    // service's e under "component" and the tag under "tag".
                    val msg: Message = Message.obtain()
                    msg.what = 3
                    msg.arg1 = resultCode
                    val extras = Bundle()
                    extras.putParcelable("component", (owner as WorkManagerGcmService).e)
                    extras.putString("tag", data as String?)
                    msg.data = extras
                    messenger.send(msg)
                } else {
                    (callback as NetworkTaskCallback).taskFinished(resultCode)
                }
            } catch (e: RemoteException) {
                // toString() turns a null tag into the text "null", so the message then ends in
                // "null". Only an empty tag logs the bare prefix.
                val s = (data as String?).toString()
                Log.e(
                    "GcmTaskService",
                    if ((s.isNotEmpty())) "Error reporting result of operation to scheduler for ".plus(s) else String(
                        "Error reporting result of operation to scheduler for ".toCharArray()
                    )
                )
            } finally {
                finishService()
            }
        }
    }

    /**
     * Passes the finished tag and class name to service.f.e. Only for the binder form (extra null)
     * does it then ask service.f.f(className), and when that returns false it calls stopSelf with
     * the service's start id b.
     */
    private fun finishService() {
        val service = owner as WorkManagerGcmService
        service.f.e(data as String?, service.e.className)
        if (extra == null) {
            val service2 = owner as WorkManagerGcmService
            if (!service2.f.f(service2.e.className)) {
                val service3 = owner as WorkManagerGcmService
                service3.stopSelf(service3.b)
                return
            }
        }
    }

    /**
     * Runs under FrameEncoder.encoderLock, so the shared cachedConfig is read and replaced by one
     * lock holder at a time. It resolves a codec name for the Size in data, creates the codec on
     * the FrameEncoder in owner and falls back to creation by MIME type. On failure it writes
     * false into callback[0], and it then releases the Semaphore in extra.
     */
    private fun createEncoder() {
        synchronized(FrameEncoder.encoderLock) {
            var codecName: String? = null
            try {
                // First use: MediaCodecList is asked for an AVC encoder matching the size, and the
                // name is cached with the format and 10. When nothing matches, codecName stays
                // null and the type-based fallback below takes over.
                if (FrameEncoder.cachedConfig == null) {
                    val size = data as Size
                    val format = MediaFormat.createVideoFormat("video/avc", size.width, size.height)
                    val list = MediaCodecList(MediaCodecList.REGULAR_CODECS)
                    codecName = list.findEncoderForFormat(format)
                    if (codecName != null) {
                        FrameEncoder.cachedConfig =
                            EncoderConfig(codecName, data as Size, format, 10)
                    } else {
                        Logger2.debug("a", "Failed to find encoder for $format")
                    }
                } else if ((FrameEncoder.cachedConfig!!.size as Size).width != (data as Size).width ||
                    (FrameEncoder.cachedConfig!!.size as Size).height != (data as Size).height
                ) {
                    // Cached size differs, e.g. a cached 1280x720 against a requested 1920x1080:
                    // the config is rebuilt through withSize and its codec name is reused. An
                    // equal size reuses the cached name unchanged.
                    FrameEncoder.cachedConfig = FrameEncoder.cachedConfig!!.withSize(data as Size)
                    codecName = FrameEncoder.cachedConfig!!.codecName as String?
                } else {
                    codecName = FrameEncoder.cachedConfig!!.codecName as String?
                }
                if (codecName != null) {
                    (owner as FrameEncoder).codec = MediaCodec.createByCodecName(codecName)
                }
                // Reached when no name was resolved and creation by name was skipped. A codec from
                // the fallback is cached with a fresh AVC format under its own name, so the next
                // call finds a non-null cachedConfig and creates by name.
                if ((owner as FrameEncoder).codec == null) {
                    Logger2.debug("a", "Failed to create encoder directly. Falling back to creation by type.")
                    (owner as FrameEncoder).codec = MediaCodec.createEncoderByType("video/avc")
                    if ((owner as FrameEncoder).codec != null) {
                        val size = data as Size
                        val format = MediaFormat.createVideoFormat("video/avc", size.width, size.height)
                        FrameEncoder.cachedConfig = EncoderConfig(
                            (owner as FrameEncoder).codec!!.name,
                            data as Size,
                            format,
                            10
                        )
                    } else {
                        // Both creation routes failed, so the caller's flag is cleared.
                        Logger2.debug("a", "Failed to create encoder by type.")
                        (callback as BooleanArray)[0] = false
                    }
                }
            } catch (e: Exception) {
                // Any Exception from lookup or creation, including one thrown by
                // createByCodecName, lands here and clears callback[0]. Because it is caught,
                // execution still reaches the semaphore release.
                Logger2.error("a", "Failed to create encoder for name $codecName", e)
                (callback as BooleanArray)[0] = false
            }
            (extra as Semaphore).release()
        }
    }

    /**
     * Runs under the CallbackRegistry's monitor and acts only when the CallStatus code is 0. The
     * StatusCallback receives extra and is removed afterward even if onResult throws. When the
     * removal leaves no callbacks, the registry's executor is shut down and set to null. A
     * non-zero code leaves the callback registered and the executor untouched.
     */
    private fun cleanup() {
        synchronized(owner as CallbackRegistry) {
            if ((data as CallStatus).code == 0) {
                try {
                    (callback as StatusCallback).onResult(extra)
                } finally {
                    (owner as CallbackRegistry).callbacks.remove((callback as StatusCallback))
                    if ((owner as CallbackRegistry).callbacks.isEmpty()) {
                        (owner as CallbackRegistry).executor.shutdown()
                        (owner as CallbackRegistry).executor = null
                    }
                }
            }
        }
    }

    /**
     * Dispatches on kind. Each branch does its own casts of the slots, so a mismatch fails at the
     * point of use rather than at construction.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Progress is dispatched to the View in data, with the animation and state from
                // callback and extra, before the ValueAnimator in owner is started.
                val listener = callback as ViewAnimation?
                val image = extra as ViewState?
                ViewDispatcher.dispatchProgress(data as View?, listener, image)
                (owner as ValueAnimator).start()
            }

            15 -> {
                createEncoder()
            }

            7 -> {
                // Kind 7 builds fresh app info from the configured session. It then runs a
                // ServiceCall variant 2 on the service, passing the AtomicReference from data and
                // the two strings from callback and extra.
                val services = CommonUtils.configureSession((owner as ServiceProxy).runtime as MeasurementRuntime)
                val gmpAppId = services.buildAppInfo(false)
                val appSignaturePair = data as AtomicReference<*>?

                val packageName = callback as String?
                val appSignature = extra as String?
                services.runOnService(ServiceCall(services, appSignaturePair, packageName, appSignature, gmpAppId, 2))
            }

            6 -> {
                // Stores or clears the default event parameters for the app id in extra, then
                // decides whether recent raw events should be backfilled with them. The clear flag
                // decides whether an empty bundle deletes the row; the backfill flag later decides
                // which pause time is passed on.
                val services = data as MeasurementBinder
                val storageExperimentEnabled =
                    services.manager.getConfig().isEnabled(null, MeasurementFlags.clearDefaultParamsFlag)
                val defaultEventParameterBackfillExperimentEnabled =
                    services.manager.getConfig().isEnabled(null, MeasurementFlags.backfillTimestampFlag)
                val defaultEventParameters = callback as Bundle
                val packageName = extra as String?

                if (defaultEventParameters.isEmpty && storageExperimentEnabled) {
                    // Empty parameters: clear the stored values for this app
                    val store = services.manager.store
                    // Every store use here is preceded by checkInitialized and the worker-thread
                    // and initialized assertions.
                    MeasurementManager.checkInitialized(store)
                    store.assertOnWorkerThread()
                    store.assertInitialized()
                    try {
                        // If the delete fails, the SQLiteException is only logged. Either way this
                        // path ends without any backfill, since the backfill code sits in the else
                        // branch.
                        store.getDatabase().execSQL(
                            "delete from default_event_params where app_id=?",
                            arrayOf<String?>(packageName)
                        )
                    } catch (e: SQLiteException) {
                        store.log().error.logWithArg(e, "Error clearing default event params")
                    }
                } else {
                    val store = services.manager.store
                    MeasurementManager.checkInitialized(store)
                    store.assertOnWorkerThread()
                    store.assertInitialized()
                    val runtime = store.runtime as MeasurementRuntime
                    val now = 0L
                    // The parameters are wrapped in an event named "dep" with timestamps 0 and
                    // serialized. c() on the result yields the array stored in the parameters
                    // column, and its size is logged.
                    val ss = ParamsEvent(runtime, "", packageName, "dep", now, 0L, defaultEventParameters)
                    val sqlDefaultParams = store.getSerializer().serializeEvent(ss).c()
                    store.log().verbose.logWithArgs(
                        (store.runtime as MeasurementRuntime).appIdFormatter.format(packageName),
                        "Saving default event parameters, appId, data size",
                        sqlDefaultParams.size
                    )
                    val values = ContentValues()
                    values.put("app_id", packageName)
                    values.put("parameters", sqlDefaultParams)
                    try {
                        // insertWithOnConflict returns -1 when no row was written. That case and a
                        // thrown SQLiteException are both only logged, and the branch still
                        // continues to the backfill check.
                        if (store.getDatabase().insertWithOnConflict(
                                "default_event_params",
                                null,
                                values,
                                5
                            ) == -1L
                        ) {
                            store.log().error.logWithArg(
                                MeasurementLog.safeAppId(packageName),
                                "Failed to insert default event parameters (got -1). appId"
                            )
                        }
                    } catch (e: SQLiteException) {
                        store.log().error.logWithArgs(
                            MeasurementLog.safeAppId(packageName),
                            "Error storing default event parameters. appId",
                            e
                        )
                    }
                    val backfillStore = services.manager.store
                    MeasurementManager.checkInitialized(backfillStore)
                    val appInfo = owner as AppInfo
                    val lastPauseTime = appInfo.lastPauseTime
                    val backfillRuntime = backfillStore.runtime as MeasurementRuntime
                    // Without the backfill flag, backfill is considered only within 15 s of the
                    // last pause. With lastPauseTime 100000 and a clock of 116000, 116000 >
                    // 115000, so the branch returns; at 114000 it goes on. With the flag on, the
                    // time check is skipped.
                    if (!backfillRuntime.config.isEnabled(null, MeasurementFlags.backfillTimestampFlag)) {
                        if (System.currentTimeMillis() > 15000L + lastPauseTime) {
                            return
                        }
                    }

                    // The pattern '!_%' with '!' as escape matches names beginning with a literal
                    // underscore. If any event since the pause has a name without that prefix,
                    // nothing is backfilled. Otherwise the count of underscore-prefixed events
                    // decides, and a query failure is logged and ends the branch.
                    val backfill = try {
                        val total = backfillStore.queryLong(
                            "select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;",
                            arrayOf<String?>(packageName, lastPauseTime.toString()),
                            0L
                        )
                        if (total > 0L) {
                            return
                        }
                        backfillStore.queryLong(
                            "select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;",
                            arrayOf<String?>(packageName, lastPauseTime.toString()), 0L
                        )
                    } catch (e: SQLiteException) {
                        backfillStore.log().error.logWithArg(e, "Error checking backfill conditions")
                        return
                    }
                    // Backfill needs at least one underscore-prefixed event. With the backfill
                    // flag on, the last pause time is passed as the second argument; without it,
                    // null is passed.
                    if (backfill > 0L) {
                        if (defaultEventParameterBackfillExperimentEnabled) {
                            val targetStore = services.manager.store
                            MeasurementManager.checkInitialized(targetStore)
                            targetStore.backfillDefaultParams(packageName, appInfo.lastPauseTime, null, defaultEventParameters)
                        } else {
                            val targetStore = services.manager.store
                            MeasurementManager.checkInitialized(targetStore)
                            targetStore.backfillDefaultParams(packageName, null, null, defaultEventParameters)
                        }
                    }
                }
            }

            8 -> {
                // Kind 8 checks availability with ApiAvailability against the given number, and
                // any result other than 0 counts as unavailable. In that case the u0_2 target in
                // data is answered with an empty byte array. Otherwise a kind 11 task is queued on
                // the service to do the bundling.
                val services = CommonUtils.configureSession((owner as AppMeasurementDynamiteService).g)
                val serviceBinding: ResultSender = services.getResultSender()

                val availability = ApiAvailability.instance
                val playServicesAvailable: Int =
                    availability.checkAvailable((serviceBinding.runtime as MeasurementRuntime).context, 12451000)
                val batch = data as u0_2?
                if (playServicesAvailable != 0) {
                    services.log().warning.log("Not bundling data. Service unavailable or out of date")
                    services.getResultSender().sendBytes(batch, ByteArray(0))
                } else {
                    val event = callback as EventParcel?
                    val packageName = extra as String?
                    services.runOnService(DispatchTask(11, services, event, packageName, batch, false))
                }
            }

            1 -> {
                // Prepares a route transfer. The completer in owner is completed with null at once
                // when there are no receivers, when the route in callback has a playbackType other
                // than 1, or when the controller is missing or has no media session. Otherwise it
                // is stored in source.g and the branch goes on.
                val source = (data as q_2).a
                val receiverIds = source.b
                // The receiver set is copied before the emptiness test and copied again before the
                // loop, so iteration walks a snapshot rather than the live set.
                val localReceivers = HashSet(receiverIds)

                val draining = localReceivers.isEmpty()
                val logger: CastLogger = v_2.i
                val transferManager = owner as ResultCompleter

                if (draining) {
                    logger.debug("No need to prepare transfer without any callback")
                    transferManager.complete(null)
                    return
                }

                val transferDirection = (callback as MediaRoute).playbackType
                if (transferDirection != 1) {
                    logger.debug("No need to prepare transfer when transferring from local")
                    transferManager.complete(null)
                    return
                }

                val storedRouteCandidate: RemoteMediaController? = source.a()
                if (storedRouteCandidate == null || !storedRouteCandidate.hasMediaSession()) {
                    logger.debug("No need to prepare transfer when there is no media session")
                    transferManager.complete(null)
                    return
                }

                logger.debug("Prepare route transfer for changing endpoint")
                val mediaSession = extra as MediaRoute
                // Transfer type: 1 when the destination route in extra has playbackType 0.
                // Otherwise it is 2 when the route's extras hold a CastDevice and 3 when they do
                // not; a remote destination whose bundle lacks a device gives 3.
                var transferType: Int
                if (mediaSession.playbackType == 0) {
                    transferType = 1
                    d2_2.a(d1_2.CAST_TRANSFER_TO_LOCAL_USED)
                } else {
                    val localDevice =
                        CastDevice.getFromBundle(mediaSession.extras)
                    transferType = 2
                    if (localDevice == null) {
                        transferType = 3
                    }
                }
                // The type is stored on source before the loop, and each receiver reads it back
                // from source.e.
                source.e = transferType
                source.g = transferManager
                logger.debug("notify transferring with type = %d", transferType)
                val listenerIds = HashSet(receiverIds)
                for (listenerId in listenerIds) {
                    listenerId as y0_2
                    val type = source.e
                    // Each receiver takes one of two paths depending on whether listenerId.a is 0,
                    // and both paths get the same transfer type.
                    if (listenerId.a == 0) {
                        a1_2.j.debug(
                            "onTransferring with type = %d",
                            type
                        )
                        val controller = listenerId.b as a1_2
                        controller.i = true
                        controller.c()
                        val savedRouter = controller.g
                        val resolver = controller.c.b(savedRouter)
                        val builder =
                            n1_2.m(resolver.d())
                        builder.c()
                        n1_2.v(
                            builder.b as n1_2, type
                        )
                        resolver.e(builder.a() as n1_2)
                        val controlRequest = resolver.a() as s1_2
                        controller.a.a(
                            controlRequest,
                            230
                        )
                    } else {
                        // The other path applies a ResponseHolder(10, 3) to the BranchPrefs. Its
                        // extra records whether castContext.j equals 2. The path then appends a
                        // TransferTypeEvent carrying the type to the tracker's list, with the
                        // tracker's h attached.
                        val transferProgressStatus =
                            ResponseHolder(10, 3)
                        val prefs = listenerId.b as BranchPrefs
                        transferProgressStatus.extra =
                            (prefs.castContext as com.google.android.gms.internal.cast.d).j == 2
                        BranchPrefs.applyUpdate(
                            prefs,
                            u6_2(transferProgressStatus)
                        )
                        val tracker = prefs.getTracker()
                        val transferEvent = TransferTypeEvent(type)
                        val pendingEvent = b_2(transferEvent)
                        pendingEvent.c = tracker.h
                        tracker.c.add(pendingEvent)
                    }
                }

                source.h =
                    null
                Checks.checkMainThread("Must be called from the main thread.")
                val transferTask: PendingTask<*>
                // A disconnected controller yields a task built from a CastStatusException. A
                // connected one gets a new TaskSource in pendingState, which is resolved right
                // here from the cached media info and status.
                if (!storedRouteCandidate.isConnected()) {
                    transferTask =
                        kotlin.jvm.internal.p_2.x(CastStatusException())
                } else {
                    storedRouteCandidate.pendingState =
                        TaskSource()
                    val args = arrayOfNulls<Any>(0)
                    RemoteMediaController.log.debug(
                        "create SessionState with cached mediaInfo and mediaStatus",
                        *(args as Array<out kotlin.Any>)
                    )
                    val mediaInfo = storedRouteCandidate.getMediaInfo()
                    val mediaStatus: MediaStatusInfo? = storedRouteCandidate.getMediaStatus()
                    var sessionState: SessionState? = null
                    if (mediaInfo != null && mediaStatus != null) {
                        val containingMediaId = mediaStatus.queue
                        val playbackRate = mediaStatus.playbackRate
                        // Rates above 2.0 or below 0.5 throw IllegalArgumentException out of
                        // run(), so 2.5 or 0.25 throws while 0.5, 1.0 and 2.0 pass. Double.compare
                        // orders NaN above 2.0, so a NaN rate throws too.
                        if (java.lang.Double.compare(playbackRate, 2.0) > 0 || java.lang.Double.compare(
                                playbackRate,
                                0.5
                            ) < 0
                        ) {
                            throw IllegalArgumentException("playbackRate must be between PLAYBACK_RATE_MIN and PLAYBACK_RATE_MAX")
                        }
                        val state = mediaStatus.activeTrackIds
                        val customData = mediaStatus.customData
                        // The request reuses the cached media info, queue, active track ids and
                        // custom data, with true as the third argument. It also carries the
                        // current stream position and the rate validated above.
                        val snapshot = MediaLoadRequest(
                            mediaInfo,
                            containingMediaId,
                            true,
                            storedRouteCandidate.getStreamPosition(),
                            playbackRate,
                            state,
                            customData,
                            null,
                            null,
                            null,
                            null,
                            0L
                        )
                        sessionState = SessionState(snapshot, null)
                    }
                    // Missing info or status resolves pendingState with a CastStatusException
                    // instead of a SessionState.
                    if (sessionState != null) {
                        storedRouteCandidate.pendingState.setResult(sessionState)
                    } else {
                        storedRouteCandidate.pendingState.setException(CastStatusException())
                    }
                    transferTask = storedRouteCandidate.pendingState.task
                }

                // Success and failure listeners, each a separate t_2 bound to source, are attached
                // on the default executor. source.d_3 is then posted on source.c to run after
                // 10000 ms.
                val successHandler =
                    t_2(source)
                transferTask.addSuccessListener(TaskExecutors.defaultExecutor, successHandler)
                transferTask.addFailureListener(TaskExecutors.defaultExecutor, t_2(source))
                val retryDelayMs = source.c
                Checks.checkNotNull(retryDelayMs)
                val timeoutTask = source.d_3
                Checks.checkNotNull(timeoutTask)
                retryDelayMs.postDelayed(timeoutTask, 10000L)
            }

            9 -> {
                // Like kind 7, but the session comes from the dynamite service's g. The u0_2 in
                // data is passed as the last ServiceCall argument, with callback and extra as the
                // two strings.
                val services = CommonUtils.configureSession((owner as AppMeasurementDynamiteService).g)
                val gmpAppId = services.buildAppInfo(false)
                val packageName = extra as String?
                val defaultEventParameters = data as u0_2?
                val defaultsListener = callback as String?
                services.runOnService(
                    ServiceCall(
                        services,
                        defaultsListener,
                        packageName,
                        gmpAppId,
                        defaultEventParameters
                    )
                )
            }

            3 -> {
                // Removes a subscription for the client whose Messenger binder is in data. A
                // client that is not registered only produces a warning.
                val binder = ((data as MessengerCallbacks).messenger as Messenger).binder
                val binderBridge = owner as BrowserServiceBinder
                val connection =
                    (binderBridge.service as BrowserService).connections.get(binder) as ClientConnection?
                val packageName = callback as String?
                if (connection == null) {
                    Log.w(
                        "MBServiceCompat",
                        "removeSubscription for callback that isn't registered id=$packageName"
                    )
                    return
                }

                val registry = binderBridge.service as BrowserService
                val subscriptions = connection.subscriptions
                val callback = extra as IBinder?
                var removed = false
                try {
                    // A null callback binder drops every callback under the id. Otherwise entries
                    // whose binder is the same object (===, not equals) are removed, and an id
                    // left with an empty list is removed as well.
                    if (callback == null) {
                        removed = subscriptions.remove(packageName) != null
                    } else {
                        val callbacks =
                            subscriptions.get(packageName) as MutableList<*>?
                        if (callbacks != null) {
                            val iterator =
                                callbacks.iterator()
                            while (iterator.hasNext()) {
                                if (callback === (iterator.next() as BinderEntry).binder) {
                                    iterator.remove()
                                    removed = true
                                }
                            }
                            if (callbacks.size == 0) {
                                subscriptions.remove(packageName)
                            }
                        }
                    }
                } finally {
                    // notifyUnsubscribed runs in finally with currentConnection pointing at this
                    // client, then currentConnection is reset to null. The notification therefore
                    // happens even when the removal throws.
                    registry.currentConnection = connection
                    registry.notifyUnsubscribed(packageName)
                    registry.currentConnection = null
                }
                // removed stays false when the id was absent or no entry matched the binder. For
                // example, a second removal with the same binder only logs this warning.
                if (!removed) {
                    Log.w(
                        "MBServiceCompat",
                        "removeSubscription called for $packageName which is not subscribed"
                    )
                }
            }

            4 -> {
                // Loads one item for a registered client. ItemResult wraps the id and the receiver
                // in extra, and loadItem runs with currentConnection set to this client. A result
                // whose isDone() is still false afterward raises IllegalStateException.
                val binder = ((data as MessengerCallbacks).messenger as Messenger).binder
                val binderBridge = owner as BrowserServiceBinder
                val connection =
                    (binderBridge.service as BrowserService).connections.get(binder) as ClientConnection?
                val itemId = callback as String?
                if (connection == null) {
                    Log.w(
                        "MBServiceCompat",
                        "getMediaItem for callback that isn't registered id=$itemId"
                    )
                    return
                }

                val registry = binderBridge.service as BrowserService
                val receiver = extra as ItemReceiver?
                val result: BrowserResult = ItemResult(itemId, receiver, 0)
                registry.currentConnection = connection
                registry.loadItem(itemId, result)
                registry.currentConnection = null
                if (!result.isDone()) {
                    val message = CommonUtils.concat(
                        "onLoadItem must call detach() or sendResult() before returning for id=",
                        itemId
                    )
                    throw IllegalStateException(message)
                }
            }

            10 -> {
                // Requests upload batches from the connected service while holding the
                // AtomicReference's monitor, and UploadBatchesCallback receives that reference.
                // After a RemoteException, threads waiting on the reference are woken with
                // notifyAll; with no service connected, only an error is logged.
                val service = data as ServiceClient
                val batches = callback as AtomicReference<*>
                val savedCondition = extra as AppInfo?
                val type = owner as BatchQuery?

                synchronized(batches) {
                    try {
                        val sdk = service.service
                        if (sdk == null) {
                            service.log().error.log("[sgtm] Failed to get upload batches; not connected to service")
                        } else {
                            Checks.checkNotNull(savedCondition)
                            sdk.getUploadBatches(savedCondition, type, UploadBatchesCallback(batches))
                            service.resetTimeout()
                        }
                    } catch (e: RemoteException) {
                        service.log().error.logWithArg(e, "[sgtm] Failed to get upload batches; remote exception")
                        (batches as java.lang.Object).notifyAll()
                    }
                }
            }

            18 -> {
                // The RetryingStream's listenerClosed flag is set before the close is forwarded,
                // so it is already true when onClose runs.
                val powerActuator = owner as RetryingStream
                powerActuator.listenerClosed = true

                val actuator = powerActuator.listener
                val readChannel = callback as StreamProgress?
                val writeChannel = extra as RpcMetadata?
                actuator.onClose(data as RpcStatus?, readChannel, writeChannel)
            }

            19 -> {
                cleanup()
            }

            17 -> {
                // Forwards the close to the ListenerWrapper's delegate, passing status, progress
                // and metadata unchanged.
                val actuator = (owner as ListenerWrapper).delegate
                val readChannel = callback as StreamProgress?
                val writeChannel = extra as RpcMetadata?
                actuator.onClose(data as RpcStatus?, readChannel, writeChannel)
            }

            13 -> {
                // Writes worker progress for the UUID in data inside a transaction on the work
                // database, then settles the SettableResult in extra.
                val result = extra as SettableResult
                val innerWork = data as UUID
                val workSpecId = innerWork.toString()
                val logger = WorkLogger.get()
                val TAG = ProgressUpdater.TAG
                val workerProgress = callback as WorkData?

                logger.debug(TAG, "Updating progress for $innerWork ($workerProgress)")

                val workDatabase = (owner as ProgressUpdater).workDatabase
                workDatabase.beginTransaction()
                try {
                    val workSpecDao = workDatabase.workSpecDao() as WorkSpecStore
                    val workSpec = workSpecDao.getWorkSpec(workSpecId)
                    // A missing WorkSpec throws IllegalStateException, which the catch turns into
                    // a failed result. Because setTransactionSuccessful was not reached,
                    // endTransaction in finally does not commit.
                    if (workSpec != null) {
                        // Only a RUNNING spec gets its progress row inserted, in its own begin/end
                        // pair on the progress DAO's database. Any other state logs a warning and
                        // still sets the result to null and commits.
                        if (workSpec.state == WorkState.RUNNING) {
                            val `object` = WorkProgress(workSpecId, workerProgress)
                            val progressDao = workDatabase.workProgressDao() as ProgressStore
                            val progressDatabase: RoomDatabase = progressDao.database as WorkDatabase_Impl
                            progressDatabase.assertNotSuspendingTransaction()
                            progressDatabase.beginTransaction()
                            try {
                                (progressDao.insertAdapter as ProgressInsertAdapter).insert(`object`)
                                progressDatabase.setTransactionSuccessful()
                            } finally {
                                progressDatabase.endTransaction()
                            }
                        } else {
                            WorkLogger.get().warning(TAG, "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.")
                        }
                        result.set(null)
                        workDatabase.setTransactionSuccessful()
                    } else {
                        throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    }
                } catch (throwable: Throwable) {
                    // Any Throwable from the lookup, the insert or the state check fails the
                    // result with that same throwable.
                    WorkLogger.get().error(ProgressUpdater.TAG, "Error updating Worker progress", throwable)
                    result.setException(throwable)
                } finally {
                    workDatabase.endTransaction()
                }
            }

            2 -> {
                // Calls s_2.a with callback and extra for every connection whose remoteUser equals
                // the RemoteUser in data. The connection count is re-read on each pass of the
                // loop.
                var i = 0
                while (i < ((owner as android.support.v4.media.session.s_2).d as BrowserService).connections.size()) {
                    val connection =
                        ((owner as android.support.v4.media.session.s_2).d as BrowserService).connections.valueAt(i) as ClientConnection
                    if (connection.remoteUser.equals(data as RemoteUser?)) {
                        (owner as android.support.v4.media.session.s_2).a(
                            connection,
                            callback as String?,
                            extra as Bundle?
                        )
                    }
                    ++i
                }
            }

            20 -> {
                // If the holder in data is present, its menu is closed with close(false) while the
                // popup's ignoreCloseEvents is true, and the flag is lowered again after the call.
                // The MenuEntry in callback is then performed with flag 4, but only if it is
                // enabled and has a submenu.
                val subMenuData = data as MenuItemHolder?
                if (subMenuData != null) {
                    val host = owner as PopupHost
                    (host.popup as CascadingPopup).ignoreCloseEvents = true
                    val subMenuList =
                        subMenuData.menu
                    subMenuList.close(false)
                    (host.popup as CascadingPopup).ignoreCloseEvents = false
                }
                val subMenuItem =
                    callback as MenuEntry
                if (subMenuItem.isEnabled && subMenuItem.hasSubMenu()) {
                    (extra as MenuGroup).performItemAction(
                        subMenuItem,
                        null,
                        4
                    )
                }
            }

            14 -> {
                try {
                    // Refreshes the tracked rect of each View in data from trackedViews and of
                    // each View in callback from scrollViewInfos. A failed lookup passes null on
                    // as is.
                    for (view in data as ArrayList<View>) {
                        val tracker = owner as SecureViewTracker
                        val cameo =
                            tracker.trackedViews.get(view) as ViewportHistory?
                        tracker.updateViewRect(view, cameo)
                    }
                    for (view in callback as ArrayList<View>) {
                        val tracker = owner as SecureViewTracker
                        val cameo =
                            tracker.scrollViewInfos.get(view) as ViewportHistory?
                        tracker.updateViewRect(view, cameo)
                    }
                } catch (e: Exception) {
                    // Exceptions and even OutOfMemoryError are logged rather than rethrown. The
                    // Semaphore in extra is released in finally on every path, so a thread
                    // acquiring it can proceed.
                    Logger2.error(
                        "j",
                        "Failed to add view state.",
                        e
                    )
                } catch (e: OutOfMemoryError) {
                    Logger2.error(
                        "j",
                        "Failed to add view state.",
                        e
                    )
                } finally {
                    (extra as Semaphore).release()
                }
            }

            5 -> {
                // Builds the upload batches for the URL in callback and returns them to the
                // IMeasurementService in owner. With the upload-batches flag off, the receiver
                // gets an empty list; otherwise up to uploadBatchLimit queued batches are read and
                // filtered.
                val receiver = owner as IMeasurementService?
                val source = data as MeasurementBinder
                source.manager.ensureInitialized()
                val svc = source.manager
                val useCaching = svc.getConfig().isEnabled(null, MeasurementFlags.uploadBatchesFlag)
                val uploadUrl = callback as String?
                val batches: List<UploadBatch>
                if (!useCaching) {
                    val emptyBatches = listOf<UploadBatch>()
                    batches = emptyBatches
                } else {
                    CommonUtils.resetSession(svc)
                    val store = svc.store
                    MeasurementManager.checkInitialized(store)
                    val collectingCallback = extra as BatchQuery?
                    val uploadLimit: Int = (MeasurementFlags.uploadBatchLimit.get(null) as Int)
                    val dbBatches = store.getUploadBatches(uploadUrl, collectingCallback, uploadLimit) as List<QueuedBatch>
                    val validBatches = ArrayList<UploadBatch>()
                    for (i: kotlin.Int in dbBatches.indices) {
                        val queued = dbBatches[i]
                        val endpoint = queued.url
                        // Batches whose endpoint isUploadAllowed rejects are left out. Each one
                        // kept has its header map copied into a Bundle and its type mapped to an
                        // index, and it carries its row id, creation time and an empty trailing
                        // string.
                        if (svc.isUploadAllowed(endpoint)) {
                            val headers = Bundle()
                            val headerIterator = (queued.headers as Map<*, *>).entries.iterator()
                            while (headerIterator.hasNext()) {
                                val entry = headerIterator.next()
                                headers.putString(entry.key as String?, entry.value as String?)
                            }
                            val data = queued.batch.c()
                            val encoding: Int = CommonUtils.mapToIndex(queued.type)

                            val rowId = queued.rowId
                            val sgtm = queued.createdAt

                            val batch = UploadBatch(rowId, data, endpoint, headers, encoding, sgtm, "")
                            // The payload is parsed, and each event in it is rebuilt with
                            // System.currentTimeMillis() passed to n3_2.L1 and written back at the
                            // same index. The re-serialized bytes then replace the payload, and a
                            // parse failure (x5_2) skips only that batch.
                            try {
                                val freshest =
                                    BatchSerializer.mergeFrom(l3_2.w(), batch.payload) as k3_2
                                for (eventIndex in 0 until (freshest.b as l3_2).n()) {
                                    val event = (freshest.b as l3_2).p(eventIndex).k() as m3_2
                                    val `when` = System.currentTimeMillis()
                                    event.e()
                                    n3_2.L1(event.b as n3_2, `when`)
                                    freshest.e()
                                    l3_2.q(freshest.b as l3_2, eventIndex, event.c() as n3_2)
                                }
                                batch.payload = (freshest.c() as l3_2).c()
                                // Debug text is produced only when the log is loggable at level 2.
                                if (svc.log().isLoggable(2)) {
                                    val handler = svc.serializer
                                    MeasurementManager.checkInitialized(handler)
                                    batch.debugInfo = handler.describe(freshest.c() as l3_2)
                                }
                            } catch (e: x5_2) {
                                svc.log().warning.logWithArg(uploadUrl, "Failed to parse queued batch. appId")
                                continue
                            }
                            validBatches.add(batch)
                        }
                    }
                    batches = validBatches
                }
                val bundlesResult = UploadBatchList(batches)
                try {
                    // The !! means a null owner throws NullPointerException here. A
                    // RemoteException from the receiver is logged and the branch ends.
                    receiver!!.onUploadBatches(bundlesResult)
                } catch (e: RemoteException) {
                    svc.log().error.logWithArgs(uploadUrl, "[sgtm] Failed to return upload batches for app", e)
                }
            }

            16 -> {
                (owner as StreamListenerBase).handleClose(
                    data as RpcStatus?,
                    callback as StreamProgress?,
                    extra as RpcMetadata?
                )
            }

            11 -> {
                // Asks the connected service to bundle the EventParcel in data for the package in
                // callback. The finally block sends to the target in extra: the returned bytes on
                // success, null when no service is connected or the call threw.
                val resultTarget = extra as u0_2?
                val client = owner as ServiceClient
                var bytes: ByteArray? = null
                try {
                    val service = client.service
                    if (service != null) {
                        bytes = service.bundleEvent(data as EventParcel?, callback as String?)
                        client.resetTimeout()
                    } else {
                        client.log().error.log("Discarding data. Failed to send event to service to bundle")
                    }
                } catch (e: RemoteException) {
                    client.log().error.logWithArg(e, "Failed to send event to the service to bundle")
                } finally {
                    client.getResultSender().sendBytes(resultTarget, bytes)
                }
            }

            12 -> {
                // Creates an event from the name in callback and the Bundle in extra, with "auto"
                // and the current time, and asserts it is non-null. It is then processed with the
                // string in data.
                val forwarder = owner as AppEventForwarder
                val eventFactory = forwarder.manager.getEventFactory()
                val manager = forwarder.manager
                val now = System.currentTimeMillis()
                val event = eventFactory.createEvent(callback as String?, extra as Bundle?, "auto", now, false)
                Checks.checkNotNull(event)
                manager.processEvent(event, data as String?)
            }

            else -> {
                // Any kind without its own case, such as 21, runs a GCM network task. The trace
                // section is named "nts:client:onRunTask:" plus the tag, and it is closed by use()
                // when the block exits, even on an exception.
                val service = owner as WorkManagerGcmService
                val packageName = data as String?
                val traceId = "nts:client:onRunTask:"
                val tagText = packageName.toString()
                val packageNameFormatted =
                    if ((tagText.isNotEmpty())) traceId.plus(tagText) else String(traceId.toCharArray())

                TraceSection(packageNameFormatted).use {
                    // An EvaluatedTask built from the tag and 15 is passed to service.i.c after
                    // service.a() runs, and its return value becomes the code that reportResult
                    // delivers before finishing the service.
                    val task = EvaluatedTask(packageName, 15)
                    service.a()
                    val resultCode = service.i.c(task)
                    reportResult(resultCode)
                }
            }
        }
    }
}
