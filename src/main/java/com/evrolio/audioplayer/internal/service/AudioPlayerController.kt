/*
 * Bridges the app's audio player to a media session service through a Media3 MediaController that
 * is built asynchronously at construction and reached through getController(), which blocks on
 * that future. Commands from the UI (play, seek, prepare, queue edits, sleep timer, speed) become
 * controller calls or repository updates, while the repository's queue LiveData is mirrored into
 * the controller playlist behind the current item at index 0. Player callbacks flow back out as
 * playback listener updates and analytics events, with a main-thread coroutine ticking progress
 * once per second while playback runs. Flags such as canSendStartEvent and playbackErrorOccurred
 * carry state between callbacks to gate one-shot analytics.
 */
package com.evrolio.audioplayer.internal.service

import android.content.ComponentName
import android.content.Context
import androidx.core.content.ContextCompat
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueue
import com.evrolio.audioplayer.external.model.toAnalyticsData
import com.evrolio.audioplayer.external.model.toEvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.AudioPlayerConstants.AUDIO_LOG_CATEGORY
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerAnalyticsData
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerSource
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerState
import com.evrolio.audioplayer.internal.analytics.model.getQueueData
import com.evrolio.audioplayer.internal.data.AudioPlayerRepository
import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem
import com.evrolio.audioplayer.internal.ui.timer.TimerAction
import com.evrolio.audioplayer.internal.ui.timer.TimerType
import com.evrolio.audioplayer.internal.utils.getAuditionName
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import java.util.concurrent.ExecutionException
import com.google.common.util.concurrent.ListenableFuture
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.media3.common.Player
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.VideoSize
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.mediarouter.media.MediaControlIntent
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaRouteSelector

/**
 * Registered as a Player.Listener on the controller only once the connection future has completed,
 * so none of the overrides below fire before onMediaControllerInitialized runs.
 */
internal class AudioPlayerController(
    private val context: Context,
    private val repository: AudioPlayerRepository,
    private val playbackListener: AudioPlayerControllerPlaybackListener,
    private val analyticsListener: AudioPlayerControllerAnalyticsListener
) : Player.Listener {

    /**
     * Main-dispatcher scope for the progress loop and item-transition work; the SupervisorJob
     * keeps a failure in one launched coroutine from cancelling the others or the scope itself.
     */
    private val mainScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Handle to the running progress loop, replaced each time playback starts and cancelled by
     * stopProgressUpdate.
     */
    private var progressUpdateJob: Job? = null

    /**
     * Points the controller at AudioPlayerService; the lazy value is first read while building
     * controllerFuture during construction.
     */
    private val sessionToken by lazy {
        SessionToken(context, ComponentName(context, AudioPlayerService::class.java))
    }

    private val mediaRouter = MediaRouter.getInstance(context)
    private var itemTransitioned = false
    private var playbackErrorOccurred = false
    private var shouldLoadQueue = false
    /**
     * Connection to the session, started as soon as the object is built; its listener runs
     * handleControllerFuture on the main executor once the future resolves, whether it succeeded
     * or failed.
     */
    private val controllerFuture =
        MediaController.Builder(context, sessionToken).buildAsync().apply {
            addListener(
                { handleControllerFuture(this, this@AudioPlayerController) },
                ContextCompat.getMainExecutor(context)
            )
        }
    /**
     * Gates the one-shot playing-start event: set true after an item transition or the end of
     * playback, cleared by sendAudioPlayingStartsAnalytics once the event has fired.
     */
    private var canSendStartEvent = true
    private var lastMediaFinishedItem: MediaItem = MediaItem.EMPTY
    /**
     * Last position seen by the progress loop, in whole seconds; reset to zero on each item
     * transition.
     */
    private var currentProgress = 0L

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so controllerFuture
     * already exists when the observer below checks isDone.
     */
    init {
        mediaRouter.addCallback(
            MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO).build(),
            object : MediaRouter.Callback() {

                // Every route change rewrites the global playback source used by analytics,
                // mapping the route's device type and speaker flag through getToSource.
                override fun onRouteSelected(router: MediaRouter, route: MediaRouter.RouteInfo, reason: Int) {
                    super.onRouteSelected(router, route)
                    AudioPlayerState.source = getToSource(
                        route.deviceType to route.isDeviceSpeaker
                    )
                }
            }
        )

        // observeForever is not tied to a lifecycle. It reacts to every queue change for the life
        // of the process. Before the controller connects, waiting for it here would block the main
        // thread that the connection needs; onMediaControllerInitialized applies the queue then.
        repository.queueLiveData.observeForever { queue ->
            if (!controllerFuture.isDone || getNoItemsAtPlayer()) return@observeForever
            // Remove every item but the first one, starting from the end
            for (index in (1 until getController().mediaItemCount).reversed()) {
                // Going downward means no removal shifts an index still to be removed; with four
                // items it removes 3, 2, then 1.
                getController().removeMediaItem(index)
            }
            // The queue goes after the current item. Each entry is built from its own url and
            // isAddedByUser flag.
            getController().addMediaItems(
                queue.map { playerItem ->
                    playerItem.item.toMediaItem(
                        playerItem.item.url, playerItem.isAddedByUser, getAppName()
                    )
                }
            )
        }
    }

    /**
     * Resumes the controller with no state check; unlike playPause, nothing is reported to the
     * playback listener here.
     */
    fun play() {
        RingLogger.info("Start playing.", AUDIO_LOG_CATEGORY)
        getController().play()
    }

    /**
     * Toggles on the controller's flags: when both isPlaying and playWhenReady are false it starts
     * playback, and when playWhenReady is true it pauses. If the player is playing while
     * playWhenReady is false, neither branch matches and nothing happens.
     */
    fun playPause() {
        val isCurrentlyPlaying = getController().playWhenReady
        when {
            isNotPlaying() -> {
                getController().play()
                // Reports the item as active only while it is still waiting to play, using
                // isBuffering read straight after the play request.
                playbackListener.onPlaybackItemIsActive(isBuffering())
            }

            isCurrentlyPlaying -> {
                getController().pause()
                playbackListener.onPlaybackItemIsActive(false)
            }
        }
    }

    /**
     * Relies on the current item sitting at index 0 of the controller playlist, which
     * onMediaItemTransition keeps by dropping earlier items; removing it lets the player move on
     * to whatever follows. Any other id is removed from the repository queue, with inPlayer false
     * for analytics.
     */
    fun markAsPlayed(id: String) {
        if (getCurrentMediaId() == id) {
            getController().removeMediaItem(0)
            RingLogger.info("Currently playing item marked as played.", AUDIO_LOG_CATEGORY)
        } else {
            removeFromQueue(id, inPlayer = false)
            RingLogger.info("Item: $id from queue marked as played.", AUDIO_LOG_CATEGORY)
        }
    }

    /**
     * The repository picks the entry at index and hands it to the callback, which replaces the
     * whole controller playlist with that single item, starting at position 0, and plays it.
     */
    fun playFromQueue(index: Int) = repository.playFromQueue(index) { item ->
        getController().setMediaItem(
            item.item.toMediaItem(
                item.item.url, item.isAddedByUser, getAppName()
            ), 0
        )
        getController().prepare()
        getController().play()
    }

    /**
     * Index 0 is the head of the repository queue, which the init observer appends behind the
     * current item.
     */
    fun playNextFromQueue() {
        playFromQueue(0)
    }

    /**
     * Replaces the controller playlist with the given item, marks the change as user-driven in the
     * shared analytics state, then updates the auto queue: radio empties it, a null queue leaves
     * it unchanged, and otherwise the given items replace it.
     */
    fun prepare(item: EvroLioAudioPlayerItem, queue: EvroLioAudioPlayerQueue?) {
        AudioPlayerState.changedByUser = true
        shouldLoadQueue = getController().mediaItemCount == 0
        val mediaItem = item.toMediaItem(
            item.url,
            false,
            getAppName()
        )
        getController().setMediaItem(mediaItem, 0)
        getController().prepare()
        if (item.isFragment.not()) {
            // Fragments start from zero; other items resume at their saved progressInMs, so 90000
            // starts one and a half minutes in.
            getController().seekTo(0, (item.progressInMs))
        }
        RingLogger.info("Preparing item: $item", AUDIO_LOG_CATEGORY)
        // The duration is read right after prepare, so the controller may still report
        // C.TIME_UNSET here.
        playbackListener.onPlaybackItemBuffering(item, getController().duration)
        if (item.mediaType == MEDIA_TYPE_RADIO) {
            // For radio the given queue is ignored and the auto queue is emptied before returning.
            repository.updateAutoQueue(listOf())
            return
        }
        queue?.items?.let {
            repository.updateAutoQueue(it)
        }
        RingLogger.info("Adding items to queue: $queue", AUDIO_LOG_CATEGORY)
    }

    fun pause() {
        RingLogger.info("Pause playing", AUDIO_LOG_CATEGORY)
        getController().pause()
    }

    /**
     * Cancels the progress loop directly as well as through onIsPlayingChanged, then tells the
     * listener the item stopped.
     */
    fun stop() {
        RingLogger.info("Stop playing", AUDIO_LOG_CATEGORY)
        getController().stop()
        stopProgressUpdate()
        playbackListener.onPlaybackItemStopped()
    }

    fun forward() {
        RingLogger.info(
            "Forward ${baseConfiguration.forwardOffsetInMs}ms to: ${getController().currentPosition}",
            AUDIO_LOG_CATEGORY
        )
        // The target is computed without bounds, leaving any clamping to the controller: from
        // 50000 with an offset of 30000 it requests 80000 even for a shorter item.
        getController().seekTo(getController().currentPosition + baseConfiguration.forwardOffsetInMs)
    }

    fun backward() {
        RingLogger.info(
            "Backward ${baseConfiguration.backwardOffsetInMs}ms to: ${getController().currentPosition}",
            AUDIO_LOG_CATEGORY
        )
        // Likewise unbounded here: 5000 minus an offset of 15000 requests -10000.
        getController().seekTo(getController().currentPosition - baseConfiguration.backwardOffsetInMs)
    }

    fun seekTo(progress: Long) {
        RingLogger.info("Seek to: $progress", AUDIO_LOG_CATEGORY)
        getController().seekTo(progress)
    }

    /**
     * The second argument of trackMediaItemAdded only fills the inPlayer field of the queue data;
     * the added event is sent in every case, here with inPlayer false.
     */
    fun playAsNext(item: EvroLioAudioPlayerItem) {
        repository.playAsNext(item)
        trackMediaItemAdded(item, shouldTrackAnalytics = false)
        RingLogger.info("Item: ${item.id} playing as next.", AUDIO_LOG_CATEGORY)
    }

    /**
     * The event carries the item's position in the repository queue right after insertion and the
     * count of user-added entries.
     */
    fun addToQueue(
        item: EvroLioAudioPlayerItem,
        isAddedByUser: Boolean,
        inPlayer: Boolean
    ) {
        repository.addToQueue(item, isAddedByUser)
        trackMediaItemAdded(item, inPlayer)
        RingLogger.info("Item: ${item.id} added to queue.", AUDIO_LOG_CATEGORY)
    }

    /**
     * Rebuilds the current item with a new url and start position, swaps it in at the same
     * playlist index and seeks there; the rebuilt item is always marked as not user-added. Nothing
     * happens when there is no current item or it cannot be converted.
     */
    fun replaceCurrentItem(url: String, position: Long) {
        getController().currentMediaItem?.let {
            val item = it.toEvroLioAudioPlayerItem(getController())
                ?.copy(url = url, progressInMs = position)
            item?.let { audioPlayerItem ->
                val newItem = audioPlayerItem.toMediaItem(
                    audioPlayerItem.url,
                    false,
                    getAppName()
                )
                getController().replaceMediaItem(getController().currentMediaItemIndex, newItem)
                getController().seekTo(position)
            }
        }
    }

    /**
     * Only updates the repository; nothing is sent to the controller directly.
     */
    fun replaceQueue(queue: EvroLioAudioPlayerQueue) {
        repository.updateQueue(queue.items)
    }

    /**
     * The shared handler acts on the option first; the analytics event follows only when a current
     * item exists.
     */
    fun onContextMenuItemSelected(item: ContextMenuItem) {
        RingLogger.info("Context menu option selected: $item", AUDIO_LOG_CATEGORY)
        EvroLioAudioPlayer.shared.contextMenuHandler.onContextMenuItemSelected(
            item
        )
        getController().currentMediaItem?.run {
            analyticsListener.onAudioPlayerContextMenuItemSelected(
                toAnalyticsData(getController()),
                item
            )
        }
    }

    fun onContextMenuOpened() {
        RingLogger.info("Context menu opened", AUDIO_LOG_CATEGORY)
        getController().currentMediaItem?.run {
            analyticsListener.onAudioPlayerContextMenuOpened(toAnalyticsData(getController()))
        }
    }

    /**
     * Like the other timer and speed hooks, this sends its analytics event only while a current
     * media item exists, building the data from that item.
     */
    fun onSleeperStarted(timerType: TimerType) {
        RingLogger.info("Sleeper started, timerType: $timerType", AUDIO_LOG_CATEGORY)
        getController().currentMediaItem?.run {
            analyticsListener.onAudioSleepTimerSet(
                toAnalyticsData(getController()),
                timerType
            )
        }
    }

    /**
     * atTheEnd means the timer ran to the end of the item: the player is moved to its duration and
     * completion analytics are sent here rather than waiting for STATE_ENDED.
     */
    fun onSleeperFinished(atTheEnd: Boolean) {
        RingLogger.info("Sleeper finished", AUDIO_LOG_CATEGORY)
        getController().pause()
        if (atTheEnd) {
            getController().seekTo(getController().duration)
            handleMediaItemCompletion(getController().currentMediaItem)
        }
    }

    fun onSleeperUpdated(timerType: TimerType, action: TimerAction) {
        RingLogger.info(
            "Sleeper updated, timerType: $timerType, action: $action",
            AUDIO_LOG_CATEGORY
        )
        getController().currentMediaItem?.run {
            analyticsListener.onAudioSleepTimerUpdated(
                toAnalyticsData(getController()),
                timerType,
                action
            )
        }
    }

    /**
     * Only reports the approved speed; the change itself is applied by onPlaybackSpeedChanged.
     */
    fun onPlaybackSpeedSet(speed: Float) {
        RingLogger.info("Playback speed approved: $speed", AUDIO_LOG_CATEGORY)
        getController().currentMediaItem?.run {
            analyticsListener.onAudioPlaybackSpeedSet(
                toAnalyticsData(getController()),
                speed
            )
        }
    }

    fun onPlaybackSpeedChanged(speed: Float) {
        RingLogger.info("Playback speed changed to: $speed", AUDIO_LOG_CATEGORY)
        getController().setPlaybackSpeed(speed)
    }

    /**
     * The repository removes the entry and passes its index to the callback; analytics go out only
     * when an item with that id is still in the controller playlist. The index is passed as index
     * + 1 and trackMediaItemRemove subtracts one, so index 2 is reported as position 2.
     */
    fun removeFromQueue(id: String, inPlayer: Boolean, shouldTrackAnalytics: Boolean = true) {
        repository.removeFromQueue(id) { index ->
            getMediaItemWithId(id)?.let { item ->
                trackMediaItemRemove(shouldTrackAnalytics, item, index + 1, inPlayer)
            }
        }
    }

    /**
     * Reads the entry at newPosition, which is the moved item only once movingQueueItem has
     * applied the move; a position outside the queue throws.
     */
    fun queueItemMoved(oldPosition: Int, newPosition: Int) {
        val item = repository.queue[newPosition]
        analyticsListener.onAudioQueueItemChangedOrder(
            item.item.toAudioPlayerData(getController()),
            getQueueData(
                oldPosition.toLong(),
                newPosition.toLong(),
                getItemsCount(),
                true
            )
        )
    }

    /**
     * The count comes from the caller because the repository queue is already emptied by the time
     * the event is built.
     */
    fun removeAllFromQueue(count: Int) {
        repository.removeAllFromQueue()
        analyticsListener.onAudioQueueAllItemsRemoved(
            getQueueData(
                itemsCount = count.toLong(),
                inPlayer = true
            )
        )
    }

    fun movingQueueItem(oldPosition: Int, newPosition: Int) = repository.movingQueueItem(
        oldPosition,
        newPosition
    )

    fun isCurrentMediaItem(episodeId: String) = getCurrentMediaId() == episodeId

    /**
     * True only while media is advancing and playback is wanted; buffering with playWhenReady set
     * counts as not playing.
     */
    fun isPlaying() = getController().isPlaying && getController().playWhenReady

    /**
     * The empty overrides below leave these Player.Listener events unhandled.
     */
    @Deprecated("Deprecated in Java")
    override fun onCues(p0: MutableList<Cue>) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
    }

    override fun onMetadata(metadata: Metadata) {
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
    }

    override fun onAudioSessionIdChanged(audioSessionId: Int) {
    }

    override fun onEvents(player: Player, events: Player.Events) {
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onCues(cueGroup: CueGroup) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPositionDiscontinuity(oldPosition: Int) {
    }

    override fun onRenderedFirstFrame() {
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
    }

    /**
     * Each start launches a fresh progress loop on the main scope and each stop cancels the
     * current one. The listener gets the converted current item or null, and play/pause analytics
     * are filtered in sendPlayPauseAnalytics.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            progressUpdateJob = mainScope.launch {
                startProgressUpdate()
            }
        } else {
            stopProgressUpdate()
        }
        playbackListener.onPlaybackItemIsPlaying(
            isPlaying,
            getController().currentMediaItem?.let {
                it.toEvroLioAudioPlayerItem(getController())
            }
        )
        getController().currentMediaItem?.run {
            sendPlayPauseAnalytics(
                playing = isPlaying,
                item = toAnalyticsData(getController())
            )
        }
    }

    /**
     * Resets per-item state synchronously, then does the rest in a coroutine that Dispatchers.Main
     * runs after this callback returns.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        canSendStartEvent = true
        currentProgress = 0L
        itemTransitioned = false
        mainScope.launch {
            // The playlist keeps the current item at index 0, so an index above 0 means playback
            // moved past an earlier item. With [A, B, C] and A ending on its own, the index
            // becomes 1, A's completion is reported and A is removed, leaving B at index 0. Seeks
            // or manual skips remove A without completion analytics.
            if (getController().currentMediaItemIndex > 0) {
                if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
                    handleMediaItemCompletion(getController().getMediaItemAt(0))
                }
                getController().removeMediaItem(0)
            }
            // The new item is announced to the playback listener, marked current in the repository
            // and reported as an analytics start, with the shared bitrate reset to 0 for it.
            mediaItem?.let { item ->
                AudioPlayerState.bitrate = 0
                val evroLioAudioPlayerItem = item.toEvroLioAudioPlayerItem(getController())
                RingLogger.info("On tracks changed: $evroLioAudioPlayerItem", AUDIO_LOG_CATEGORY)
                playbackListener.onPlaybackItemReady(evroLioAudioPlayerItem)
                repository.playFromQueue(evroLioAudioPlayerItem)
                analyticsListener.onAudioStart(
                    evroLioAudioPlayerItem.toAudioPlayerData(getController())
                        .apply { publicationId = evroLioAudioPlayerItem.publicationId }
                )
            }
            if (getController().playbackState == Player.STATE_READY) {
                canSendStartEvent = true
            }
        }
    }

    /**
     * Only radio items forward the stream title, converted by getAuditionName; a radio update with
     * a null or empty title returns without logging, while other media types are only logged.
     */
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        val isRadio = repository.currentPlayerItem?.mediaType == MEDIA_TYPE_RADIO
        val title = mediaMetadata.title
        if (isRadio) {
            title?.takeIf { it.isNotEmpty() }?.let {
                playbackListener.onPlaybackItemMetadataChanged(it.toString().getAuditionName())
            } ?: return@onMediaMetadataChanged
        }
        RingLogger.info("On media metadata changed: $title", AUDIO_LOG_CATEGORY)
    }

    /**
     * The active flag is recomputed on every state change; READY pushes a progress update with the
     * final flag true, unlike the periodic ticks, and ENDED reports completion and re-arms the
     * start event.
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        playbackListener.onPlaybackItemIsActive(isBuffering())
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                itemTransitioned = true
            }

            Player.STATE_READY -> {
                playbackListener.onPlaybackItemProgressChanged(
                    getCurrentMediaId(),
                    getController().currentPosition,
                    getController().duration,
                    true
                )
            }

            Player.STATE_ENDED -> {
                canSendStartEvent = true
                handleMediaItemCompletion(getController().currentMediaItem)
                playbackListener.onPlaybackItemFinished()
            }

            else -> {}
        }
    }

    /**
     * The error flag lets the next play event through sendPlayPauseAnalytics even with a negative
     * current time.
     */
    override fun onPlayerError(error: PlaybackException) {
        playbackListener.onPlaybackItemError(error.toMediaStateError)
        playbackErrorOccurred = true
        itemTransitioned = false
        RingLogger.error("Player error occurred: ${error.message}", AUDIO_LOG_CATEGORY)
    }

    override fun onTracksChanged(tracksInfo: Tracks) {
        BitrateExtractor.extract(tracksInfo)
    }

    /**
     * The Bluetooth check runs first, so such a route is BLUETOOTH whatever its speaker flag;
     * otherwise the device speaker maps to MOBILE and anything else to EXTERNAL.
     */
    private fun getToSource(pair: Pair<Int, Boolean>) = when {
        // Route device type 3 is a Bluetooth device
        pair.first == 3 -> AudioPlayerSource.BLUETOOTH
        pair.second -> AudioPlayerSource.MOBILE
        else -> AudioPlayerSource.EXTERNAL
    }

    /**
     * Runs until cancelled: each PROGRESS_UPDATE_DELAY ms it reports progress while playWhenReady
     * is set, stores the position in seconds and handles periodic analytics. The counter grows by
     * 1000 per tick, reaches 15000 on the fifteenth tick, sends keep-playing and restarts, giving
     * one event per 15 seconds of the loop.
     */
    private suspend fun startProgressUpdate() {
        var progressCounter = 0
        do {
            progressCounter += PROGRESS_UPDATE_DELAY
            delay(PROGRESS_UPDATE_DELAY.toLong())
            if (getController().playWhenReady) {
                playbackListener.onPlaybackItemProgressChanged(
                    getCurrentMediaId(),
                    getController().currentPosition,
                    getController().duration,
                    false
                )
            }
            // Integer division drops the remainder: 42500 ms becomes 42.
            currentProgress = getController().currentPosition.div(MILIS_TO_SEC)
            getController().currentMediaItem?.let { item ->
                val data = item.toEvroLioAudioPlayerItem(getController()).toAudioPlayerData(
                    getController()
                )
                if (progressCounter == KEEP_PLAYING_SHOULD_SEND_TIMEOUT && getController().currentMediaItem != null) {
                    progressCounter = 0
                    analyticsListener.onAudioKeepPlaying(data)
                }
                // Called every tick, but only the first tick after canSendStartEvent is re-armed
                // sends the start event, about one second into playback.
                sendAudioPlayingStartsAnalytics(data)
            }
        } while (true)
    }

    /**
     * Completion is reported only for items that convert back to a player item, which is then
     * remembered as the last finished one.
     */
    private fun handleMediaItemCompletion(mediaItem: MediaItem?) {
        mediaItem?.let { item ->
            item.toEvroLioAudioPlayerItem(getController())
                ?.let {
                    val audioPlayerAnalyticsData = item.toAnalyticsData(getController())
                    analyticsListener.onAudioPlayingEnd(
                        audioPlayerAnalyticsData.copy(
                            duration = audioPlayerAnalyticsData.duration
                        ),
                        it
                    )
                    lastMediaFinishedItem = item
                }
        }
    }

    /**
     * Sends play only when the player is ready, playWhenReady is set, and the current time is
     * non-negative or an error came before; sends pause only when ready and neither playing nor
     * wanting to play. Other combinations, such as isPlaying turning false while waiting with
     * playWhenReady set, send nothing. A play event clears the error flag.
     */
    private fun sendPlayPauseAnalytics(
        playing: Boolean,
        item: AudioPlayerAnalyticsData
    ) {
        val playbackStateReady = getController().playbackState == Player.STATE_READY
        val controllerIsPlaying = getController().playWhenReady
        val shouldPlay = playing && controllerIsPlaying && playbackStateReady && (item.currentTime >= 0 || playbackErrorOccurred)
        val shouldPause = playing.not() && controllerIsPlaying.not() && playbackStateReady
        when {
            shouldPlay -> {
                playbackErrorOccurred = false
                analyticsListener.onAudioPlayPause(item, playing)
            }
            shouldPause -> {
                analyticsListener.onAudioPlayPause(item, playing)
            }
        }
    }

    private fun sendAudioPlayingStartsAnalytics(audioPlayerData: AudioPlayerAnalyticsData) {
        if (canSendStartEvent) {
            analyticsListener.onAudioPlayingStart(audioPlayerData)
            canSendStartEvent = false
        }
    }

    private fun stopProgressUpdate() {
        progressUpdateJob?.cancel()
    }

    /**
     * Returns -1 when no queue entry has the item's id.
     */
    private fun getItemPosition(itemPosition: EvroLioAudioPlayerItem): Long =
        repository.queue.indexOfFirst { item -> item.item.id == itemPosition.id }.toLong()

    /**
     * Counts only user-added entries, so automatic queue items are left out of the reported total.
     */
    private fun getItemsCount(): Long = repository.queue.count { item -> item.isAddedByUser }.toLong()

    /**
     * Blocks the calling thread until the controller connects and throws ExecutionException if the
     * connection failed; every controller access in this class goes through it.
     */
    private fun getController() = controllerFuture.get()

    private fun getCurrentMediaId(): String? = getController().currentMediaItem?.mediaId

    private fun trackMediaItemAdded(
        item: EvroLioAudioPlayerItem,
        shouldTrackAnalytics: Boolean
    ) = analyticsListener.onAudioQueueItemAdded(
        item.toAudioPlayerData(getController()),
        getQueueData(
            position = getItemPosition(item),
            itemsCount = getItemsCount(),
            inPlayer = shouldTrackAnalytics
        )
    )

    private fun trackMediaItemRemove(
        shouldTrackAnalytics: Boolean,
        item: MediaItem,
        index: Int,
        inPlayer: Boolean
    ) {
        if (shouldTrackAnalytics) {
            analyticsListener.onAudioQueueItemRemoved(
                item.toAnalyticsData(getController()),
                getQueueData(
                    position = index - 1L,
                    itemsCount = 0,
                    inPlayer = inPlayer
                )
            )
        }
    }

    /**
     * Searches from the last index down, so with duplicate ids the highest-index match is
     * returned; null when absent.
     */
    private fun getMediaItemWithId(id: String): MediaItem? {
        for (i in (0 until getController().mediaItemCount).reversed()) {
            val mediaItem = getController().getMediaItemAt(i)
            if (mediaItem.mediaId == id) {
                return mediaItem
            }
        }
        return null
    }

    private fun getNoItemsAtPlayer() = getController().mediaItemCount == 0

    private fun getAppName() = ApplicationNameProvider.getAppName(context)

    /**
     * Wanting to play but not playing, which covers buffering and any other stall.
     */
    private fun isBuffering(): Boolean =
        getController().isPlaying.not() && getController().playWhenReady

    private fun isNotPlaying(): Boolean =
        getController().isPlaying.not() && getController().playWhenReady.not()

    /**
     * Runs after a successful connection: attaches this object as listener, resubmits the stored
     * queue and, if the repository still holds a current item, prepares it again with
     * currentProgress as its start and reports it ready.
     */
    private fun onMediaControllerInitialized(
        listenableFuture: ListenableFuture<MediaController>,
        audioPlayerController: AudioPlayerController
    ) {
        listenableFuture.get().addListener(this)
        repository.run {
            updateQueue(queue)
            currentPlayerItem?.let { item ->
                audioPlayerController.prepare(
                    item = item.copy(progressInMs = currentProgress),
                    queue = EvroLioAudioPlayerQueue(queue)
                )
                audioPlayerController.playbackListener.onPlaybackItemReady(item)
            }
        }
        RingLogger.info("Controller initialized, listener assigned.", AUDIO_LOG_CATEGORY)
    }

    companion object {

        private const val MEDIA_TYPE_RADIO = "radio"
        /**
         * Tick length of the progress loop, in ms.
         */
        private const val PROGRESS_UPDATE_DELAY = 1000
        private const val MILIS_TO_SEC = 1000
        /**
         * Keep-playing interval in ms, a multiple of PROGRESS_UPDATE_DELAY so the counter lands on
         * it exactly.
         */
        private const val KEEP_PLAYING_SHOULD_SEND_TIMEOUT = 15000

        /**
         * A failed connection surfaces from future.get() as ExecutionException; a
         * SecurityException cause, logged as the session rejecting the connection, is reported
         * separately. On failure no listener is attached, so the player callbacks above never
         * arrive.
         */
        private fun handleControllerFuture(
            future: ListenableFuture<MediaController>,
            controller: AudioPlayerController
        ) {
            runCatching {
                RingLogger.info(
                    "Media controller initialized. + ${future.get()}",
                    AUDIO_LOG_CATEGORY
                )
                controller.onMediaControllerInitialized(future, controller)
            }.onFailure { throwable ->
                if (throwable is ExecutionException && throwable.cause is SecurityException) {
                    RingLogger.error(
                        "Security exception: Session rejected the connection $throwable cause ${throwable.cause} ${throwable.localizedMessage}",
                        AUDIO_LOG_CATEGORY
                    )
                } else {
                    RingLogger.error(
                        "Error initializing media controller: ${throwable.message}",
                        AUDIO_LOG_CATEGORY
                    )
                }
            }
        }
    }
}
