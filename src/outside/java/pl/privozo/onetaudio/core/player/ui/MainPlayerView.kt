/*
 * Drives a compact player bar that mirrors and controls playback run by a media service reached
 * through MusicServiceConnection. setup() must run once the view is in a tree with a lifecycle
 * owner. It registers a forever observer on playback state, lifecycle-bound observers for speed,
 * sleep timer, radio status and subscription, a notification broadcast receiver, and the
 * fullscreen delegate. release() removes the forever observer and the receiver. Callers pass an
 * item through playAudioWhenNoDeviceLimit or setAudioData, and updatePlayback then pauses, resumes
 * or starts media. State changes return through playbackStateObserver, which refreshes progress,
 * the button icon, radio status, analytics and the MainPlayerNotifier. Most methods act on the
 * shared AudioSource.currentPlayerItem rather than on a passed item.
 */
package pl.privozo.onetaudio.core.player.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evrolio.logger.RingLogCategory.UI
import com.evrolio.logger.RingLogger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.databinding.ViewAudioclubPlayerBinding
import pl.privozo.onetaudio.core.internal.analytics.PlayerAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.SleepTimerAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType.FULLSCREEN_PLAYER
import pl.privozo.onetaudio.core.internal.analytics.data.TimerType
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData
import pl.privozo.onetaudio.core.internal.download.DownloadManager
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.player.AudioSource
import pl.privozo.onetaudio.core.player.UserData
import pl.privozo.onetaudio.core.player.uamp.common.EMPTY_PLAYBACK_STATE
import pl.privozo.onetaudio.core.player.uamp.common.MusicServiceConnection
import pl.privozo.onetaudio.core.player.uamp.common.getPositionInSec
import pl.privozo.onetaudio.core.player.uamp.media.MusicServiceCommands
import pl.privozo.onetaudio.core.player.uamp.media.extensions.toUri
import pl.privozo.onetaudio.core.radio.model.RadioStatus
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.base.BannerNotificationsInterface
import pl.privozo.onetaudio.core.ui.dialog.EpisodeSettingsDialog
import pl.privozo.onetaudio.core.ui.dialog.playback_speed.PlaybackSpeedDialog
import pl.privozo.onetaudio.core.ui.dialog.sleeper.SleeperDialog
import pl.privozo.onetaudio.core.ui.dialog.sleeper.SleeperState
import pl.privozo.onetaudio.core.utils.PlaybackRetry
import pl.privozo.onetaudio.core.utils.getFragmentManager
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.setupCover

/**
 * Also serves as the EpisodeSettingsDialog delegate, so the episodeSettingsDialog* callbacks below
 * fire from the settings dialog opened in the fullscreen player.
 */
class MainPlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), KoinComponent, EpisodeSettingsDialog.Delegate, BannerNotificationsInterface {

    /**
     * Supplies the playbackState and nowPlaying LiveData read throughout; commands to the service
     * go through MusicServiceCommands with this connection.
     */
    private val musicConnection: MusicServiceConnection by inject()
    private var userData = UserData()
    /**
     * Holds the last flag passed to setAudioData; the fullscreen player reads it back through
     * FullscreenPlayerDelegateImpl.getShouldPlayImmediately.
     */
    private var shouldPlayImmediately: Boolean = true
    private val paywallService by inject<PaywallService>()
    private val radioStatusHolder by inject<RadioStatusHolder>()
    private val sleepTimerAnalytics: SleepTimerAnalytics by inject()
    private val playerAnalytics: PlayerAnalytics by inject()
    private val podcastEpisodeAnalytics: PodcastEpisodeAnalytics by inject()
    private val queueRepository: QueueRepository by inject()
    private val playStateRepository: PlayStateRepository by inject()
    private val fullscreenPlayerViewModel: FullscreenPlayerViewModel by inject()
    private val downloadManager: DownloadManager by inject()

    /**
     * Inflated with attachToRoot set to true, so the layout becomes a child of this FrameLayout
     * and binding.root is that child.
     */
    private val binding: ViewAudioclubPlayerBinding = ViewAudioclubPlayerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until setupPlayerCallback runs; every call goes through ?., so events raised
     * before then are dropped silently.
     */
    private var notifyToActivity: MainPlayerNotifier? = null
    private val notificationReceiver = NotificationReceiver()
    /**
     * Makes the premium sheet appear at most once; only stopPlaying resets it, so the sheet cannot
     * reappear until playback is stopped.
     */
    private var premiumSheetShown: Boolean = false

    private val glide = Glide.with(context)
    /**
     * The handler is bound to the main looper, so retried play commands run on the UI thread.
     */
    private val playBackRetry: PlaybackRetry = PlaybackRetry(Handler(Looper.getMainLooper()))

    /**
     * Registered with observeForever in setup, so it fires regardless of lifecycle state until
     * release() removes it.
     */
    private val playbackStateObserver: Observer<PlaybackStateCompat> = Observer {
        // The state name is used only for the log lines below.
        val state = when (it.state) {
            PlaybackStateCompat.STATE_BUFFERING -> "STATE_BUFFERING"
            PlaybackStateCompat.STATE_ERROR -> "STATE_ERROR"
            PlaybackStateCompat.STATE_FAST_FORWARDING -> "STATE_FAST_FORWARDING"
            PlaybackStateCompat.STATE_NONE -> "STATE_NONE"
            PlaybackStateCompat.STATE_PAUSED -> "STATE_PAUSED"
            PlaybackStateCompat.STATE_PLAYING -> "STATE_PLAYING"
            PlaybackStateCompat.STATE_REWINDING -> "STATE_REWINDING"
            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT -> "STATE_SKIPPING_TO_NEXT"
            PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS -> "STATE_SKIPPING_TO_PREVIOUS"
            PlaybackStateCompat.STATE_SKIPPING_TO_QUEUE_ITEM -> "STATE_SKIPPING_TO_QUEUE_ITEM"
            PlaybackStateCompat.STATE_STOPPED -> "STATE_STOPPED"
            else -> "UNKNOWN_STATE"
        }
        // Errors are logged at error level and every other state at info level.
        if (it.state == PlaybackStateCompat.STATE_ERROR) {
            RingLogger.error("Playback state changed: $state", UI)
        } else {
            RingLogger.info("Playback state changed: $state", UI)
        }
        // Item-specific handling is skipped when no current item exists, but the view update
        // further down still runs.
        AudioSource.currentPlayerItem?.let { playerItem ->
            when (it.state) {
                PlaybackStateCompat.STATE_ERROR -> {
                    // Retries only while the bar is not shown on screen and the retry helper still
                    // allows it. Otherwise the service is paused and the button reflects the error
                    // state.
                    if (playBackRetry.canRetry() && !isShown) {
                        playBackRetry.retry { MusicServiceCommands.play(musicConnection) }
                    } else {
                        MusicServiceCommands.pause(musicConnection)
                        updatePlayerView(it)
                    }
                }
                // A stopped episode rewinds the stored position to 0, sends end-of-playing
                // analytics and the stopped notification, and lets the sleep timer react to the
                // episode ending.
                PlaybackStateCompat.STATE_STOPPED -> {
                    playerItem.position = 0L
                    notifyOnStopped(playerItem)
                    sleeperState.onEpisodeFinished()
                }
                PlaybackStateCompat.STATE_PLAYING -> {
                    // Successful playback clears the retry state, so a later error starts counting
                    // afresh.
                    playBackRetry.reset()
                }
                else -> {}
            }
        }
        // STOPPED forces progress to 0 rather than using the reported position. NONE leaves
        // progress and the button untouched. Every other state pushes the reported position and
        // redraws the button.
        when (it.state) {
            PlaybackStateCompat.STATE_STOPPED -> {
                populateProgressUpdate(0L)
                updatePlayerView(it)
            }
            PlaybackStateCompat.STATE_NONE -> {
                // Do nothing
            }
            else -> {
                populateProgressUpdate(it.getPositionInSec())
                updatePlayerView(it)
            }
        }
    }

    /**
     * Koin's inject() is lazy, so the observer above can use this even though it is declared
     * later. It only resolves on first access.
     */
    private val sleeperState: SleeperState by inject()

    init {
        // Tapping anywhere on the bar opens the fullscreen player.
        binding.root.setOnClickListener {
            RingLogger.info("Expand fullscreen player clicked", UI)
            showFullscreenPlayer()
        }
        binding.playerActionButton.setOnClickListener {
            RingLogger.info("Play button click", UI)
            // Cancels any queued retry before toggling, so a pending retry cannot play again after
            // the user's click.
            playBackRetry.stopRetry()
            updatePlayback(false)
        }
    }

    /**
     * False when no fragment is registered under the fullscreen tag or when it is not visible.
     */
    private val fullScreenPlayerPresented
        get() = getFullscreenPlayerFragment()?.isVisible ?: false

    /**
     * Null while the view is not in a tree with a lifecycle owner; every launch through this is
     * then silently skipped.
     */
    private val lifecycleOwnerScope get() = findViewTreeLifecycleOwner()?.lifecycleScope

    private fun isRadioPlaying(): Boolean {
        return AudioSource.currentPlayerItem?.isRadio == true
    }

    private fun isSubscriptionActive(): Boolean {
        return paywallService.isSubscriptionActive()
    }

    /**
     * Falls back to EMPTY_PLAYBACK_STATE when the LiveData has no value yet, so the state checks
     * never deal with null.
     */
    private val playbackState: PlaybackStateCompat
        get() {
            return musicConnection.playbackState.value ?: EMPTY_PLAYBACK_STATE
        }

    /**
     * Each findViewTreeLifecycleOwner()!! throws if the view is not yet attached, so this must be
     * called after attachment. The observers registered with that owner stop on their own when it
     * is destroyed.
     */
    fun setup() {
        musicConnection.playbackState.observeForever(playbackStateObserver)

        AudioSource.currentPlaybackSpeedLiveData.observe(findViewTreeLifecycleOwner()!!) {
            RingLogger.info("Observed change playback speed: $it", UI)
            // Every speed change from AudioSource is forwarded to the service.
            MusicServiceCommands.changeSpeedTo(musicConnection, it)
        }

        sleeperState.lastTimerType.observe(findViewTreeLifecycleOwner()!!) {
            RingLogger.info("Observed last timer type set with timer: $it", UI)
            val podcastEpisodeData = AudioSource.currentPlayerItem?.toPodcastEpisodeData()
            // Analytics are sent only when there is an episode and the timer type is non-null, so
            // clearing the timer is not logged.
            if (podcastEpisodeData != null && it != null) {
                sleepTimerAnalytics.logSleepTimerSet(podcastEpisodeData, it)
            }
        }

        radioStatusHolder.status.observe(findViewTreeLifecycleOwner()!!) { status ->
            when {
                status is RadioStatus.MetadataUpdated && isRadioPlaying() -> {
                    RingLogger.info("Radio status changed: MetadataUpdated, title: ${status.auditionName}", UI)
                    // The title is replaced only when the current item's subtitle matches the
                    // stream name, so metadata from another station does not overwrite the bar. A
                    // null audition name is stored as an empty string in the item, while the text
                    // view receives the null.
                    AudioSource.takeIf { it.currentPlayerItem?.subtitlePodcastTitle == status.streamName }?.apply {
                        binding.titleTextView.text = status.auditionName
                        currentPlayerItem?.title = status.auditionName ?: ""
                    }
                }
                status is RadioStatus.Playing -> {
                    binding.progress.isIndeterminate = true
                    // Starting radio switches off an end-of-episode sleep timer.
                    if (sleeperState.lastTimerType.value == TimerType.AT_THE_END_OF_EPISODE) {
                        sleeperState.turnOffSleeper()
                    }
                }
                status is RadioStatus.Paused -> {
                    RingLogger.info("Radio status changed: Paused", UI)
                }
                status is RadioStatus.Stopped -> {
                    RingLogger.info("Radio status changed: Stopped", UI)
                }
                status is RadioStatus.Unavailable -> {
                    RingLogger.info("Radio status changed: Unavailable", UI)
                    // Unavailable radio leaves the progress bar determinate. Paused and Stopped
                    // only log.
                    binding.progress.isIndeterminate = false
                }
            }
        }

        paywallService.subscriptionStatus.observe(findViewTreeLifecycleOwner()!!) {
            // duration() takes the subscription state, so the progress maximum is recomputed
            // whenever that state changes.
            updateMaxProgress()
        }

        bindPlayItemInQueueStatus()
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. Registering twice
        // would need two matching unregister calls in release().
        ContextCompat.registerReceiver(
            context, notificationReceiver, NOTIFICATION_INTENT_FILTER,
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        // A fresh delegate instance is handed over on each setup call, so the fullscreen player
        // always calls back into this view.
        fullscreenPlayerViewModel.setDelegateToMainPlayer(FullscreenPlayerDelegateImpl())
    }

    private fun bindPlayItemInQueueStatus() {
        lifecycleOwnerScope?.launch {
            queueRepository.episodeQueueFlow.collect { }
        }
    }

    /**
     * Does nothing without a current item. Otherwise it stores the repository's answer in the
     * item's inQueue flag.
     */
    private suspend fun checkIfEpisodeIsInTheQueue() {
        val playerItem = AudioSource.currentPlayerItem ?: return
        playerItem.inQueue = queueRepository.isEpisodeInQueue(AudioSource.currentPlayerItem?.episodeId)
    }

    private fun updateMaxProgress() {
        AudioSource.currentPlayerItem?.let {
            // The Long duration is cast to Int for the ProgressBar.
            binding.progress.max = it.duration(isSubscriptionActive()).toInt()
        }
    }

    /**
     * Must be called before events are expected; see notifyToActivity.
     */
    fun setupPlayerCallback(notifierToActivity: MainPlayerNotifier) {
        notifyToActivity = notifierToActivity
    }

    /**
     * Matches the item's subtitle against the configured radio stream names. currentRadio becomes
     * null when none match, and a null subtitle is stored as an empty stream name.
     */
    private fun setupRadioInitialData(playerItem: PlayerItem) {
        with(radioStatusHolder) {
            val streamName = playerItem.subtitlePodcastTitle
            currentRadio = Config.radioConfiguration.radios.firstOrNull { radio ->
                radio.streamName == streamName
            }
            this.streamName = playerItem.subtitlePodcastTitle ?: ""
            auditionName = playerItem.title
        }
    }

    /**
     * Binds the bar first, then refreshes the fullscreen player if it is visible. In a coroutine
     * it then updates the queue flag, pushes the starting position and, if asked, toggles
     * playback. That coroutine does not run when there is no lifecycle owner.
     */
    fun setAudioData(playerItem: PlayerItem, userData: UserData, shouldPlayImmediately: Boolean, autostart: Boolean, isRadio: Boolean) {
        RingLogger.info("Set audio data: $playerItem for: $userData, playImmediately: $shouldPlayImmediately, autostart: $autostart, isRadio: $isRadio", UI)
        playerItem.isRadio = isRadio
        this.shouldPlayImmediately = shouldPlayImmediately
        this.userData = userData
        if (isRadio) {
            // The radio holder is filled before bindRadioView, because the cover there comes from
            // radioStatusHolder.currentRadio.
            setupRadioInitialData(playerItem)
            bindRadioView(playerItem)
        } else {
            bindAudioView(playerItem)
        }
        // The fullscreen player rebinds only when it is currently visible.
        getFullscreenPlayerFragment().takeIf { it?.isVisible() == true }?.bindData()

        lifecycleOwnerScope?.launch {
            // The queue flag is updated before populateProgressUpdate hands the item to the
            // notifier.
            checkIfEpisodeIsInTheQueue()
            populateProgressUpdate(playerItem.position)
            // Starts playback right away when requested by the caller
            if (shouldPlayImmediately) {
                // updatePlayback acts on AudioSource.currentPlayerItem rather than on playerItem.
                // The autostart value reaches analytics as the inContextMenu argument of
                // notifyOnPlay.
                updatePlayback(autostart)
            }
        }
    }

    @Suppress("MagicNumber")
    private fun bindAudioView(playerItem: PlayerItem) {
        binding.apply {
            titleTextView.text = playerItem.title
            subtitleTextView.text = playerItem.subtitlePodcastTitle

            val coverUrl = playerItem.coverUrl
            // A null or blank URL clears the image, so a previous episode's cover is not left
            // showing.
            if (coverUrl == null || coverUrl.isBlank()) {
                glide.clear(coverImageView)
            } else {
                glide
                    .load(playerItem.coverUrl)
                    .transform(CenterCrop(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.audioclub_player_small_cover_corner_radius)))
                    .into(coverImageView)
                RingLogger.info("Load cover image with: ${playerItem.coverUrl}", UI)
            }

            progress.isIndeterminate = false
            // Both values are Long values cast to Int. The maximum depends on the subscription
            // through duration().
            progress.max = playerItem.duration(isSubscriptionActive()).toInt()
            progress.progress = playerItem.position.toInt()
            RingLogger.info("Initial progress is: ${progress.progress} and max: ${progress.max}", UI)

            root.setVisible(true)
        }
    }

    /**
     * Radio has no known length, so progress is indeterminate and no maximum or position is set.
     */
    private fun bindRadioView(playerItem: PlayerItem) {
        binding.apply {
            setupCover(glide, radioStatusHolder.currentRadio?.coverImageUrl, coverImageView, false)
            titleTextView.text = playerItem.title
            subtitleTextView.text = playerItem.subtitlePodcastTitle

            progress.isIndeterminate = true

            root.setVisible(true)
        }
    }

    fun startPlaying(mediaId: String) {
        RingLogger.info("Send play to music connection", UI)
        MusicServiceCommands.playFromMediaId(musicConnection, mediaId)
    }

    fun stopPlaying() {
        RingLogger.info("Send stop and turn off to music connection", UI)
        // Stop is sent before turnOff. Clearing premiumSheetShown lets the premium sheet appear
        // again for the next playback.
        MusicServiceCommands.stop(musicConnection)
        MusicServiceCommands.turnOff(musicConnection)
        premiumSheetShown = false
    }

    /**
     * Returns false only when the device is out of its limit, the service is connected and the
     * item is not radio; checkDevicesLimit then returns true in every such case. For example, with
     * no connection the limit check is skipped and the data is set. In every other case
     * setAudioData runs and true is returned.
     */
    @Suppress("CyclomaticComplexMethod")
    fun playAudioWhenNoDeviceLimit(
        playerItem: PlayerItem,
        userData: UserData,
        playImmediately: Boolean,
        autostart: Boolean,
        isRadio: Boolean,
    ): Boolean {
        RingLogger.info("Play audio when no device limit $playerItem", UI)
        playerItem.isRadio = isRadio
        if (!paywallService.isDeviceInLimit() && musicConnection.isConnected.value == true) {
            // For Radio device limit is never checked.
            if (!isRadio) {
                if (checkDevicesLimit(playerItem)) {
                    RingLogger.info("Device is out of device limit. Can't play", UI)
                    return false // Device out of limit. Can't play
                }
            }
        }
        setAudioData(playerItem, userData, playImmediately, autostart, isRadio)

        return true
    }

    /**
     * Only logs; observers and the receiver are registered in setup, not here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        RingLogger.info("Attached to window", UI)
    }

    fun release() {
        RingLogger.info("Release view", UI)
        // Undoes only the forever observer and the receiver registered in setup. The
        // lifecycle-bound observers end with their owner.
        musicConnection.playbackState.removeObserver(playbackStateObserver)
        context.unregisterReceiver(notificationReceiver)
    }

    /**
     * Returns true when playback must be blocked. Inside the limit it returns false. Outside the
     * limit, playing or buffering media is paused, the position is saved and a pause is reported.
     * In every other state the management tool opens, if a fragment manager is available. Both
     * paths return true.
     */
    private fun checkDevicesLimit(playerItem: PlayerItem): Boolean {
        if (paywallService.isDeviceInLimit()) return false
        if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PAUSED) {
            // PAUSED passes the outer check but not this one, so a paused player falls through to
            // the management tool.
            if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
                MusicServiceCommands.pause(musicConnection)
                playerItem.position = playbackState.getPositionInSec()
                notifyOnPause(playerItem)
                return true
            }
        }
        RingLogger.warning("Device out of limit. Open management tool", UI)
        context.getFragmentManager()?.let {
            paywallService.openManagementTool(it)
        }
        return true
    }

    private fun notifyOnPlay(playerItem: PlayerItem, inContextMenu: Boolean) {
        // Analytics are recorded before the activity notifier is called. inContextMenu is passed
        // straight into the analytics call.
        playerAnalytics.play(inContextMenu, playerItem, isSubscriptionActive())
        notifyToActivity?.onPlay(playerItem)
    }

    private fun notifyOnProgressChanged(playerItem: PlayerItem) {
        notifyToActivity?.onProgressChanged(playerItem)
    }

    private fun notifyOnStopped(playerItem: PlayerItem) {
        // createEvent may yield null, in which case no end-of-playing event is sent but the
        // notifier is still called.
        playerAnalytics.createEvent(playerItem, isSubscriptionActive())?.let(playerAnalytics::playingEnd)
        notifyToActivity?.onStopped(playerItem)
    }

    private fun notifyOnPause(playerItem: PlayerItem) {
        // Same pattern as notifyOnStopped: the analytics event is optional, the notifier call is
        // not.
        playerAnalytics.createEvent(playerItem, isSubscriptionActive())?.let(playerAnalytics::paused)
        notifyToActivity?.onPause(playerItem)
    }

    /**
     * Builds a new fragment on every call and shows it only when there is a current item. The
     * item's position seeds its progress, and its radio flag goes in as the IS_RADIO argument,
     * false when null.
     */
    private fun showFullscreenPlayer() {
        RingLogger.info("Show fullscreen player", UI)
        lifecycleOwnerScope?.launch {
            context.getFragmentManager()?.let {
                val fragment = FullscreenPlayerFragment()
                val playerItem = AudioSource.currentPlayerItem
                playerItem?.let { item ->
                    fragment.setProgress(item.position.toInt())

                    fragment.arguments = Bundle().apply { this.putBoolean("IS_RADIO", item.isRadio ?: false) }

                    // Flush pending fragment transactions first.
                    it.executePendingTransactions()

                    // Display the dialog.
                    if (!fragment.isAdded) {
                        fragment.show(it, "FullscreenPlayerView")
                    }
                }
            }
        }
    }

    /**
     * The fullscreen dialog is dismissed only while it is resumed, so calling this in other states
     * does nothing.
     */
    fun hideFullScreenPlayer() {
        RingLogger.info("Hide fullscreen player", UI)
        context.getFragmentManager()
            ?.findFragmentByTag("FullscreenPlayerView")
            ?.let {
                if (it is DialogFragment && it.isResumed) {
                    //hide fullscreen player displayed as dialog
                    it.dismiss()
                }
            }
    }

    /**
     * Hides only the bar; the fullscreen dialog stays, with its progress set to 1.
     */
    fun hidePlayer() {
        RingLogger.info("Hide player", UI)
        binding.root.visibility = GONE
        getFullscreenPlayerFragment()?.setProgress(1)
    }

    /**
     * Chooses among pause, resume and new playback for AudioSource.currentPlayerItem. For example,
     * PLAYING with the same URL pauses, and PAUSED with the same URL resumes. STOPPED, or any
     * state with a different URL, starts the item from its episodeId.
     */
    private fun updatePlayback(autostart: Boolean) {
        val itemToPlay = AudioSource.currentPlayerItem
        itemToPlay?.let { playerItem ->
            if (playerItem.isRadio == false && checkDevicesLimit(playerItem)) {
                return
            }
            AudioSource.currentPlayerItem = playerItem

            val mediaItem = musicConnection.nowPlaying.value
            val isPrepared = playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
                playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
                playbackState.state == PlaybackStateCompat.STATE_PAUSED
            // Compares the current URL with the media URI of nowPlaying. When there is no
            // nowPlaying metadata, the right side becomes the text "null", so the audio is treated
            // as different.
            val isTheSameAudio = AudioSource.currentAudioUrl == mediaItem?.let { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI).toUri() }.toString()
            RingLogger.info("Update playback nowPlaying: ${mediaItem?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)}, isPrepared: $isPrepared, isTheSameAudio: $isTheSameAudio, playbackState: $playbackState", UI)

            when {
                isPrepared && isTheSameAudio -> {
                    if (playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING) {
                        RingLogger.info("Update playback pause audio")
                        // Marks the pause as user-initiated in AudioSource; resuming below clears
                        // the flag.
                        AudioSource.playbackPausedByUser = true
                        MusicServiceCommands.pause(musicConnection)
                        playerItem.position = playbackState.getPositionInSec()
                        notifyOnPause(playerItem)
                    } else if (playbackState.actions and PlaybackStateCompat.ACTION_PLAY != 0L ||
                        (playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE != 0L && playbackState.state == PlaybackStateCompat.STATE_PAUSED)
                    ) {
                        RingLogger.info("Update playback play audio")
                        AudioSource.playbackPausedByUser = false
                        MusicServiceCommands.play(musicConnection)
                        playerItem.position = playbackState.getPositionInSec()
                        notifyOnPlay(playerItem, autostart)
                        // onPlayAgain is sent only when resuming the same audio, not when starting
                        // new audio.
                        notifyToActivity?.onPlayAgain(playerItem)
                    } else {
                        RingLogger.warning("Playable clicked but play nor pause are enabled - mediaId: ${playerItem.episodeId}", UI)
                    }
                }
                else -> {
                    RingLogger.info("Update playback play new audio with id: ${playerItem.episodeId}", UI)
                    // Passes isTheSameAudio so the sleeper can decide whether an end-of-episode
                    // timer must be dropped for the new audio.
                    sleeperState.turnOffSleeperIfSetToEndOfEpisode(isTheSameAudio)
                    MusicServiceCommands.playFromMediaId(musicConnection, playerItem.episodeId.toString())
                    notifyOnPlay(playerItem, autostart)
                }
            }
        }
    }

    /**
     * The button tag caches the last icon state, so the image is replaced only when it changes.
     * For example, with tag null and state PAUSED, tag != false is true, so the play icon is set
     * and the tag becomes false.
     */
    private fun updatePlayerView(playbackState: PlaybackStateCompat) {
        RingLogger.info("PlaybackState: ${playbackState}", UI)
        val isBuffering = playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING

        if (isBuffering) {
            if (binding.playerActionButton.tag != true) {
                RingLogger.info("Update play button with new icon pause", UI)
                binding.playerActionButton.setImageResource(R.drawable.ic_ac_player_pause)
                binding.playerActionButton.tag = playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING
            }
        } else if (binding.playerActionButton.tag != false) {
            RingLogger.info("Update play button with new icon play", UI)
            binding.playerActionButton.setImageResource(R.drawable.ic_ac_player_play)
            binding.playerActionButton.tag = playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING
        }

        // Radio status is refreshed after the button, and then the fullscreen player redraws its
        // state if it is visible.
        updateRadioStatusHolder(playbackState)

        getFullscreenPlayerFragment().takeIf { it?.isVisible() == true }?.bindPlayerState()
    }

    /**
     * For a radio item, PLAYING maps to playing, PAUSED and BUFFERING to paused, and anything else
     * to stopped. When there is no item or it is not radio, the holder is always told radio
     * stopped.
     */
    private fun updateRadioStatusHolder(playbackState: PlaybackStateCompat) {
        AudioSource.currentPlayerItem?.takeIf { it.isRadio == true }?.let {
            when (playbackState.state) {
                PlaybackStateCompat.STATE_PLAYING -> radioStatusHolder.onRadioPlaying()
                PlaybackStateCompat.STATE_PAUSED, PlaybackStateCompat.STATE_BUFFERING -> radioStatusHolder.onRadioPaused()
                else -> radioStatusHolder.onRadioStopped()
            }
        } ?: radioStatusHolder.onRadioStopped()
    }

    /**
     * BUFFERING counts as playing here, as it does in the delegate's isPlaying.
     */
    fun isPlaying(): Boolean {
        return playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING
    }

    /**
     * Does nothing when there is no current item. FULLSCREEN_PLAYER is always reported as the
     * screen.
     */
    private fun shareEpisode(inContextMenu: Boolean) {
        AudioSource.currentPlayerItem?.let { playerItem ->
            ShareManager(context).shareEpisode(ShareData(playerItem), FULLSCREEN_PLAYER, inContextMenu)
        }
    }

    /**
     * Logs the analytics event before adding. The callback passed to the repository reports a play
     * through notifyOnPlay.
     */
    private fun addToQueue(inContextMenu: Boolean) {
        lifecycleOwnerScope?.launch {
            AudioSource.currentPlayerItem?.let { playerItem ->
                podcastEpisodeAnalytics.logEpisodeAddedToQueue(
                    episode = playerItem.toEpisodeDTO,
                    screenType = FULLSCREEN_PLAYER,
                    addedFromContextMenu = inContextMenu,
                )
                queueRepository.addToQueue(playerItem) { notifyOnPlay(playerItem, false) }
            }
        }
    }

    /**
     * The callback passed to the repository reports a pause through notifyOnPause.
     */
    private fun removeFromQueue() {
        lifecycleOwnerScope?.launch {
            AudioSource.currentPlayerItem?.let { playerItem ->
                queueRepository.removeFromQueue(playerItem) { notifyOnPause(playerItem) }
            }
        }
    }

    /**
     * Logs a warning and returns when there is no current item. Otherwise it logs analytics and
     * queues the download.
     */
    private fun addEpisodeToDownloads(inContextMenu: Boolean) {
        val playerItem = AudioSource.currentPlayerItem
        if (playerItem == null) {
            RingLogger.warning("Unable to download episode, playerItem is null", UI)
            return
        }
        podcastEpisodeAnalytics.logEpisodeAddedToDownloads(
            episode = playerItem.toEpisodeDTO,
            screenType = FULLSCREEN_PLAYER,
            addedFromContextMenu = inContextMenu,
        )
        downloadManager.addEpisodeToDownloads(playerItem)
    }

    /**
     * The cancel and remove callbacks use the dialog's episode id and show the same
     * removed-from-downloads banner.
     */
    override fun episodeSettingsDialogOnCancelDownloading(episode: EpisodeDTO) {
        downloadManager.cancelEpisodeDownloading(episode.id)
        showBannerEpisodeRemovedFromDownloads()
    }

    override fun episodeSettingsDialogOnRemoveFromDownload(episode: EpisodeDTO) {
        downloadManager.removeEpisodeFromDownloads(episode.id)
        showBannerEpisodeRemovedFromDownloads()
    }

    override fun getViewContext(): Context {
        return context
    }

    /**
     * Queue, download and share callbacks ignore the episode argument and act on
     * AudioSource.currentPlayerItem; the two are the same object only when the dialog was opened
     * from onSettingsClicked.
     */
    override fun episodeSettingsDialogOnAddToQueue(episode: EpisodeDTO) {
        addToQueue(true)
    }

    override fun episodeSettingsDialogOnRemoveFromQueue(episode: EpisodeDTO) {
        removeFromQueue()
    }

    override fun episodeSettingsDialogOnAddEpisodeToDownloads(episode: EpisodeDTO) {
        addEpisodeToDownloads(true)
        // The banner is shown even when addEpisodeToDownloads returned early because there was no
        // item.
        showBannerEpisodeAddedToDownloads()
    }

    /**
     * Forwards the current item, not the dialog's episode, to the activity; it does nothing beyond
     * logging without a current item.
     */
    override fun episodeSettingsDialogOnPlayAsNext(episode: EpisodeDTO) {
        val playerItem = AudioSource.currentPlayerItem
        if (playerItem == null) {
            RingLogger.warning("Unable to set PlayAsNext, playerItem is null, episodeId: ${episode.id}", UI)
            return
        }
        notifyToActivity?.onPlayAsNext(playerItem)
    }

    override fun episodeSettingsDialogOnShared(episode: EpisodeDTO) {
        shareEpisode(true)
    }

    /**
     * Marks the episode played using the dialog's episode id and current position, with the
     * repository call run in the lifecycle scope.
     */
    override fun episodeSettingsDialogOnSetFullyPlayed(episode: EpisodeDTO) {
        podcastEpisodeAnalytics.logEpisodeMarkedAsPlayed(episode = episode, screenType = FULLSCREEN_PLAYER, addedFromContextMenu = true)
        lifecycleOwnerScope?.launch {
            playStateRepository.getUpdatedEpisodeState(episode.id, episode.currentPosition, true)
        }
    }

    /**
     * Does nothing without a current item. Otherwise it recomputes the maximum, animates the bar
     * to the value, pushes it to a visible fullscreen player and stores it as the item's position.
     * It then notifies the activity and checks for the premium offer, in that order, so the offer
     * check sees the new position.
     */
    private fun populateProgressUpdate(posInMillis: Long) {
        val item = AudioSource.currentPlayerItem

        item ?: run {
            RingLogger.debug("Unable to update progress, because currentPlayerItem is null")
            return
        }

        RingLogger.debug("Update main player progress: $posInMillis, max: ${binding.progress.max}", UI)
        binding.progress.max = item.duration(isSubscriptionActive()).toInt()
        // The Long is cast to Int; the true argument animates the change.
        binding.progress.setProgress(posInMillis.toInt(), true)
        binding.progress.invalidate()

        getFullscreenPlayerFragment()?.updateProgressViewsWhenVisible(posInMillis.toInt())

        item.position = posInMillis
        notifyOnProgressChanged(item)

        afterProgressChangeCheckShouldShowPremiumOffer(item)
    }

    /**
     * An offer is due when at most 10 units of the duration remain, the item is a fragment for the
     * current subscription state, and playback is playing or buffering. For example, duration 300
     * and position 292 leave 8, which is within 10.
     */
    private fun afterProgressChangeCheckShouldShowPremiumOffer(playerItem: PlayerItem) {
        val shouldShowPremiumOffer = playerItem.duration(isSubscriptionActive()) - playerItem.position <= 10L &&
            playerItem.isFragment(isSubscriptionActive()) && (playbackState.state == PlaybackStateCompat.STATE_BUFFERING || playbackState.state == PlaybackStateCompat.STATE_PLAYING)

        RingLogger.info("Observed show premium offer state change shouldShowPremiumOffer: $shouldShowPremiumOffer", UI)

        // The subscription LiveData must be exactly false, so a null value never shows the sheet;
        // the view must also be on screen.
        if (paywallService.subscriptionActive.value == false && shouldShowPremiumOffer && !premiumSheetShown && isShown) {
            showPremiumSheet()
            premiumSheetShown = true
        }
    }

    private fun showPremiumSheet() {
        RingLogger.info("Show premium sheet. FullScreen player presented: $fullScreenPlayerPresented", UI)
        // The fullscreen player shows the sheet itself when it is visible; otherwise the activity
        // is asked to show it.
        if (fullScreenPlayerPresented) {
            getFullscreenPlayerFragment()?.showPremiumSheet()
        } else {
            notifyToActivity?.onShowPremiumSheet()
        }
    }

    fun getFullscreenPlayerFragment(): FullscreenPlayerFragment? {
        // The safe cast returns null when the tagged fragment is of another type.
        return context.getFragmentManager()?.findFragmentByTag("FullscreenPlayerView") as? FullscreenPlayerFragment
    }

    /**
     * Extrapolates while playing: base position plus elapsed realtime multiplied by speed. For
     * example, base 60000, 2000 ms elapsed and speed 1.5 give 63000. In other states the stored
     * position is returned unchanged.
     */
    fun getProgress(): Long {
        val pS = playbackState
        val state = pS.state
        val basePosition = pS.position
        return if (state == PlaybackStateCompat.STATE_PLAYING) {
            val timeDiff = SystemClock.elapsedRealtime() - pS.lastPositionUpdateTime
            (basePosition + (timeDiff * pS.playbackSpeed)).toLong()
        } else {
            basePosition
        }
    }

    /**
     * The fullscreen player receives this through setDelegateToMainPlayer and routes its buttons
     * back into the outer view's state and helpers.
     */
    inner class FullscreenPlayerDelegateImpl : DelegateToMainPlayer {

        override fun getShouldPlayImmediately(): Boolean {
            return shouldPlayImmediately
        }

        override fun isPlaying(): Boolean {
            return playbackState.state == PlaybackStateCompat.STATE_PLAYING || playbackState.state == PlaybackStateCompat.STATE_BUFFERING
        }

        override fun onPlayClicked() {
            RingLogger.info("Delegate to main player, play clicked", UI)
            // As with the bar's button, a queued retry is cancelled before playback toggles.
            playBackRetry.stopRetry()
            updatePlayback(false)
        }

        /**
         * Passes the IS_RADIO flag, false when there is no item or the flag is null, so the
         * sleeper dialog can adapt to radio.
         */
        override fun onSleeperButtonClicked() {
            RingLogger.info("Delegate to main player, sleeper button clicked", UI)
            context.getFragmentManager()?.let {
                val dialog = SleeperDialog()
                val bundle = Bundle()
                val playerItem = AudioSource.currentPlayerItem
                bundle.putBoolean("IS_RADIO", playerItem?.isRadio ?: false)
                dialog.arguments = bundle
                dialog.show(it, dialog.tag)
            }
        }

        override fun onShareClicked() {
            shareEpisode(false)
        }

        /**
         * The outer view is the dialog delegate, so its choices arrive in the
         * episodeSettingsDialog* methods; nothing opens without a current item.
         */
        override fun onSettingsClicked() {
            context.getFragmentManager()?.let { fragmentManager ->
                AudioSource.currentPlayerItem?.let { playerItem ->
                    val dialog = EpisodeSettingsDialog(
                        episode = playerItem.toEpisodeDTO,
                        delegate = this@MainPlayerView,
                        inDownloadsList = false,
                    )
                    dialog.show(fragmentManager, dialog.tag)
                }
            }
        }

        /**
         * Uses the same extrapolation as getProgress, then steps back 15000 clamped at 0. For
         * example, 10000 becomes 0. The seek-start event reports the old position in whole
         * seconds.
         */
        override fun onBackwardClicked() {
            RingLogger.info("Delegate to main player, rewind clicked", UI)
            val playbackState = playbackState
            val state = playbackState.state
            val basePosition = playbackState.position
            val position = if (state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDiff = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                (basePosition + (timeDiff * playbackState.playbackSpeed)).toLong()
            } else {
                basePosition
            }
            val newPosition = (position - 15000).coerceAtLeast(0)
            playerAnalytics.seekStarted(
                playerItem = AudioSource.currentPlayerItem,
                isPremium = isSubscriptionActive(),
                secPoint = TimeUnit.MILLISECONDS.toSeconds(position),
            )
            onPositionChanged(newPosition)
        }

        /**
         * The first block only records the seek start. The position is then recomputed for the
         * target and 15000 is added with no upper clamp, so 60000 becomes 75000.
         */
        override fun onForwardClicked() {
            RingLogger.info("Delegate to main player, fast forward clicked", UI)

            run {
                val playbackState = playbackState
                val state = playbackState.state
                val basePosition = playbackState.position
                val position = if (state == PlaybackStateCompat.STATE_PLAYING) {
                    val timeDiff = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                    (basePosition + (timeDiff * playbackState.playbackSpeed)).toLong()
                } else {
                    basePosition
                }
                playerAnalytics.seekStarted(
                    playerItem = AudioSource.currentPlayerItem,
                    isPremium = isSubscriptionActive(),
                    secPoint = TimeUnit.MILLISECONDS.toSeconds(position),
                )
            }

            val playbackState = playbackState
            val state = playbackState.state
            val basePosition = playbackState.position
            val position = if (state == PlaybackStateCompat.STATE_PLAYING) {
                val timeDiff = SystemClock.elapsedRealtime() - playbackState.lastPositionUpdateTime
                (basePosition + (timeDiff * playbackState.playbackSpeed)).toLong()
            } else {
                basePosition
            }
            val newPosition = (position + 15000)
            onPositionChanged(newPosition)
        }

        override fun onPlaybackSpeedButtonClicked() {
            RingLogger.info("Delegate to main player, playback button clicked", UI)
            val dialog = PlaybackSpeedDialog()

            context.getFragmentManager()?.let { fragmentManager ->
                dialog.show(fragmentManager, dialog.tag)
            }
        }

        /**
         * Dragging only records analytics at the start; the actual seek happens when dragging
         * stops.
         */
        override fun onStartChangingPosition(position: Long) {
            RingLogger.info("Delegate to main player, start changing progress position: $position", UI)
            playerAnalytics.seekStarted(
                playerItem = AudioSource.currentPlayerItem,
                isPremium = isSubscriptionActive(),
                secPoint = TimeUnit.MILLISECONDS.toSeconds(position),
            )
        }

        override fun onStopChangingPosition(position: Long) {
            RingLogger.info("Delegate to main player, stop changing progress position: $position", UI)
            onPositionChanged(position)
        }

        /**
         * Always records the seek stop. The service seeks only when the player is prepared and the
         * current episode id equals the media id of nowPlaying; otherwise nothing moves.
         */
        private fun onPositionChanged(posInMillis: Long) {
            playerAnalytics.seekStopped(
                playerItem = AudioSource.currentPlayerItem,
                isPremium = isSubscriptionActive(),
                secPoint = TimeUnit.MILLISECONDS.toSeconds(posInMillis),
            )

            AudioSource.currentPlayerItem?.let {
                val item = musicConnection.nowPlaying.value
                val isPrepared = playbackState.state == PlaybackStateCompat.STATE_PLAYING ||
                    playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
                    playbackState.state == PlaybackStateCompat.STATE_PAUSED
                RingLogger.info("MainPlayer position changes posInMillis: $posInMillis. nowPlayingID: ${item?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}, nowPlaying title: ${item?.getString(MediaMetadataCompat.METADATA_KEY_TITLE)}, player is prepared: $isPrepared", UI)
                if (isPrepared && it.episodeId.toString() == item?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)) {
                    MusicServiceCommands.seekTo(musicConnection, posInMillis)

                    // The fullscreen views receive whole seconds here, converted from the
                    // millisecond target.
                    getFullscreenPlayerFragment()?.updateProgressViewsWhenVisible(TimeUnit.MILLISECONDS.toSeconds(posInMillis).toInt())
                }
            }
        }
    }

    /**
     * Registered in setup with NOTIFICATION_INTENT_FILTER. Apart from the play case, which also
     * calls the activity notifier, it records analytics only; the player commands themselves do
     * not go through here.
     */
    inner class NotificationReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            RingLogger.info("Receive broadcast from notification with action: ${intent?.action}", UI)
            when (intent?.action) {
                "com.google.android.exoplayer.play" -> {
                    AudioSource.currentPlayerItem?.let { playerItem ->
                        notifyOnPlay(playerItem, false)
                    }
                }
                "com.google.android.exoplayer.pause" -> {
                    val playerItem = AudioSource.currentPlayerItem
                    // Unlike notifyOnPause, the activity notifier is not called, and a null item
                    // is handed straight to createEvent.
                    playerAnalytics.createEvent(playerItem, isSubscriptionActive())?.let(playerAnalytics::paused)
                }
                "com.google.android.exoplayer.ffwd" -> {
                    AudioSource.currentPlayerItem?.let { playerItem ->
                        playerAnalytics.seekStarted(
                            playerItem = playerItem,
                            isPremium = isSubscriptionActive(),
                            secPoint = playerItem.position,
                        )
                        // TimeUnit turns 15000 ms into 15, which is added to the stored position
                        // and capped at the duration. For example, position 290 with duration 300
                        // gives 300.
                        val newPosition = (playerItem.position + TimeUnit.MILLISECONDS.toSeconds(15000L)).coerceAtMost(playerItem.duration(isSubscriptionActive()))
                        playerAnalytics.seekStopped(
                            playerItem = playerItem,
                            isPremium = isSubscriptionActive(),
                            secPoint = newPosition,
                        )
                    }

                }
                "com.google.android.exoplayer.rewind" -> {
                    AudioSource.currentPlayerItem?.let { playerItem ->
                        playerAnalytics.seekStarted(
                            playerItem = playerItem,
                            isPremium = isSubscriptionActive(),
                            secPoint = playerItem.position,
                        )
                        // The stored position minus 15, floored at 0; for example, 8 becomes 0.
                        val newPosition = (playerItem.position - TimeUnit.MILLISECONDS.toSeconds(15000L)).coerceAtLeast(0L)
                        playerAnalytics.seekStopped(
                            playerItem = playerItem,
                            isPremium = isSubscriptionActive(),
                            secPoint = newPosition,
                        )
                    }
                }
                "com.google.android.exoplayer.prev" -> {
                    // Reported as a seek from the current position to the start.
                    AudioSource.currentPlayerItem?.let { playerItem ->
                        playerAnalytics.seekStarted(
                            playerItem = playerItem,
                            isPremium = isSubscriptionActive(),
                            secPoint = playerItem.position,
                        )
                        playerAnalytics.seekStopped(
                            playerItem = playerItem,
                            isPremium = isSubscriptionActive(),
                            secPoint = 0L,
                        )
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Lists exactly the actions handled in NotificationReceiver; a new action must be added in
         * both places.
         */
        private val NOTIFICATION_INTENT_FILTER = IntentFilter().apply {
            addAction("com.google.android.exoplayer.play")
            addAction("com.google.android.exoplayer.pause")
            addAction("com.google.android.exoplayer.ffwd")
            addAction("com.google.android.exoplayer.rewind")
            addAction("com.google.android.exoplayer.prev")
        }
    }

}
