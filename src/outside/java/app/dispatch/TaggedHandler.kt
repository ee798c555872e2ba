/*
 * Routes many unrelated callback interfaces through one object that holds a captured target and an
 * integer tag. Each override casts target to the type its branch needs. The methods that read tag
 * use it to choose a branch, and a final else branch takes every tag not named, so an instance
 * only works for calls whose branch matches the kind of target it was built with; any other
 * pairing fails with a ClassCastException. Both fields are fixed at construction and no other
 * state is kept, so a call's result depends only on them and its arguments. Several branches run
 * database reads inside a transaction, while others forward to activity, fragment, media, network
 * or messaging helpers.
 */
package app.dispatch

import accessibility.TouchExplorationListener

import activityresult.ActivityResult
import activityresult.ResultCallback

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.Display
import android.view.View

import androidx.work.impl.WorkDatabase

import checks.StateChecks

import collect.ArgumentChecks
import collect.ArrayItemList
import collect.Capacity
import collect.EventSink
import collect.ItemList

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.material.search.SearchBar
import com.google.crypto.tink.internal.k0_2
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar

import components.ComponentContainer
import components.ComponentFactory

import config.ConfigFetcher
import config.ConfigValues

import events.Event

import extractor.StreamMetadata
import extractor.TimestampConverter

import functions.Consumer

import inappmessage.TriggeredMessage

import insets.Insets
import app.task.InsetsListener

import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CancellationException
import java.util.concurrent.ScheduledFuture

import links.LinkGenerator

import listeners.ItemListener

import media.ListenerEvent
import media.MediaLog
import media.MediaUtil
import media.ValueConsumer

import metrics.MetricsReport

import okhttp3.Call
import okhttp3.EventListener
import okhttp3.internal.Util

import player.PlayerListener
import player.Timeline
import player.TrackGroup

import pl.privozo.onetaudio.core.databinding.ActivityMainBinding
import pl.privozo.onetaudio.core.internal.share.BranchUrl
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.brands.brand.BrandFragment
import pl.privozo.onetaudio.core.utils.applyMainInsets

import results.ResultListener

import scheduling.Scheduler

import selection.SelectionParameters
import selection.TrackInfo
import selection.TrackInfoFactory

import sqlite.OpenHelper

import support.IntentProcessor
import support.MetricsBuilder
import support.PendingMessage

import sync.CriticalSection

import tasks.CompleteListener
import tasks.Continuation
import tasks.SuccessContinuation
import tasks.Task
import tasks.TaskFailureException
import tasks.TaskImpl

import video.FrameReleaseHelper

/**
 * Shared callback implementation: [tag] selects the behaviour of a call and [target] holds the captured object.
 */
class TaggedHandler(
    @JvmField val target: Any,
    @JvmField val tag: Int,
) : Consumer, OpenHelper.Factory, InsetsListener, TrackInfoFactory,
    com.google.android.datatransport.runtime.scheduling.persistence.n_2, ValueConsumer, ResultCallback,
    CriticalSection, ListenerEvent, EventListener.Factory, Continuation, CompleteListener, TimestampConverter,
    SuccessContinuation, TouchExplorationListener, ItemListener, ComponentFactory, okhttp3copy.EventListener.Factory {

    /**
     * Tag 0 checks that the argument is an Entry and returns it unchanged. Any other tag treats
     * the argument as a cursor and folds every row into the target map, keyed by the event id in
     * column 0, so the work is a side effect and null is returned.
     */
    override fun apply_2(arg: Any?): Any? {
        when (tag) {
            0 -> {
                val v = arg as Entry
                return v
            }
            else -> {
                val cursor = arg as Cursor
                SQLiteEventStore.f
                while (cursor.moveToNext()) {
                    val eventId = cursor.getLong(0)
                    val target = target as HashMap<Long, MutableSet<Any>>
                    // getOrPut creates the set the first time an event id appears, so several rows
                    // for one event land in the same set; a cursor with no rows leaves the map
                    // untouched.
                    val set = target.getOrPut(eventId) { HashSet() }
                    val metadataId = cursor.getString(1)
                    val metadataValue = cursor.getString(2)
                    set.add(
                        com.google.android.datatransport.runtime.scheduling.persistence.o(metadataId, metadataValue)
                    )
                }
                return null
            }
        }
    }

    /**
     * Delegates to applyMainInsets with the captured binding and returns whatever insets it
     * produces.
     */
    override fun applyInsets(view: View, insets: Insets): Insets {
        val target = target as ActivityMainBinding
        return applyMainInsets(target, view, insets)
    }

    override fun asTask(value: Any?): TaskImpl {
        return kotlin.jvm.internal.p_2.y(target as ConfigFetcher)
    }

    @Throws(IOException::class)
    override fun awaitRegistrationId(task: Task): Any? {
        // Any tag other than 19 ignores the task argument and returns the result already held by
        // the captured task, cast to ConfigValues.
        if (tag != 19) {
            return (target as TaskImpl).getResult() as ConfigValues
        }
        // The outcome is read under the task's lock and checked in a fixed order: an incomplete
        // task fails the state check, cancellation wins over a stored exception, an IOException is
        // rethrown as is so its message survives, and any other exception is wrapped in
        // TaskFailureException.
        val completed = task as TaskImpl
        val result = synchronized(completed.lock) {
            StateChecks.checkState("Task is not yet complete", completed.complete)
            if (completed.canceled) {
                throw CancellationException("Task is already canceled.")
            }
            if (IOException::class.java.isInstance(completed.exception)) {
                throw IOException::class.java.cast(completed.exception)
            }
            val exception = completed.exception
            if (exception != null) {
                throw TaskFailureException(exception)
            }
            completed.value
        }
        val bundle = result as Bundle?
        if (bundle == null) {
            throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // The bundle is checked in order: registration_id, then unregistered, then error. For
        // example, a bundle holding only error=RST throws INSTANCE_ID_RESET, error=X throws an
        // IOException with message X, and an empty bundle is logged with a stack trace and
        // reported as SERVICE_NOT_AVAILABLE.
        var registrationId = bundle.getString("registration_id")
        if (registrationId == null) {
            registrationId = bundle.getString("unregistered")
            if (registrationId == null) {
                val error = bundle.getString("error")
                if ("RST" == error) {
                    throw IOException("INSTANCE_ID_RESET")
                }
                if (error != null) {
                    throw IOException(error)
                }
                Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                throw IOException("SERVICE_NOT_AVAILABLE")
            }
        }
        return registrationId
    }

    /**
     * No branch reads the task argument. Tag 20 processes the captured intent, tag 21 completes
     * the pending message's completion with null, and every other tag cancels the captured future
     * with false, so a run already in progress is not interrupted.
     */
    override fun cancelTask(task: Task) {
        when (tag) {
            20 -> {
                IntentProcessor.process(target as Intent)
            }
            21 -> {
                (target as PendingMessage).completion.setResult(null)
            }
            else -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
        }
    }

    override fun create(call: Call): EventListener {
        val interceptor = target as EventListener
        return Util.a(interceptor, call)
    }

    /**
     * Same as the okhttp3 overload above, but for the okhttp3copy types, so one object can serve
     * both event listener factories.
     */
    override fun create(call: okhttp3copy.Call): okhttp3copy.EventListener {
        val interceptor = target as okhttp3copy.EventListener
        return okhttp3copy.EventListener.a(interceptor, call)
    }

    override fun createOpenHelper(configuration: OpenHelper.Configuration): OpenHelper {
        return WorkDatabase.a_2.a(target as Context, configuration)
    }

    override fun execute(): Any? {
        val target = target
        when (tag) {
            // Tag 14 passes the uploader's store to that store's own d method, together with a new
            // l_2 built on the same store, and returns null.
            14 -> {
                val uploader = target as Uploader
                val store = uploader.i as SQLiteEventStore
                store.d(com.google.android.datatransport.runtime.scheduling.persistence.l_2(store, 0))
                return null
            }
            12 -> {
                val store = target as SQLiteEventStore
                MetricsReport.DEFAULT_SIZE
                // The builder starts with no value, an empty entry list, no extra and an empty
                // name; the h_2 row handler receives it together with the map it fills from
                // log_event_dropped.
                val builder = MetricsBuilder(7, false)
                builder.value = null
                builder.entries = ArrayList()
                builder.extra = null
                builder.name = ""
                val logEventDropped = HashMap<Any, Any>()
                val database = store.a()
                // setTransactionSuccessful is reached only after the rows load, and endTransaction
                // sits in finally, so a failure while loading still closes the transaction without
                // marking it successful.
                database.beginTransaction()
                val report = try {
                    val loaded = SQLiteEventStore.s(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            emptyArray<String>()
                        ),
                        com.google.android.datatransport.runtime.scheduling.persistence.h_2(
                            store, logEventDropped, builder, 2
                        )
                    ) as MetricsReport
                    database.setTransactionSuccessful()
                    loaded
                } finally {
                    database.endTransaction()
                }
                return report
            }
            13 -> {
                val store = target as SQLiteEventStore
                // The cutoff is store.b.f() minus field e of store.d, and only rows strictly older
                // than it are affected: with 1,000,000 and 250,000 the cutoff is 750,000, and a
                // row stamped 750,000 is kept.
                val cutoff = store.b.f() -
                    (store.d as com.google.android.datatransport.runtime.scheduling.persistence.a_2).e
                val database = store.a()
                database.beginTransaction()
                val deleted = try {
                    // The same args array feeds both the count query and the delete, so the
                    // per-transport counts passed to l_2 describe exactly the rows then removed,
                    // and both steps commit or roll back together.
                    val args = arrayOf(cutoff.toString())
                    SQLiteEventStore.s(
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args
                        ),
                        com.google.android.datatransport.runtime.scheduling.persistence.l_2(store, 1)
                    )
                    val count = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                }
                // Returns the count that delete gave back, after the transaction has ended.
                return deleted
            }
            else -> {
                val initializer = target as WorkInitializer
                val database = (initializer.b as SQLiteEventStore).a()
                database.beginTransaction()
                val contexts = try {
                    SQLiteEventStore.f
                    // The join keeps only transport contexts that still have at least one event,
                    // and distinct collapses the duplicates that a context with several events
                    // would otherwise produce.
                    val loaded = SQLiteEventStore.s(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            emptyArray<String>()
                        ),
                        com.google.android.datatransport.runtime.scheduling.persistence.j_2()
                    ) as List<com.google.android.datatransport.runtime.j_2>
                    database.setTransactionSuccessful()
                    loaded
                } finally {
                    database.endTransaction()
                }
                // Scheduling runs after endTransaction, so the scheduler is never called while the
                // transaction is open; each context is scheduled with the arguments 1 and false.
                contexts.forEach { context ->
                    (initializer.c as Scheduler).schedule(context, 1, false)
                }
                return null
            }
        }
    }

    /**
     * Derives the frame period from the display refresh rate and sets the offset to 80% of it. For
     * example, at 60 Hz the duration is 1e9 / 60 = 16,666,666 ns and the offset is 16,666,666 * 80
     * / 100 = 13,333,332 ns.
     */
    fun onDisplayChanged(display: Display?) {
        val helper = target as FrameReleaseHelper
        if (display != null) {
            helper.frameDurationNs = (1E09 / display.refreshRate).toLong()
            helper.frameOffsetNs = helper.frameDurationNs * 80L / 100L
        } else {
            MediaLog.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // marks the refresh period as unknown
            helper.frameDurationNs = -9223372036854775807L
            // The offset gets the same marker, so both fields report the unknown state together.
            helper.frameOffsetNs = -9223372036854775807L
        }
    }

    /**
     * Builds the link through BranchUrl.Factory with the captured generator; the result goes to
     * the listener rather than being returned.
     */
    fun openBranchUrl(branchUrl: String, listener: ResultListener) {
        val generator = target as LinkGenerator
        BranchUrl.Factory.build(generator, branchUrl, listener)
    }

    /**
     * Tag 9 routes the activity result to the captured MainActivity and every other tag to a
     * BrandFragment; in both cases the result must be an ActivityResult.
     */
    override fun forwardResult(result: Any?) {
        val self = target
        when (tag) {
            9 -> {
                val _self = self as MainActivity
                MainActivity.handleActivityResult(_self, result as ActivityResult)
            }
            else -> {
                val _self = self as BrandFragment
                BrandFragment.handleActivityResult(_self, result as ActivityResult)
            }
        }
    }

    /**
     * Hands the container, cast to k0_2, to the registrar's static a method together with the
     * captured registrar.
     */
    override fun getComponents(container: ComponentContainer): Any? {
        val self = target as FirebaseInAppMessagingRegistrar
        return FirebaseInAppMessagingRegistrar.a(self, container as k0_2)
    }

    /**
     * Tells the listener passed in that the captured timeline changed, always with reason 1.
     */
    override fun invoke(arg: Any?) {
        val listener = arg as PlayerListener
        listener.onTimelineChanged(target as Timeline, 1)
    }

    /**
     * Keeps the search bar focusable in touch mode exactly while touch exploration is on.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        SearchBar.T0
        val self = target as SearchBar
        return self.setFocusableInTouchMode(enabled)
    }

    /**
     * Converts microseconds to a sample index by multiplying before dividing, so integer division
     * drops only the final fraction. For example, 1,500,000 us at 44,100 Hz gives 66,150, and the
     * result is then clamped to 0..totalSamples-1.
     */
    override fun toSampleIndex(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        val sampleIndex = (timeUs * metadata.sampleRate) / 1000000L
        return MediaUtil.constrainValue(sampleIndex, 0L, metadata.totalSamples - 1L)
    }

    /**
     * Builds one TrackInfo per track in the group, and each shares the captured selection
     * parameters. formatSupport is indexed by track, so it must hold at least items.length
     * entries.
     */
    override fun wrapItems(
        rendererIndex: Int,
        items: TrackGroup,
        formatSupport: IntArray
    ): ArrayItemList {
        ItemList.EMPTY
        ArgumentChecks.checkNonNegative(4, "initialCapacity")
        // Storage starts with room for 4 and is regrown through Capacity.expanded whenever the
        // next element would not fit, so a group of 6 tracks triggers one growth when the fifth is
        // added.
        var elements = arrayOfNulls<Any>(4)
        var index = 0
        var size = 0
        while (index < items.length) {
            val support = formatSupport[index]
            val parameters = target as SelectionParameters
            val info = TrackInfo(rendererIndex, items, index, parameters, support)
            val newSize = size + 1
            if (elements.size < newSize) {
                elements = Arrays.copyOf(elements, Capacity.expanded(elements.size, newSize))
            } else if (false) {
                elements = elements.clone()
            }
            elements[size] = info
            index++
            size = newSize
        }
        // fromArray receives the live count, so slots past size left over from growth are not part
        // of the list; an empty group yields a list of size 0.
        return ItemList.fromArray(size, elements)
    }

    /**
     * Tag 7 appends the event to the captured sink. Any other tag treats the value as a triggered
     * message for the captured in-app messaging client.
     */
    override fun accept(value: Any?) {
        when (tag) {
            7 -> {
                val om = value as Event
                val pm = target as EventSink
                pm.add(om)
            }
            else -> {
                val pm = value as TriggeredMessage
                val client = target as FirebaseInAppMessaging
                val displayCallbacks = client.c
                // If the client has no display callbacks registered, the message is dropped
                // without any call or log.
                if (displayCallbacks != null) {
                    val message = pm.message
                    val androidComponent = client.a
                    val metricsLoggerClient = pm.trigger
                    val impressionStorageClient = androidComponent.a
                    val onClickListeners = androidComponent.b
                    val schedulers = androidComponent.c
                    val appForegroundRateLimiter = androidComponent.d
                    val rateLimiterClient = androidComponent.e
                    val clock = androidComponent.g
                    val campaignCacheClient = androidComponent.f
                    // The callbacks object bundles the client's component fields with the message
                    // and its trigger, so the display side gets everything it needs in one
                    // argument.
                    val callbacks = g4_2(
                        impressionStorageClient,
                        onClickListeners,
                        schedulers,
                        appForegroundRateLimiter,
                        rateLimiterClient,
                        campaignCacheClient,
                        clock,
                        message,
                        metricsLoggerClient
                    )
                    displayCallbacks.displayMessage(message, callbacks)
                }
            }
        }
    }
}
