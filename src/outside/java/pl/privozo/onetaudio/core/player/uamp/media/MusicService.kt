/*
 * Runs the app's playback service: it owns one media session, picks a local or cast player, and
 * answers media browsers, searches and prepare requests with the single item currently set in
 * AudioSource. Player callbacks reach PlayerEventListener, which starts and stops a
 * once-per-second progress loop, refreshes the notification, arms a buffering watchdog and handles
 * the end of an episode. Progress is written into SettingsRepository and, for items that are
 * neither radio nor fragments, sent to PlayStateRepository on the service coroutine scope.
 * onCreate must run before anything else, because currentPlayer, mediaSession, the connector and
 * storage are lateinit fields read by most methods. playlistItems is shared state: the queue
 * navigator, the recent-song save and player switching all index into it with values taken from a
 * player.
 */
package pl.privozo.onetaudio.core.player.uamp.media

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v4.media.session.i0_2

import androidx.core.content.ContextCompat

import b7.d_2
import b7.e_2

import com.evrolio.logger.RingLogger

import java.util.Date

import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

import m8.n_2

import n8.v_2

import org.koin.android.ext.android.inject

import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.local.LastPlaybackSyncState
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.error.ImpossibruLogger
import pl.privozo.onetaudio.core.internal.analytics.Analytics
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.player.AudioSource
import pl.privozo.onetaudio.core.player.uamp.media.extensions.toMediaItem
import pl.privozo.onetaudio.core.player.uamp.media.extensions.toMediaSource
import pl.privozo.onetaudio.core.radio.getAuditionName
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.isRadio
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

import u1.y_2

import u6.b2_2
import u6.d2_2
import u6.f_2
import u6.h1_2
import u6.v1_2
import u6.x1_2

@SuppressLint("LogNotSet")
open class MusicService : y_2() {

    /**
     * A single instance, so the one passed to N when each player is built is also the one passed
     * to J for both players in onDestroy.
     */
    private val playerListener = PlayerEventListener()

    private lateinit var notificationManager: UampNotificationManager

    // Decides which callers may browse the media library. See "onGetRoot" for more details.
    private lateinit var packageValidator: PackageValidator

    /**
     * Watchdog started each time the player enters buffering; it is replaced on every new
     * buffering state and cancelled when a player error arrives.
     */
    private var playerBufferingTimeoutCheckJob: Job? = null

    /**
     * Shared by the local player and by toMediaSource in preparePlaylist, so both use the same
     * factory.
     */
    private val dataSourceFactory: v_2 by lazy { MusicServiceCreator.createDataSourceFactory(this) }
    /**
     * Created on first access, and the shared listener is attached once here, so every later
     * reader gets an already registered player.
     */
    private val exoPlayer: u6.v_2 by lazy {
        val createdPlayer = MusicServiceCreator
            .createExoPlayer(applicationContext, dataSourceFactory)

        createdPlayer.N(playerListener)

        createdPlayer
    }

    /**
     * Nullable because createCastPlayer may return null; every use goes through a safe call, and
     * onCreate then falls back to exoPlayer. The configure lambda installs the session
     * availability listener and the shared event listener.
     */
    private val castPlayer: a7.e_2? by lazy {
        MusicServiceCreator
            .createCastPlayer(context = this) { player ->
                player.k = UampCastSessionAvailabilityListener()
                player.N(playerListener)
            }
    }

    /**
     * These four values are resolved through Koin when first read, not when the service is built;
     * onLoadChildren and onPrepare return early while Config reports that the configuration is not
     * initialized.
     */
    private val radioStatusHolder: RadioStatusHolder by inject()

    private val settingsRepository: SettingsRepository by inject()

    private val playStateRepository: PlayStateRepository by inject()

    private val paywallService: PaywallService by inject()

    /**
     * A SupervisorJob keeps one failing child (a state sync, recent-song save or timeout watcher)
     * from cancelling the others. It is cancelled in onDestroy.
     */
    private val serviceJob = SupervisorJob()
    /**
     * Uses the main dispatcher, so coroutines launched here may read currentPlayer in the same way
     * as the player callbacks do.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * Assigned only in switchToPlayer; nearly every playback path reads it, so it has to be set in
     * onCreate before the notification manager is shown.
     */
    internal lateinit var currentPlayer: d2_2
    lateinit var mediaSession: i0_2
    private lateinit var mediaSessionConnector: e_2

    private lateinit var storage: PersistentStorage

    /**
     * The list last passed to preparePlaylist, empty until the first prepare.
     * saveRecentSongToStorage and switchToPlayer check whether it is empty before they index into
     * it.
     */
    private var playlistItems: List<MediaMetadataCompat> = emptyList()

    /**
     * Set true only after runService succeeds; it is cleared when the notification is cancelled,
     * when a ready state arrives with playWhenReady false, and in onDestroy.
     */
    private var isForegroundService = false

    /**
     * Starts at all zeros and is replaced in onFullyPlayed; updatePlaybackState asks it whether
     * local and remote writes are due for an episode.
     */
    private var lastPlaybackSyncState = LastPlaybackSyncState(0, 0, 0)

    /**
     * Bitwise OR of the transport actions that both session state builders advertise.
     */
    private val playerActions: Long =
        PlaybackStateCompat.ACTION_STOP or
            PlaybackStateCompat.ACTION_PAUSE or
            PlaybackStateCompat.ACTION_PLAY or
            PlaybackStateCompat.ACTION_REWIND or
            PlaybackStateCompat.ACTION_FAST_FORWARD or
            PlaybackStateCompat.ACTION_SET_RATING or
            PlaybackStateCompat.ACTION_SEEK_TO or
            PlaybackStateCompat.ACTION_PLAY_PAUSE

    /**
     * Bound to the main looper, so the progress ticks run on the same thread as the player
     * callbacks and the service scope.
     */
    private val updateProgressHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Loop that restarts itself: onIsPlayingChanged posts it and removes it, and the Ended state
     * and onDestroy clear the handler completely.
     */
    private val updateProgressRunnable = object : Runnable {
        override fun run() {
            AudioSource.getCurrentPlayerItem()?.let { playerItem ->
                onProgressChanged(playerItem)
            }
            // Reposts after every tick, even when no player item is current, so the loop keeps
            // running until it is removed from outside.
            updateProgressHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Order matters: the session must exist before the notification manager and the connector use
     * it, and switchToPlayer must assign currentPlayer before showNotificationForPlayer reads it.
     */
    override fun onCreate() {
        super.onCreate()

        RingLogger.info("Create Music service", OnetAudioRingLogCategory.PLAYER)

        // The session activity opens the launch activity of the app, if there is one.
        val activityIntent = packageManager?.getLaunchIntentForPackage(packageName)?.let { intent ->
            PendingIntent.getActivity(this /* context */, 0 /* requestCode */, intent, PendingIntent.FLAG_IMMUTABLE)
        }

        mediaSession = i0_2(this, "MusicService", null, activityIntent).apply {
            setSessionActivity(activityIntent)
            e(true)
        }

        // Hands the session's token to the inherited sessionToken, which ties this service to the
        // session it just built.
        sessionToken = mediaSession.sessionToken

        /**
         * The notification manager will use our player and media session to decide when to post
         * notifications. When notifications are posted or removed our listener will be called, this
         * allows us to promote the service to foreground.
         */
        notificationManager = UampNotificationManager(
            this,
            mediaSession.sessionToken,
            PlayerNotificationListener()
        )

        // The connector links the session to playback preparation, queue descriptions and media
        // button handling; switchToPlayer later supplies the player it drives.
        mediaSessionConnector = e_2(mediaSession).apply {
            setPlaybackPreparer(UampPlaybackPreparer())
            setQueueNavigator(UampQueueNavigator(mediaSession))
            setMediaButtonEventHandler(ButtonEventHandler())
        }

        val castPlayer = this.castPlayer
        // The cast player becomes the first player only when it exists and its o is non-null; in
        // every other case the local player is used.
        val initialPlayer = if (castPlayer != null && castPlayer.o != null) {
            castPlayer
        } else {
            exoPlayer
        }

        // With no previous player, switchToPlayer skips the playlist handover and only assigns
        // currentPlayer, reports analytics and sets the connector's player.
        switchToPlayer(previousPlayer = null, newPlayer = initialPlayer)

        notificationManager.showNotificationForPlayer(currentPlayer)

        // onGetRoot depends on this validator, which reads the allowed callers from the XML
        // resource.
        packageValidator = PackageValidator(this, R.xml.allowed_media_browser_callers)

        // Loaded after the player setup, because nothing on the onCreate path before this point
        // reads storage.
        storage = PersistentStorage.getInstance(applicationContext)

        RingLogger.info("Create Music service finished", OnetAudioRingLogCategory.PLAYER)
    }

    /**
     * Stops playback when the app is swiped away from recents.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        RingLogger.info(
            "Service task removed. User remove app from recent apps",
            OnetAudioRingLogCategory.PLAYER
        )

        // Runs before the player is stopped, because it reads the player's index and position
        // synchronously.
        saveRecentSongToStorage()

        super.onTaskRemoved(rootIntent)

        currentPlayer.stop()
        (currentPlayer as f_2).k()
        // The service stops itself after the player is shut down, so removing the task ends
        // playback and the service together.
        stopSelf()
    }

    override fun onDestroy() {
        RingLogger.info("Music service destroy start", OnetAudioRingLogCategory.PLAYER)

        // Passing a null token removes every pending callback, which stops the progress loop
        // before the players below are released.
        updateProgressHandler.removeCallbacksAndMessages(null)

        mediaSession.e(false)
        mediaSession.c()
        // Cancels any pending state sync, recent-song save or buffering watcher still running on
        // serviceScope.
        serviceJob.cancel()
        exoPlayer.J(playerListener)
        exoPlayer.release()
        castPlayer?.J(playerListener)
        castPlayer?.release()

        // Cleared here as well, so the flag never claims a foreground state once the service is
        // torn down.
        isForegroundService = false

        RingLogger.info("Service destroyed", OnetAudioRingLogCategory.PLAYER)

        super.onDestroy()
    }

    /**
     * Known callers get the browsable root (or the recent root when asked for it), unknown callers
     * get the empty root. The allowed callers are defined in
     * "res/xml/allowed_media_browser_callers.xml".
     */
    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): u1.d_2 {
        RingLogger.info(
            message = "OnGetRoot packageName: $clientPackageName, uuid:  $clientUid",
            category = OnetAudioRingLogCategory.PLAYER
        )
        // Known callers get search support in the extras and a real root; every other caller gets
        // the same extras but the "@empty@" root.
        val isKnownCaller = packageValidator.isKnownCaller(clientPackageName, clientUid)
        val rootExtras = Bundle().apply {
            // Search is offered to known callers only.
            this.putBoolean("android.media.browse.SEARCH_SUPPORTED", isKnownCaller)

            // Content style: browsable items as a grid, playable items as a list.
            this.putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
            // The hint values are the ones the existing comment describes: browsable items as a
            // grid and playable items as a list.
            this.putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
            this.putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
        }
        return if (isKnownCaller) {
            // Null hints, or hints without the recent flag, give the "/" root. A known caller
            // asking for recent gets "__RECENT__", and onLoadChildren answers that id with the
            // stored recent song.
            val isRecentRequest = rootHints?.getBoolean("android.service.media.extra.RECENT") == true
            val browserRootPath = if (isRecentRequest) "__RECENT__" else "/"
            u1.d_2(browserRootPath, rootExtras)
        } else {
            // Unknown caller: it gets the empty root.
            u1.d_2("@empty@", rootExtras)
        }
    }

    override fun onLoadChildren(
        parentMediaId: String,
        result: u1.s_2<List<MediaItem>>
    ) {
        RingLogger.info("ParentMediaId: $parentMediaId", OnetAudioRingLogCategory.PLAYER)
        // A request that arrives before configuration is answered with null instead of touching
        // AudioSource or storage.
        if (!Config.isApplicationConfigurationInitialized()) {
            RingLogger.warning("MediaMetadata ignored, because Koin is not yet initialized")
            result.e(null)
            return
        }

        try {
            // Recent root: the stored song as a one-item list, or null when nothing has been
            // saved.
            if (parentMediaId == "__RECENT__") {
                RingLogger.info("Send result with recent song", OnetAudioRingLogCategory.PLAYER)
                result.e(storage.loadRecentSong()?.let { listOf(it) })
            } else {
                RingLogger.info("Before AudioSource.getMediaMetadata()", OnetAudioRingLogCategory.PLAYER)
                val mediaMetadata = AudioSource.getMediaMetadata()
                RingLogger.info("After AudioSource.getMediaMetadata(): $mediaMetadata", OnetAudioRingLogCategory.PLAYER)

                // Any other parent id returns the current AudioSource item as one MediaItem, and
                // its flags come from the metadata extras under the flags key (0 when missing).
                if (AudioSource.isSet() && mediaMetadata != null) {
                    val mediaItem =
                        MediaItem(
                            mediaMetadata.b(),
                            mediaMetadata.a.getLong(
                                "com.escola.audioclub.player.uamp.media.METADATA_KEY_UAMP_FLAGS", 0L
                            ).toInt()
                        )

                    RingLogger.info("SendResult with mediaItem: $mediaItem", OnetAudioRingLogCategory.PLAYER)
                    result.e(listOf(mediaItem))
                } else {
                    // A NETWORK_FAILURE session event is sent only while the session reports
                    // isActive; either way the caller gets a null result.
                    if (mediaSession.a.a.isActive) {
                        RingLogger.info("Send session event NETWORK_FAILURE", OnetAudioRingLogCategory.PLAYER)
                        mediaSession.d(
                            PlayerErrorType.NETWORK_FAILURE.rawValue
                        )
                    } else {
                        RingLogger.info("Ignore send session event, because session is not active", OnetAudioRingLogCategory.PLAYER)
                    }

                    RingLogger.info("SendResult with null", OnetAudioRingLogCategory.PLAYER)
                    result.e(null)
                }
            }
        } catch (e: Exception) {
            RingLogger.error("Exception: $e ${e.localizedMessage}", OnetAudioRingLogCategory.PLAYER)
            result.e(null)
        }
    }

    /**
     * Answers a search with the media currently set in [AudioSource], if there is one.
     */
    override fun onSearch(
        query: String,
        extras: Bundle?,
        result: u1.s_2<List<MediaItem>>
    ) {
        RingLogger.info("Query: $query, extras: $extras", OnetAudioRingLogCategory.PLAYER)

        // Get media from AudioSource
        val mediaMetadata = AudioSource.getMediaMetadata()
        // The query text is ignored: a search returns the current AudioSource item when one is
        // set, and otherwise result.a() is called instead of sending a list.
        if (mediaMetadata == null) {
            result.a()
            return
        }
        if (AudioSource.isSet()) {
            val mediaItem =
                MediaItem(
                    mediaMetadata.b(),
                    mediaMetadata.a.getLong(
                        "com.escola.audioclub.player.uamp.media.METADATA_KEY_UAMP_FLAGS", 0L
                    ).toInt()
                )
            result.e(listOf(mediaItem))
        } else {
            result.a()
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()

        RingLogger.warning("Low memory in music service", OnetAudioRingLogCategory.PLAYER)
    }

    /**
     * Divides the player's M() value by 1000 and rounds up: 1500 gives 2, 2000 gives 2 and 1 gives
     * 1.
     */
    private fun getCurrentPlayerPosition() = ceil(currentPlayer.M() / 1000.0).toLong()

    /**
     * Called on each one-second tick without forcing, and on the Ready state with forcing. It
     * changes the shared PlayerItem in place, stores it, republishes the session state, and syncs
     * episode state only for items that are neither fragments nor radio.
     */
    private fun onProgressChanged(playerItem: PlayerItem, forcePlaybackStateSync: Boolean = false) {
        RingLogger.debug(
            "Progress changed to position: ${playerItem.position}, with playerItem: $playerItem",
            OnetAudioRingLogCategory.PLAY_STATE
        )

        // Set current updated position
        playerItem.position = getCurrentPlayerPosition()
        // The item is stored before the fragment/radio check, so radio and fragments still get
        // their position saved in settings.
        settingsRepository.playerItem = playerItem

        populatePlaybackStateToSession()

        if (playerItem.isFragment(isPremium = isSubscriptionActive()) || playerItem.isRadio()) {
            RingLogger.debug(
                "On progress changed: don't update episode state, it is radio or fragment",
                OnetAudioRingLogCategory.PLAY_STATE
            )
            return
        }
        updatePlaybackState(
            playerItem = playerItem,
            forcePlaybackStateSync = forcePlaybackStateSync
        )
    }

    /**
     * Marks the item as finished by setting its position to the full duration for the current
     * subscription state, then stores it as onProgressChanged does.
     */
    private fun onFullyPlayed(playerItem: PlayerItem) {
        RingLogger.debug(
            "Fully played with playerItem: $playerItem",
            OnetAudioRingLogCategory.PLAY_STATE
        )

        // Set update position to the max audio duration
        playerItem.position = playerItem.duration(isPremium = isSubscriptionActive())
        settingsRepository.playerItem = playerItem

        if (playerItem.isFragment(isPremium = isSubscriptionActive()) || playerItem.isRadio()) {
            RingLogger.debug(
                "Fully played return because is radio or fragment",
                OnetAudioRingLogCategory.PLAY_STATE
            )
            return
        }

        // Records the episode id and the current time twice, so later checks on this state count
        // from the moment the episode ended.
        lastPlaybackSyncState =
            LastPlaybackSyncState(playerItem.episodeId, Date().time, Date().time)

        RingLogger.debug(
            message = "Fully played episodeId: ${playerItem.episodeId}, " +
                "position: ${playerItem.position}, " +
                "audioDuration: ${playerItem.duration(isPremium = isSubscriptionActive())}",
            category = OnetAudioRingLogCategory.PLAY_STATE
        )
        // A forced sync with isFullyPlayed set, so both local and remote writes take place
        // whatever lastPlaybackSyncState reports.
        updatePlaybackState(
            playerItem = playerItem,
            forcePlaybackStateSync = true,
            isFullyPlayed = true
        )
    }

    /**
     * Fires a coroutine on serviceScope and returns its Job at once. The force flag is ORed into
     * both write decisions: forced calls write locally and remotely, and unforced ones write only
     * where lastPlaybackSyncState allows.
     */
    private fun updatePlaybackState(
        playerItem: PlayerItem,
        forcePlaybackStateSync: Boolean,
        isFullyPlayed: Boolean = false
    ): Job {
        return serviceScope.launch {
            val syncToLocal = lastPlaybackSyncState.shouldSyncLocal(playerItem.episodeId) ||
                forcePlaybackStateSync
            val syncToRemote = lastPlaybackSyncState.shouldSyncRemote(playerItem.episodeId) ||
                forcePlaybackStateSync

            playStateRepository.getUpdatedEpisodeState(
                audioId = playerItem.episodeId,
                position = playerItem.position,
                isFullyPlayed = isFullyPlayed,
                shouldWriteLocal = syncToLocal,
                shouldWriteRemote = syncToRemote
            )
        }
    }

    /**
     * Read on each call, so fragment and duration checks follow the subscription state at the
     * moment of the call.
     */
    private fun isSubscriptionActive(): Boolean {
        return paywallService.isSubscriptionActive
    }

    /**
     * Loads [metadataList] into the current player and starts at [itemToPlay]
     * (or at the first item when it is null).
     */
    private fun preparePlaylist(
        metadataList: List<MediaMetadataCompat>,
        itemToPlay: MediaMetadataCompat?,
        playWhenReady: Boolean,
        playbackStartPositionMs: Long
    ) {
        RingLogger.info(
            "ItemToPlay id: ${itemToPlay?.c(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)}, " +
                "title: ${itemToPlay?.c(MediaMetadataCompat.METADATA_KEY_TITLE)}, " +
                "playWhenReady: $playWhenReady, " +
                "playbackStartPositionMs: $playbackStartPositionMs",
            OnetAudioRingLogCategory.PLAYER
        )

        // A null item starts at 0. Otherwise the position comes from indexOf: with buildPlaylist's
        // one-item list it is 0, and in a handover it is the index the item already had in
        // playlistItems.
        val initialWindowIndex = if (itemToPlay == null) 0 else metadataList.indexOf(itemToPlay)

        // Stored before the player is touched, so the queue navigator and later saves index into
        // the new list.
        this.playlistItems = metadataList

        currentPlayer.stop()

        // Chosen by identity with the local player: only that branch builds a media source and
        // applies playWhenReady through r; the cast branch passes the start index and position but
        // not playWhenReady.
        if (currentPlayer == exoPlayer) {
            val mediaSource = metadataList.toMediaSource(dataSourceFactory)
            exoPlayer.setMediaSource(mediaSource)
            exoPlayer.c()
            (exoPlayer as f_2).Z(initialWindowIndex, playbackStartPositionMs, false)
            currentPlayer.r(playWhenReady)
        } else {
            // The cast player gets the items as media items and keeps its current repeat mode.
            val mediaItems = metadataList.map { it.toMediaItem() }

            castPlayer?.setMediaItems(mediaItems, initialWindowIndex, playbackStartPositionMs)
        }
    }

    private fun saveRecentSongToStorage() {
        RingLogger.info("Save recent song to storage. Playlist is not empty: ${playlistItems.isNotEmpty()}",
            OnetAudioRingLogCategory.PLAYER)

        // Obtain the current song details *before* saving them on a separate thread, otherwise
        // the current player may have been unloaded by the time the save routine runs.
        if (playlistItems.isEmpty()) {
            return
        }

        // Indexes playlistItems with the value of z(); the description and position are both read
        // here, before the coroutine is launched.
        val description = playlistItems[(currentPlayer as f_2).z()].description
        val position = currentPlayer.M()

        RingLogger.info("Save recent song to storage. Item description: $description, position: $position",
            OnetAudioRingLogCategory.PLAYER)

        // The storage write runs as a coroutine on serviceScope, after this method has returned.
        serviceScope.launch {
            storage.saveRecentSong(
                description,
                position
            )
        }
    }

    /**
     * Runs on each progress tick. The state is always STATE_PLAYING with a buffered position of 0,
     * and the update time is the elapsed realtime that session clients use with the position and
     * speed.
     */
    private fun populatePlaybackStateToSession() {
        RingLogger.debug("Populate progress: ${currentPlayer.M()}",
            OnetAudioRingLogCategory.PLAY_STATE)

        mediaSession.h(
            PlaybackStateCompat(
                /* state = */
                PlaybackStateCompat.STATE_PLAYING,
                /* position = */
                currentPlayer.M(),
                /* bufferedPosition = */ 0,
                /* playbackSpeed = */ currentPlayer.d().a,
                /* actions = */ playerActions,
                /* errorCode = */ 0,
                /* errorMessage = */ null,
                /* updateTime = */  SystemClock.elapsedRealtime(),
                /* customActions = */ arrayListOf(),
                /* activeItemId = */ -1,
                /* extras = */ null
            )
        )
    }

    /**
     * Same fields as the playing state but with STATE_ERROR; only onPlayerError calls it.
     */
    private fun populatePlaybackStateErrorToSession() {
        mediaSession.h(
            PlaybackStateCompat(
                /* state = */
                PlaybackStateCompat.STATE_ERROR,
                /* position = */
                currentPlayer.M(),
                /* bufferedPosition = */ 0,
                /* playbackSpeed = */ currentPlayer.d().a,
                /* actions = */ playerActions,
                /* errorCode = */ 0,
                /* errorMessage = */ null,
                /* updateTime = */  SystemClock.elapsedRealtime(),
                /* customActions = */ arrayListOf(),
                /* activeItemId = */ -1,
                /* extras = */ null
            )
        )
    }

    /**
     * Switches playback to [newPlayer] and moves the current playlist over from [previousPlayer].
     */
    private fun switchToPlayer(previousPlayer: d2_2?, newPlayer: d2_2) {
        RingLogger.info("Switch to new player", OnetAudioRingLogCategory.PLAYER)

        // Switching to the player that is already current does nothing, so a repeated
        // cast-available callback has no effect.
        if (previousPlayer == newPlayer) {
            return
        }

        // Assigned before the handover, because preparePlaylist loads into currentPlayer, meaning
        // the new player.
        currentPlayer = newPlayer

        Analytics.setCastPlayer(isCastPlayer())

        if (previousPlayer != null) {
            val playbackState = previousPlayer.b()
            // With an empty queue the new player is simply stopped, since there is nothing to
            // index into playlistItems.
            if (playlistItems.isEmpty()) {
                // We are joining with an empty queue.
                currentPlayer.stop()
            } else if (playbackState != 1 /* idle */ && playbackState != 4 /* ended */) {
                // An idle or ended previous player hands nothing over. Otherwise its index picks
                // the item, and its h() and M() values become playWhenReady and the start position
                // for the new player.
                val currentMediaItem = playlistItems[(previousPlayer as f_2).z()]
                preparePlaylist(
                    playlistItems,
                    currentMediaItem,
                    previousPlayer.h(),
                    previousPlayer.M()
                )
            }
        }
        // The connector moves to the new player only after the handover, and the old player is
        // stopped last, after its values have been read.
        mediaSessionConnector.setPlayer(newPlayer)
        previousPlayer?.stop()
    }

    /**
     * Returns true if the current player is the cast player.
     */
    private fun isCastPlayer() = currentPlayer == castPlayer

    @SuppressLint("LogNotSet")
    inner class PlayerNotificationListener : n_2 {

        override fun onNotificationPosted(
            notificationId: Int,
            notification: Notification,
            ongoing: Boolean
        ) {
            RingLogger.info(
                message = "Player notification posted with notificationId: $notificationId",
                category = OnetAudioRingLogCategory.PLAYER
            )

            // Only an ongoing notification promotes the service, and only while it is not already
            // in the foreground.
            if (ongoing && !isForegroundService) {
                runService(notificationId, notification)
            }
        }

        override fun onNotificationCancelled(
            notificationId: Int,
            dismissedByUser: Boolean
        ) {
            RingLogger.info(
                message = "Player foreground notification cancelled notificationId: $notificationId",
                category = OnetAudioRingLogCategory.PLAYER
            )

            // A cancelled notification ends the foreground state and also stops the service.
            stopForeground(1)
            isForegroundService = false
            stopSelf()
        }

        private fun runService(notificationId: Int, notification: Notification) {
            RingLogger.info(
                message = "Player start run foreground service with notificationId: $notificationId",
                category = OnetAudioRingLogCategory.PLAYER
            )
            // The flag becomes true only if both calls succeed. A failure is logged and leaves it
            // false, so the next ongoing post tries again.
            isForegroundService = try {
                ContextCompat.startForegroundService(
                    applicationContext,
                    Intent(applicationContext, this@MusicService.javaClass)
                )
                startForeground(notificationId, notification)
                true
            } catch (e: Exception) {
                val error = "Player start service foreground error: ${e.localizedMessage}"
                RingLogger.error(
                    message = error,
                    category = OnetAudioRingLogCategory.PLAYER
                )
                false
            }
        }
    }

    /**
     * Reacts to player events: errors, metadata, playing and playback state changes.
     */
    @SuppressLint("LogNotSet")
    inner class PlayerEventListener : b2_2 {

        /**
         * Order: the session is put in the error state, the buffering watchdog is cancelled so it
         * cannot also send a timeout, and then NETWORK_FAILURE is sent as a session event.
         */
        override fun onPlayerError(error: v1_2) {
            RingLogger.error(
                message = "Player event PlaybackException with error: ${error.a()} - " +
                    "${error.message}",
                category = OnetAudioRingLogCategory.PLAYER
            )
            // r(false) is called only when W() is true.
            if ((currentPlayer as f_2).W()) {
                (currentPlayer as f_2).r(false)
            }
            populatePlaybackStateErrorToSession()

            playerBufferingTimeoutCheckJob?.cancel()

            mediaSession.d(PlayerErrorType.NETWORK_FAILURE.rawValue)

            ImpossibruLogger.logError(
                "Player Music service error: ${error.a} - " +
                    "${error.a()} - " +
                    "${error.localizedMessage}"
            )
        }

        override fun onMediaMetadataChanged(mediaMetadata: h1_2) {
            val title = mediaMetadata.a
            RingLogger.info(
                message = "Player event metadata changed mediaMetadata title: " +
                    "$title",
                category = OnetAudioRingLogCategory.PLAYER
            )

            // Only radio reacts to metadata. A null title is ignored, and a title that
            // getAuditionName trims to empty is dropped so it cannot overwrite the shown audition;
            // the stream name in the holder is kept.
            if (AudioSource.isRadio()) {
                val holder = radioStatusHolder
                if (title != null) {
                    val auditionName = title.getAuditionName()
                    RingLogger.info(
                        "Radio title changed: '$title'. After trimming: '$auditionName'",
                        OnetAudioRingLogCategory.PLAYER
                    )
                    if (auditionName.isEmpty()) {
                        RingLogger.warning(
                            "Ignoring radio title update from metadata - title is empty",
                            OnetAudioRingLogCategory.PLAYER
                        )
                        return
                    }

                    holder.updateMetadata(auditionName, holder.streamName)
                    updateSystemPlayerMetadata(auditionName)
                }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            RingLogger.debug(
                message = "Player event is playing changed isPlaying: $isPlaying",
                category = OnetAudioRingLogCategory.PLAYER
            )

            // Starts or stops the one-second progress loop that calls onProgressChanged.
            if (isPlaying) {
                updateProgressHandler.post(updateProgressRunnable)
            } else {
                updateProgressHandler.removeCallbacks(updateProgressRunnable)
            }
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            RingLogger.debug("Player state changed New state: $playbackState", OnetAudioRingLogCategory.PLAYER)

            // Uses the state codes named in the comments: 2 buffering, 3 ready, 4 ended. All other
            // codes are ignored.
            when (playbackState) {
                // Buffering
                2 -> {
                    notificationManager.showNotificationForPlayer(currentPlayer)
                    // Each buffering state starts a new watchdog, which replaces the previous one.
                    checkForPlayerTimeout()
                }
                // Ready
                3 -> {
                    notificationManager.showNotificationForPlayer(currentPlayer)
                    // The Ready state forces a sync for the current item and saves the recent
                    // song, so resume data follows each time playback becomes ready.
                    val currentPlayerItem = AudioSource.getCurrentPlayerItem()
                    currentPlayerItem?.let { playerItem ->
                        onProgressChanged(playerItem, forcePlaybackStateSync = true)
                    }
                    saveRecentSongToStorage()

                    if (!playWhenReady) {
                        // If playback is paused we remove the foreground state which allows the
                        // notification to be dismissed.
                        RingLogger.error(
                            message = "Player stop foreground because playWhenReady is false",
                            category = OnetAudioRingLogCategory.PLAYER
                        )
                        // STOP_FOREGROUND_DETACH takes away the foreground state but keeps the
                        // notification, and the flag is cleared so a later ongoing post can
                        // promote the service again.
                        stopForeground(STOP_FOREGROUND_DETACH)
                        isForegroundService = false
                    }
                }
                // Ended
                4 -> AudioSource.getCurrentPlayerItem()?.let { playerItem ->
                    updateProgressHandler.removeCallbacksAndMessages(null)
                    onFullyPlayed(playerItem)
                }
                else -> {}
            }
        }

        /**
         * Updates the radio title in AudioSource, passes the refreshed metadata to mediaSession.g,
         * and then posts a notification refresh to the main looper.
         */
        private fun updateSystemPlayerMetadata(title: String) {
            RingLogger.info(
                message = "Player event update system player metadata with title: $title",
                category = OnetAudioRingLogCategory.PLAYER
            )

            AudioSource.updateMetaForRadio(title)
            mediaSession.g(AudioSource.getMediaMetadata())
            val handler = Handler(Looper.getMainLooper())
            handler.removeCallbacksAndMessages(null)
            handler.post { notificationManager.showNotificationForPlayer(currentPlayer) }
        }

        /**
         * Polls currentPlayer.b() every 100 ms until it equals 3 or the configured limit runs out.
         * The early return gives Unit, so a null result can only mean the timeout was reached;
         * then the player is stopped and BUFFERING_TIMEOUT is sent as a session event.
         */
        private fun checkForPlayerTimeout() {
            RingLogger.info("Player check buffering timeout", OnetAudioRingLogCategory.PLAYER)

            playerBufferingTimeoutCheckJob?.cancel()
            playerBufferingTimeoutCheckJob =
                serviceScope.launch {
                    val playerTimeoutCheck = withTimeoutOrNull(Config.sessionConfiguration.playerBufferingTimeout) {
                        while (true) {
                            // Ready
                            if (currentPlayer.b() == 3) {
                                RingLogger.debug(
                                    message = "Player is ready to play. Delay next check",
                                    category = OnetAudioRingLogCategory.PLAYER
                                )
                                return@withTimeoutOrNull
                            }
                            delay(100)
                        }
                    }

                    // Null only when the time limit ran out before the player reached state 3.
                    if (playerTimeoutCheck == null) {
                        RingLogger.debug(
                            message = "Player buffering data timeout. Send BUFFERING_TIMEOUT " +
                                "event to UI",
                            category = OnetAudioRingLogCategory.PLAYER
                        )
                        currentPlayer.stop()
                        mediaSession.d(PlayerErrorType.BUFFERING_TIMEOUT.rawValue)
                    }
                }
        }
    }

    /**
     * Prepares playback from the media currently set in [AudioSource] and handles custom commands.
     */
    @SuppressLint("LogNotSet")
    inner class UampPlaybackPreparer : d_2 {

        override fun onPrepare(playWhenReady: Boolean) {
            RingLogger.info("Playback preparer playWhenReady: $playWhenReady", OnetAudioRingLogCategory.PLAYER)

            if (!Config.isApplicationConfigurationInitialized()) {
                RingLogger.warning("onPrepare return because Koin is not yet initialized", OnetAudioRingLogCategory.PLAYER)
                return
            }

            // The recently played item is used to prepare the service for playback, so that
            // other apps (eg. Google Assistant) can resume playback.
            val recentSong = storage.loadRecentSong() ?: return

            onPrepareFromMediaId(
                mediaId = recentSong.description.mediaId!!,
                playWhenReady = playWhenReady,
                extras = recentSong.description.extras
            )
        }

        /**
         * The mediaId and extras are not used: playback is built from the current AudioSource
         * metadata and starts at its stored position in ms.
         */
        override fun onPrepareFromMediaId(
            mediaId: String,
            playWhenReady: Boolean,
            extras: Bundle?
        ) {
            // Get the stored metaData
            val mediaMetadata = AudioSource.getMediaMetadata()
            if (mediaMetadata == null) {
                RingLogger.info(
                    "Playback prepare for next media. Media is not set",
                    OnetAudioRingLogCategory.PLAYER
                )
                return
            }

            RingLogger.info("Playback prepare for next media. Media is set", OnetAudioRingLogCategory.PLAYER)

            val positionMs = AudioSource.getPositionInMs()
            RingLogger.info(
                "Playback prepare for next media id: ${mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)}, " +
                    "title: ${mediaMetadata.c(MediaMetadataCompat.METADATA_KEY_TITLE)}, " +
                    "position: $positionMs, " +
                    "playWhenReady: $playWhenReady",
                OnetAudioRingLogCategory.PLAYER
            )

            // Build playlist from stored metaData
            preparePlaylist(buildPlaylist(mediaMetadata), mediaMetadata, playWhenReady, positionMs)
        }

        /**
         * Like onPrepareFromMediaId, the query is ignored and the current AudioSource item is
         * prepared.
         */
        override fun onPrepareFromSearch(query: String, playWhenReady: Boolean, extras: Bundle?) {
            val mediaMetadata = AudioSource.getMediaMetadata()
            if (mediaMetadata == null) {
                RingLogger.info(
                    "Unable for playback to prepare from search query: $query, " +
                        "playWhenReady: $playWhenReady. Media is not set",
                    OnetAudioRingLogCategory.PLAYER
                )
                return
            }

            RingLogger.info(
                "Playback prepare from search query: $query, playWhenReady: $playWhenReady",
                OnetAudioRingLogCategory.PLAYER
            )

            val positionMs = AudioSource.getPositionInMs()

            preparePlaylist(buildPlaylist(mediaMetadata), mediaMetadata, playWhenReady, positionMs)
        }

        /**
         * Only media id and search preparation are advertised; preparing from a URI is accepted
         * but does nothing.
         */
        override fun getSupportedPrepareActions(): Long =
            PlaybackStateCompat.ACTION_PREPARE_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or
                PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID or
                PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH

        override fun onPrepareFromUri(uri: Uri, playWhenReady: Boolean, extras: Bundle?) = Unit

        override fun onCommand(
            player: d2_2,
            command: String,
            extras: Bundle?,
            cb: ResultReceiver?
        ): Boolean {
            RingLogger.info("Playback handle command: $command", OnetAudioRingLogCategory.PLAYER)
            // "turn_off" stops the player and removes the stored recent song, so a later onPrepare
            // has nothing to resume.
            if (command == "turn_off") {
                player.stop()
                (player as f_2).k()
                storage.removeRecentSong()
            } else if (command == "change_playback_speed" && extras != null) {
                // getFloat gives 0 when the key is missing. The new parameters keep the b field of
                // the current ones and change only the speed.
                val playbackSpeed = extras.getFloat("playback_speed")
                val playbackParameters = player.d()
                player.a(x1_2(playbackSpeed, playbackParameters.b))
            }
            // Returns false for every command, whether it was handled or not.
            return false
        }

        private fun buildPlaylist(item: MediaMetadataCompat): List<MediaMetadataCompat> {
            RingLogger.info(
                "Playback build playlist from item id: ${item.c(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)}, " +
                    "title: ${item.c(MediaMetadataCompat.METADATA_KEY_TITLE)}", OnetAudioRingLogCategory.PLAYER)
            // Always a one-item list, so preparePlaylist starts at index 0.
            return listOf(item)
        }
    }

    inner class UampQueueNavigator(
        mediaSession: i0_2
    ) : b7.f_2(mediaSession) {

        /**
         * Describes each queue entry by indexing playlistItems with the given window index, so it
         * depends on preparePlaylist having stored the same list the player holds.
         */
        override fun getMediaDescription(player: d2_2, windowIndex: Int): MediaDescriptionCompat {
            return playlistItems[windowIndex].description
        }
    }

    @SuppressLint("LogNotSet")
    inner class UampCastSessionAvailabilityListener : a7.i_2 {

        /**
         * Called when a Cast session has started: playback moves to the cast player.
         */
        override fun onCastSessionAvailable() {
            RingLogger.info("Cast player session available", OnetAudioRingLogCategory.PLAYER)
            // Passes the current player as the previous one, so a non-empty queue moves to the
            // cast player.
            castPlayer?.let { switchToPlayer(currentPlayer, it) }
        }

        /**
         * Called when a Cast session has ended: playback moves back to the local player.
         */
        override fun onCastSessionUnavailable() {
            RingLogger.info("Cast player session unavailable", OnetAudioRingLogCategory.PLAYER)

            // Moves back to the local player, carrying the queue over from the cast player when it
            // is neither idle nor ended.
            switchToPlayer(currentPlayer, exoPlayer)
        }
    }
}
