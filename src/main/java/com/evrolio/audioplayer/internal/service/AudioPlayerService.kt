/*
 * Runs an audio playback service that serves one media library session to controllers and the
 * system notification. The session is backed by a local ExoPlayer and, while a Cast session is
 * available, by a CastPlayer. onCreate builds the local player, tries to build the Cast player and
 * wraps the local player in a session. Cast availability callbacks then move the queue, position
 * and play state between the two players and repoint the session at the new one. Browsing and
 * search are refused, added items must carry a local configuration, and forward and backward
 * custom commands seek the session's player.
 */
package com.evrolio.audioplayer.internal.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.media3.cast.CastPlayer
import androidx.media3.cast.SessionAvailabilityListener
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Rating
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSession.ControllerInfo
import androidx.media3.session.MediaSession.MediaItemsWithStartPosition
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionCommands
import androidx.media3.session.SessionError
import androidx.media3.session.SessionResult

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture

import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.internal.AudioPlayerConstants
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerSource
import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerState
import com.evrolio.audioplayer.internal.data.ResolvableMediaSourceFactory
import com.evrolio.logger.RingLogger

import java.util.UUID

import kotlin.math.max
import kotlin.math.min

/**
 * The ExoPlayer's built-in seek-back step, 15000 ms (15 s). The BACKWARD custom command in
 * onCustomCommand takes its step from baseConfiguration instead.
 */
private const val BACKWARD_OFFSET_IN_MS = 15000L
/**
 * The ExoPlayer's built-in seek-forward step, 30000 ms (30 s). The FORWARD custom command takes
 * its step from baseConfiguration instead.
 */
private const val FORWARD_OFFSET_IN_MS = 30000L

@UnstableApi
internal class AudioPlayerService : MediaLibraryService(), MediaLibrarySession.Callback, SessionAvailabilityListener {
    companion object {
        /**
         * Set to true by onCastSessionAvailable and to false by onCastSessionUnavailable. The
         * volume observer reads it before touching the Cast session, and because it sits in the
         * companion object it holds one value for the whole process.
         */
        internal var CAST_PLAYER_WORKING = false
    }

    /**
     * Lazy, so the factory is built on first use in buildPlayer during onCreate, when the service
     * is usable as a Context.
     */
    private val mediaSourceFactory by lazy { ResolvableMediaSourceFactory(this) }
    private lateinit var exoPlayer: Player
    /**
     * Left uninitialized when buildCastPlayer returns null, which is why onDestroy checks
     * isInitialized before releasing it.
     */
    private lateinit var castPlayer: CastPlayer
    /**
     * Null before onCreate and after onDestroy. onGetSession hands out whatever is stored here.
     */
    private var mediaLibrarySession: MediaLibrarySession? = null
    /**
     * Lazy, so the instance registered in onCreate is the same one unregistered in onDestroy. The
     * callback passes the new volume to the current Cast session, but only while the Cast flag is
     * set and a session exists.
     */
    private val volumeObserver by lazy {
        VolumeObserver(this) { volume ->
            val castSession = if (CAST_PLAYER_WORKING) CastContext.getSharedInstance(this).sessionManager.currentCastSession else null
            if (CAST_PLAYER_WORKING && castSession != null) {
                castSession.volume = volume
            }
        }
    }

    /**
     * The second argument of setAudioAttributes asks the player to handle audio focus itself.
     * Noisy-audio handling pauses playback when output switches away from headphones.
     */
    private fun buildPlayer(): ExoPlayer {
        return ExoPlayer.Builder(this)
            .setMediaSourceFactory(mediaSourceFactory.create())
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(C.AUDIO_CONTENT_TYPE_SPEECH)
                    .setUsage(C.USAGE_MEDIA)
                    .build(),
                true
            )
            .setHandleAudioBecomingNoisy(true)
            .setSeekBackIncrementMs(BACKWARD_OFFSET_IN_MS)
            .setSeekForwardIncrementMs(FORWARD_OFFSET_IN_MS)
            .build()
    }

    /**
     * Cast counts as usable only on devices without the leanback feature where Google Play
     * services report SUCCESS.
     */
    private fun isCastApiAvailable(context: Context): Boolean =
        !context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
            && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * The backward and forward layout buttons are added only below API Q. On other versions the
     * builder is returned unchanged.
     */
    private fun addSeekCommands(builder: MediaLibrarySession.Builder): MediaLibrarySession.Builder {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val isNewerThanR = Build.VERSION.SDK_INT > Build.VERSION_CODES.R
            builder.setCustomLayout(
                ImmutableList.of(
                    AudioPlayerCustomCommands.commandBackward(isNewerThanR),
                    AudioPlayerCustomCommands.commandForward(isNewerThanR)
                )
            )
        }
        return builder
    }

    override fun onCreate() {
        super.onCreate()
        // The local player must exist before setPlayerToSession, because the first session is
        // always built around it.
        exoPlayer = buildPlayer()
        // When the Cast player cannot be built, no availability listener is registered, so the
        // Cast callbacks can only arrive after castPlayer has been assigned here.
        buildCastPlayer()?.let {
            castPlayer = it
            it.setSessionAvailabilityListener(this)
        }
        setPlayerToSession(exoPlayer)
        // Observes all of Settings.System with descendants, so a change to any system setting,
        // volume included, reaches the volume observer.
        applicationContext.contentResolver.registerContentObserver(
            android.provider.Settings.System.CONTENT_URI,
            true,
            volumeObserver
        )
    }

    private fun buildCastPlayer(): CastPlayer? {
        // Any exception from getting the shared CastContext or building the player is logged and
        // turned into null, and the service then runs with local playback only.
        return try {
            CastPlayer(CastContext.getSharedInstance(this))
        } catch (e: Exception) {
            RingLogger.error("Cast player initialization failed - ${e.message}", AudioPlayerConstants.AUDIO_LOG_CATEGORY)
            null
        }
    }

    /**
     * Every controller gets the same session.
     */
    override fun onGetSession(controllerInfo: ControllerInfo): MediaLibrarySession? = mediaLibrarySession

    private fun setPlayerToSession(currentPlayer: Player) {
        // The old session is released before a new one is built, so at most one session is held.
        // Switching to or from Cast does not come through here; it only repoints the session's
        // player.
        mediaLibrarySession?.release()
        mediaLibrarySession = prepareMediaLibrarySession(currentPlayer)
    }

    private fun prepareMediaLibrarySession(player: Player): MediaLibrarySession {
        // The app's own launch intent with a custom action, so tapping the session's activity
        // opens the launcher activity carrying that action.
        val sessionActivityIntent = packageManager.getLaunchIntentForPackage(packageName)?.apply {
            action = "ACTION_OPEN_FULL_AUDIO_PLAYER"
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means each rebuilt session reuses the same
        // PendingIntent and updates it.
        val pendingIntent = PendingIntent.getActivity(
            this, 0, sessionActivityIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // A fresh random id for each session keeps a rebuilt session's id different from earlier
        // ones.
        val builder = MediaLibrarySession.Builder(this, player, this)
            .setId(UUID.randomUUID().toString())
            .setSessionActivity(pendingIntent)
        return addSeekCommands(builder).build()
    }

    /**
     * Library browsing is not offered, so root, item, children and search requests all answer
     * ERROR_NOT_SUPPORTED.
     */
    override fun onGetLibraryRoot(session: MediaLibrarySession, controller: ControllerInfo, params: MediaLibraryService.LibraryParams?): ListenableFuture<LibraryResult<MediaItem>> {
        return Futures.immediateFuture(LibraryResult.ofError(SessionError.ERROR_NOT_SUPPORTED))
    }

    override fun onGetItem(session: MediaLibrarySession, controller: ControllerInfo, mediaId: String): ListenableFuture<LibraryResult<MediaItem>> {
        return Futures.immediateFuture(LibraryResult.ofError(SessionError.ERROR_NOT_SUPPORTED))
    }

    /**
     * One item without a local configuration fails the whole request. For example, if the second
     * of three items lacks it, a failed future is returned and none are added; otherwise the list
     * is returned unchanged.
     */
    override fun onAddMediaItems(mediaSession: MediaSession, controller: ControllerInfo, mediaItems: MutableList<MediaItem>): ListenableFuture<MutableList<MediaItem>> {
        for (item in mediaItems) {
            if (item.localConfiguration == null) {
                return Futures.immediateFailedFuture(UnsupportedOperationException())
            }
        }
        return Futures.immediateFuture(mediaItems)
    }

    override fun onGetChildren(session: MediaLibrarySession, controller: ControllerInfo, parentId: String, page: Int, pageSize: Int, params: MediaLibraryService.LibraryParams?): ListenableFuture<LibraryResult<com.google.common.collect.ImmutableList<MediaItem>>> {
        return Futures.immediateFuture(LibraryResult.ofError(SessionError.ERROR_NOT_SUPPORTED))
    }

    override fun onSearch(session: MediaLibrarySession, controller: ControllerInfo, query: String, params: MediaLibraryService.LibraryParams?): ListenableFuture<LibraryResult<Void>> {
        return Futures.immediateFuture(LibraryResult.ofError(SessionError.ERROR_NOT_SUPPORTED))
    }

    override fun onGetSearchResult(session: MediaLibrarySession, controller: ControllerInfo, query: String, page: Int, pageSize: Int, params: MediaLibraryService.LibraryParams?): ListenableFuture<LibraryResult<com.google.common.collect.ImmutableList<MediaItem>>> {
        return Futures.immediateFuture(LibraryResult.ofError(SessionError.ERROR_NOT_SUPPORTED))
    }

    override fun onCastSessionAvailable() {
        // takeIf yields the service only when the Cast API is usable, and let then returns Unit. A
        // null result therefore means no switch happened. The flag and the analytics source are
        // set either way.
        val switched = takeIf { isCastApiAvailable(this) }?.let {
            val currentPlayer = castPlayer
            it.switchToPlayer(currentPlayer)
        }
        CAST_PLAYER_WORKING = true
        AudioPlayerState.source = AudioPlayerSource.CHROMECAST
        if (switched == null) {
            RingLogger.error("Cast session available but Cast API is not available", AudioPlayerConstants.AUDIO_LOG_CATEGORY)
        }
    }

    override fun onCastSessionUnavailable() {
        // Mirrors onCastSessionAvailable: playback returns to the local player only when the Cast
        // API is usable, while the flag and the source are reset either way.
        val switched = takeIf { isCastApiAvailable(this) }?.let {
            val currentPlayer = exoPlayer
            it.switchToPlayer(currentPlayer)
        }
        CAST_PLAYER_WORKING = false
        AudioPlayerState.source = AudioPlayerSource.MOBILE
        if (switched == null) {
            RingLogger.error("Cast session unavailable but Cast API is not available", AudioPlayerConstants.AUDIO_LOG_CATEGORY)
        }
    }

    @Suppress("UNCHECKED_CAST", "ComplexMethod")
    private fun switchToPlayer(currentPlayer: Player) {
        val previousPlayer: Player = if (currentPlayer == castPlayer) exoPlayer else castPlayer
        val previousMediaItemIndex = previousPlayer.currentMediaItemIndex
        val previousPositionMs = previousPlayer.currentPosition
        val previousPlayWhenReady = previousPlayer.playWhenReady
        // Pausing after reading the position keeps the old player silent while the new one
        // prepares, without changing the captured values.
        previousPlayer.pause()
        val playSingleMediaItem: Boolean = isPlayingRadio(previousPlayer)
        // When the current item's media type equals 4, only the item at index 0 is moved and
        // playback starts at index 0. Neither the old index nor the old position is carried over.
        if (playSingleMediaItem) {
            val mediaItem = previousPlayer.getMediaItemAt(0)
            currentPlayer.clearMediaItems()
            currentPlayer.addMediaItem(mediaItem)
            currentPlayer.seekTo(0)
        } else {
            val mediaItemCount = previousPlayer.mediaItemCount
            val mediaItems: MutableList<MediaItem> = ArrayList(mediaItemCount)
            for (i in 0 until mediaItemCount) {
                mediaItems.add(previousPlayer.getMediaItemAt(i))
            }
            // The whole queue is copied with index and position, so the target player gets the
            // current queue. Back from Cast a timeline that no longer holds items leaves the local
            // player its own queue and only seeks.
            if (previousPlayer == exoPlayer || mediaItems.isNotEmpty()) {
                // For example, with five queued items and item 2 at 42000 ms, the new player gets
                // the same five items and starts item 2 at 42000 ms.
                currentPlayer.setMediaItems(mediaItems, previousMediaItemIndex, previousPositionMs)
            } else {
                currentPlayer.seekTo(previousMediaItemIndex, previousPositionMs)
            }
        }
        // Setting playWhenReady before prepare lets the new player start as soon as it is ready if
        // the old one was playing.
        currentPlayer.playWhenReady = previousPlayWhenReady
        currentPlayer.prepare()

        // Repointing the existing session lets controllers and the notification follow the new
        // player without a session rebuild.
        mediaLibrarySession?.player = currentPlayer

        previousPlayer.stop()
        if (previousPlayWhenReady) {
            currentPlayer.play()
        }
    }

    @Suppress("MagicNumber")
    private fun isPlayingRadio(player: Player): Boolean =
        player.currentMediaItem?.mediaMetadata?.mediaType == 4

    override fun onUpdateNotification(session: MediaSession, startInForegroundRequired: Boolean) {
        // Only the notification controller is narrowed here. A duration of C.TIME_UNSET is treated
        // as a live stream, so the notification then gets the default commands without FORWARD and
        // BACKWARD.
        session.mediaNotificationControllerInfo?.let { controller ->
            val sessionCommands = getSessionCommands(session.player.duration == C.TIME_UNSET)
            val playerCommands = getDefaultPlayerCommands()
            session.setAvailableCommands(controller, sessionCommands, playerCommands)
        }
        super.onUpdateNotification(session, startInForegroundRequired)
    }

    /**
     * Every controller is accepted with the default player commands plus FORWARD and BACKWARD,
     * whatever the duration. The notification's set is adjusted later in onUpdateNotification.
     */
    override fun onConnect(session: MediaSession, controller: ControllerInfo): MediaSession.ConnectionResult {
        val playerCommands = getDefaultPlayerCommands()
        val sessionCommands = getSessionCommands(false)

        return MediaSession.ConnectionResult.AcceptedResultBuilder(session)
            .setAvailablePlayerCommands(playerCommands)
            .setAvailableSessionCommands(sessionCommands)
            .build()
    }

    /**
     * buildUpon followed directly by build gives an unchanged copy of the defaults.
     */
    private fun getDefaultPlayerCommands(): Player.Commands = MediaSession.ConnectionResult.DEFAULT_PLAYER_COMMANDS.buildUpon()
        .build()

    private fun getSessionCommands(isLiveStream: Boolean): SessionCommands =
        MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS.buildUpon()
            .apply {
                // Returning from apply skips only the two custom commands; the default session
                // commands are still built.
                if (isLiveStream) return@apply

                add(SessionCommand("FORWARD", Bundle()))
                add(SessionCommand("BACKWARD", Bundle()))
            }
            .build()

    override fun onDestroy() {
        // The session is released before the players it wraps. An exception skips the remaining
        // steps and is logged, but super.onDestroy always runs from the finally block.
        try {
            mediaLibrarySession?.release()
            mediaLibrarySession = null
            if (::exoPlayer.isInitialized) {
                exoPlayer.release()
            }
            if (::castPlayer.isInitialized) {
                castPlayer.release()
            }
            applicationContext.contentResolver.unregisterContentObserver(volumeObserver)
        } catch (e: Exception) {
            RingLogger.error("Error during service destruction: ${e.message}", AudioPlayerConstants.AUDIO_LOG_CATEGORY)
        } finally {
            super.onDestroy()
        }
    }

    override fun onUnsubscribe(session: MediaLibrarySession, controller: ControllerInfo, parentId: String): ListenableFuture<LibraryResult<Void>> {
        // Unsubscribing always reports success, since no subscriptions are kept.
        return Futures.immediateFuture(LibraryResult.ofVoid())
    }

    override fun onDisconnected(session: MediaSession, controller: ControllerInfo) {
    }

    override fun onPostConnect(session: MediaSession, controller: ControllerInfo) {
    }

    @Deprecated("Deprecated in Java")
    override fun onPlayerCommandRequest(session: MediaSession, controller: ControllerInfo, playerCommand: Int): Int {
        return SessionResult.RESULT_SUCCESS
    }

    override fun onPlaybackResumption(mediaSession: MediaSession, controller: ControllerInfo): ListenableFuture<MediaItemsWithStartPosition> {
        // Playback resumption is not offered, so the request fails at once.
        return Futures.immediateFailedFuture(UnsupportedOperationException())
    }

    override fun onSetRating(session: MediaSession, controller: ControllerInfo, mediaId: String, rating: Rating): ListenableFuture<SessionResult> {
        return super.onSetRating(session, controller, mediaId, rating)

    }

    override fun onSetRating(session: MediaSession, controller: ControllerInfo, rating: Rating): ListenableFuture<SessionResult> {
        return super.onSetRating(session, controller, rating)
    }

    override fun onCustomCommand(session: MediaSession, controller: ControllerInfo, customCommand: SessionCommand, args: Bundle): ListenableFuture<SessionResult> {
        // FORWARD caps the target at the duration: 100000 ms plus a 30000 ms offset with a 120000
        // ms duration seeks to 120000 ms. BACKWARD floors it at zero: 10000 ms minus 15000 ms
        // seeks to 0. An unknown action changes nothing, yet success is still returned.
        when (customCommand.customAction) {
            "FORWARD" -> {
                session.player?.let {
                    it.seekTo(min(it.currentPosition + baseConfiguration.forwardOffsetInMs, it.duration))
                }
            }

            "BACKWARD" -> {
                session.player?.let {
                    it.seekTo(max(it.currentPosition - baseConfiguration.backwardOffsetInMs, 0L))
                }
            }
        }
        return Futures.immediateFuture(SessionResult(SessionResult.RESULT_SUCCESS))
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        // Runs only when a session with a player exists. The shared flag is then set, a playing
        // player is paused and stopped, and the service stops itself whether or not anything was
        // playing.
        mediaLibrarySession?.player?.let { currentPlayer ->
            EvroLioAudioPlayer.shared.wasRemovedFromRecentApps = true
            if (currentPlayer.isPlaying) {
                currentPlayer.pause()
                currentPlayer.stop()
            }
            stopSelf()
        }
    }

    override fun onMediaButtonEvent(session: MediaSession, controller: ControllerInfo, intent: Intent): Boolean {
        return super.onMediaButtonEvent(session, controller, intent)
    }
}
