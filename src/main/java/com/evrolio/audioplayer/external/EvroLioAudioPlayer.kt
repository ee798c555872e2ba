package com.evrolio.audioplayer.external

import android.content.Context
import androidx.compose.runtime.Composable
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerBaseConfiguration
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerContextMenuHandler
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerDownloadActionsListener
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerSourceResolver
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerUIConfiguration
import com.evrolio.audioplayer.external.configuration.EvroLioOverlayViewProvider
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerQueue
import com.evrolio.audioplayer.internal.AudioPlayerConstants
import com.evrolio.audioplayer.internal.EvroLioAudioPlayerEventListener
import com.evrolio.audioplayer.internal.EvroLioAudioPlayerManager
import com.evrolio.logger.RingLogger

/**
 * Represents the main class to be used as a global singleton instance of AudioPlayer in host apps
 * Use [EvroLioAudioPlayer] to prepare player that will be later attached to a view using composable [view] method
 */
class EvroLioAudioPlayer private constructor() {
    companion object {
        /**
         * Volatile makes the lock-free first read in the getter see an instance fully published by
         * another thread.
         */
        @Volatile
        private var instance: EvroLioAudioPlayer? = null

        const val ACTION_OPEN_FULL_AUDIO_PLAYER = "ACTION_OPEN_FULL_AUDIO_PLAYER"

        // Single instance of audio player that will be used
        @JvmStatic
        val shared: EvroLioAudioPlayer
            get() {
                // The field is read once into a local, so the fast path returns what it checked
                // even if another thread writes the field meanwhile.
                val tempInstance = instance
                if (tempInstance != null) {
                    return tempInstance
                }

                // Locks & syncs the initialization code
                synchronized(this) {
                    // Checked again under the lock because another thread may have created the
                    // instance after the first check and before this thread got the lock.
                    instance?.let {
                        return it
                    }
                    val newInstance = EvroLioAudioPlayer()
                    instance = newInstance
                    return newInstance
                }
            }

        /**
         * Each call overwrites every field on the single shared instance and builds a new manager,
         * so the last call wins. The manager gets the same listener that is stored on the
         * instance.
         */
        fun setup(
            context: Context,
            baseConfiguration: EvroLioAudioPlayerBaseConfiguration = EvroLioAudioPlayerBaseConfiguration(),
            uiConfiguration: EvroLioAudioPlayerUIConfiguration,
            listener: EvroLioAudioPlayerEventListener? = null,
            overlayViewProvider: EvroLioOverlayViewProvider? = null,
            sourceResolver: EvroLioAudioPlayerSourceResolver = object : EvroLioAudioPlayerSourceResolver() {},
            downloadActionsListener: EvroLioAudioPlayerDownloadActionsListener,
            contextMenuHandler: EvroLioAudioPlayerContextMenuHandler
        ) {
            val audioPlayer = shared
            audioPlayer.baseConfiguration = baseConfiguration
            audioPlayer.uiConfiguration = uiConfiguration
            audioPlayer.listener = listener
            audioPlayer.overlayViewProvider = overlayViewProvider
            audioPlayer.sourceResolver = sourceResolver
            audioPlayer.downloadActionsListener = downloadActionsListener
            audioPlayer.contextMenuHandler = contextMenuHandler
            // This is the only place the manager is assigned. Before the first setup call, the
            // guarded methods log a warning and do nothing, while the unguarded ones throw
            // UninitializedPropertyAccessException.
            audioPlayer.manager = EvroLioAudioPlayerManager(context, downloadActionsListener, listener)
        }
    }

    internal lateinit var baseConfiguration: EvroLioAudioPlayerBaseConfiguration
    private var listener: EvroLioAudioPlayerEventListener? = null
    internal lateinit var uiConfiguration: EvroLioAudioPlayerUIConfiguration
    internal lateinit var sourceResolver: EvroLioAudioPlayerSourceResolver
    internal lateinit var downloadActionsListener: EvroLioAudioPlayerDownloadActionsListener
    internal lateinit var contextMenuHandler: EvroLioAudioPlayerContextMenuHandler
    private lateinit var manager: EvroLioAudioPlayerManager
    internal var overlayViewProvider: EvroLioOverlayViewProvider? = null
    /**
     * The public getter is read-only; only this module can set the flag.
     */
    var wasRemovedFromRecentApps = false
        internal set

    /**
     * Function block to ensure Audio Player is initialized
     */
    private val onManagerInitialized: ((action: () -> Unit) -> Unit) = exec@{
        // A lateinit property must not be read before it is assigned, so the initialization is
        // checked first.
        if (!this::manager.isInitialized) {
            RingLogger.warning(
                "EvroLioAudioPlayerManager is not initialized",
                AudioPlayerConstants.AUDIO_LOG_CATEGORY
            )
            // Returns Unit without running the action; apart from the warning the caller gets no
            // sign that the call was skipped.
            return@exec
        }
        it()
    }

    /**
     * Prepares player with next track to be played, host app may or may
     * not update this by invoking updateQueue() any time later
     * @param [item] Audio item to be played now
     * @param [queue] Type of queue containing all audio items
     */
    fun prepare(item: EvroLioAudioPlayerItem, queue: EvroLioAudioPlayerQueue?) = manager.prepare(item, queue)

    /**
     * Update the currently playing url, also updates notification to reflect that change
     * @param [url] next url to be played
     * @param [position] starting position for newly added item (ms)
     */
    fun replace(url: String, position: Long) = manager.replaceCurrentItem(url, position)

    /**
     * Changes how queue may be displayed in the player
     * @param [isVisible] whether queue should be shown
     */
    fun toggleQueueVisibility(isVisible: Boolean) {
        // This writes straight to the configuration, not through the manager, so it throws if
        // setup was never called.
        baseConfiguration.isUserQueueVisible = isVisible
    }

    /**
     * Update queue of podcasts to be displayed in the player
     * @param [items] items that should be visible in the queue
     */
    fun updateQueue(items: List<EvroLioAudioPlayerItem>) = manager.updateUserQueue(items)

    /**
     * Adds provided item to some user queue playing in the bottom of the list
     * @param [item] item to be added
     */
    fun addToQueue(item: EvroLioAudioPlayerItem) = manager.addToQueue(item)

    /**
     * Adds [item] to be played right after playing item is finished
     * @param [item] user queue item to be played next
     */
    fun playAsNext(item: EvroLioAudioPlayerItem) = manager.playAsNext(item)

    /**
     * Moves item to different position in the user queue
     * @param [oldPosition] old position
     * @param [newPosition] new position of an item
     */
    fun moveQueueItem(oldPosition: Int, newPosition: Int) = manager.moveQueueItem(oldPosition, newPosition)

    /**
     * Removes item from the user queue
     * @param [id] item to be removed
     */
    fun removeFromQueue(id: String) = manager.removeFromQueue(id)

    /**
     * Removes current item from the user queue
     */
    fun removeCurrentItem() = onManagerInitialized {
        manager.removeCurrentItem()
    }

    /**
     * Clears all items queue
     */
    fun clearUserQueue() = manager.clearUserQueue()

    /**
     * Use to mark the item with given id as "played"; if it is the last item in the player,
     * playback is paused and moved back to the start instead
     * @param id Id of the item to be updated
     */
    fun markAsPlayed(id: String) {
        // For the last item in the player, the item is not marked as played; playback is paused
        // and rewound to the start instead.
        if (manager.isLastItemInPlayer(id)) {
            pause()
            manager.seekToStart()
        } else {
            manager.markAsPlayed(id)
        }
    }

    /**
     * Check which element will be played from the audio player queue
     */
    fun getCurrentlyPlayingId() = manager.getCurrentlyPlayingId()

    /**
     * This reads the manager without the initialization guard, so it throws before setup.
     */
    val isCurrentlyPlaying: Boolean
        get() = manager.isCurrentlyPlaying()

    /**
     * Resume the playback of the currently playing audio
     */
    fun play() = manager.play()

    /**
     * Pause the playback of the currently playing audio
     */
    fun pause() = manager.pause()

    /**
     * Stop the playback of the currently playing audio
     */
    fun stop() = manager.stop()

    /**
     * Show overlay needs to be called by the host app, if it supports player minimization, this view
     * will be displayed in place of the overlay the user has previously added
     */
    fun showOverlayView() = onManagerInitialized {
        manager.showOverlayView()
    }

    /**
     * Hide overlay view is being used internally, but may be also used to hide the view in case host
     * app wanted to hide overlay while transiting between screens
     */
    fun hideOverlayView() = onManagerInitialized {
        manager.hideOverlayView()
    }

    /**
     * Disposes all player data & listeners immediately
     */
    fun dispose(){
        // Not guarded, so calling this before setup throws instead of being skipped.
        manager.dispose()
    }

    /**
     * The expand and collapse calls below are guarded, so before setup they only log a warning.
     */
    fun expandPlayer() = onManagerInitialized {
        manager.expandPlayer()
    }

    fun collapsePlayer() = onManagerInitialized {
        manager.collapsePlayer()
    }

    fun expandQueue() = onManagerInitialized {
        manager.expandQueue()
    }

    fun collapseQueue() = onManagerInitialized {
        manager.collapseQueue()
    }

    /**
     * Unguarded like isCurrentlyPlaying, so this throws before setup.
     */
    val isFullScreenPlayerVisible: Boolean
        get() = manager.isFullScreenPlayerVisible()

    /**
     * Main player composable
     *
     * If you are minimizing the player (by pressing back button) you will have to manually run
     * showOverlayView() method. By default fullscreen player is expanded by default
     *
     */
    @Composable
    fun view() = manager.evroLioAudioPlayerView()
}
