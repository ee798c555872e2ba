/*
 * Shows a compact player bar for one AudioData item and keeps it in sync with a media session
 * reached through MusicServiceConnection. setup must run first: it subscribes
 * playbackStateObserver and registers a receiver for notification actions, and release undoes
 * both. Each session state change flows through the observer into updatePlayerView. That method
 * swaps the play/pause icon, starts a 100 ms position poll while playing, and starts a 15 s
 * analytics loop. Taps on the bar, the button or the fullscreen dialog's delegate go through
 * updatePlayback or onPositionChanged, which send transport commands and report events to
 * analytics and to the AudioclubPlayerCallback.
 */
package pl.privozo.onetaudio.core.player.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.distinctUntilChanged

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import java.util.concurrent.TimeUnit

import org.koin.core.KoinComponent
import org.koin.core.inject

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.ViewAudioclubPlayerBinding
import pl.privozo.onetaudio.core.internal.analytics.Analytics
import pl.privozo.onetaudio.core.internal.analytics.EventNames
import pl.privozo.onetaudio.core.internal.analytics.EventNames.*
import pl.privozo.onetaudio.core.internal.analytics.logPlayerEvent
import pl.privozo.onetaudio.core.internal.paywall.PaywallService
import pl.privozo.onetaudio.core.internal.paywall.PremiumBottomSheetStateHolder
import pl.privozo.onetaudio.core.player.AudioData
import pl.privozo.onetaudio.core.player.AudioclubAudioSource
import pl.privozo.onetaudio.core.player.UserData
import pl.privozo.onetaudio.core.player.uamp.common.EMPTY_PLAYBACK_STATE
import pl.privozo.onetaudio.core.player.uamp.common.MusicServiceConnection
import pl.privozo.onetaudio.core.player.uamp.common.getPositionInSeconds
import pl.privozo.onetaudio.core.player.uamp.media.PersistentStorage
import pl.privozo.onetaudio.core.player.uamp.media.extensions.currentPlayBackPosition
import pl.privozo.onetaudio.core.player.uamp.media.extensions.isPlayEnabled
import pl.privozo.onetaudio.core.player.uamp.media.extensions.isPlaying
import pl.privozo.onetaudio.core.player.uamp.media.extensions.isPrepared

class AudioclubPlayerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), KoinComponent {

    companion object {

        /**
         * Both intervals are in milliseconds; the position poll runs every 100 ms and the
         * keep-playing/keep-paused analytics loop every 15 s.
         */
        private const val POSITION_UPDATE_INTERVAL_MILLIS = 100L
        private const val PLAYBACK_STATE_UPDATE_INTERVAL_MILLIS = 15000L
        /**
         * The fullscreen dialog is shown under this tag and later found by it in
         * hideFullScreenPlayer, so both places must use the same value.
         */
        private const val AUDIO_CLUB_FULL_SCREEN_PLAY_VIEW_TAG = "AudioclubFullscreenPlayerView"

        /**
         * The receiver built from this filter only logs analytics or notifies the callback; it
         * never sends a transport command itself.
         */
        private val NOTIFICATION_INTENT_FILTER = IntentFilter().apply {
            addAction("com.google.android.exoplayer.play")
            addAction("com.google.android.exoplayer.pause")
            addAction("com.google.android.exoplayer.ffwd")
            addAction("com.google.android.exoplayer.rewind")
            addAction("com.google.android.exoplayer.prev")
        }
    }

    /**
     * Registered in setup and unregistered in release, so those two calls must stay paired.
     */
    private val notificationReceiver = NotificationReceiver()

    private val binding = ViewAudioclubPlayerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Both handlers post to the main looper, so their callbacks can touch the binding's views
     * directly.
     */
    private val checkPlaybackPositionHandler = Handler(Looper.getMainLooper())
    private val checkPlaybackStateHandler = Handler(Looper.getMainLooper())
    private val glide = Glide.with(context)
    private var storage = PersistentStorage.getInstance(context)

    /**
     * These flags stop a second poll loop from being scheduled while one is already pending.
     */
    private var checkPlaybackPositionRunning = false
    private var checkPlaybackStateRunning = false
    private var playbackState = EMPTY_PLAYBACK_STATE
    /**
     * Positions and durations in AudioData are whole seconds, while the session and the fullscreen
     * delegate work in milliseconds.
     */
    private var currentAudioData: AudioData? = null
    private var userData: UserData = UserData()
    private var fullscreenPlayerView: AudioclubFullscreenPlayerView? = null
    private var callback: AudioclubPlayerCallback? = null
    private val premiumBottomSheetStateHolder: PremiumBottomSheetStateHolder by inject()
    private val paywallService: PaywallService by inject()
    /**
     * Holds (within 10 s of the end, item is a fragment, currently playing); onProgressChanged
     * rebuilds it on every progress tick.
     */
    private var showPremiumOfferState = MutableLiveData<Triple<Boolean, Boolean, Boolean>>()

    /**
     * Receives the raw observer value, which may be null, while the playbackState field falls back
     * to EMPTY_PLAYBACK_STATE.
     */
    var playbackStateLiveData = MutableLiveData<PlaybackStateCompat>()
    private var fragmentManager: FragmentManager? = null
    /**
     * Assigned only in setup; every method that uses it fails with an uninitialized-property error
     * if setup was never called.
     */
    private lateinit var musicServiceConnection: MusicServiceConnection

    init {
        binding.root.setOnClickListener { expandPlayer() }
        binding.actionButton.setOnClickListener { updatePlayback(false) }
        // Shows the premium offer once a playing fragment is close to its end.
        showPremiumOfferState.distinctUntilChanged().observeForever { pairs ->
            with(pairs.first && pairs.second && pairs.third) {
                // Because of distinctUntilChanged, this check runs only when the triple changes,
                // so a steady near-end state sets the holder once rather than on every tick.
                if (!paywallService.isSubscriptionActive() && this) {
                    premiumBottomSheetStateHolder.setAfterAutomaticShowUp(true)
                }
            }
        }
    }

    inner class NotificationReceiver : BroadcastReceiver() {

        /**
         * Positions here are seconds taken from currentAudioData, so the seek deltas convert 15000
         * ms to 15 s.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.google.android.exoplayer.play" -> currentAudioData?.let { audioData -> onPlay(audioData, false) }
                "com.google.android.exoplayer.pause" -> logEvent(PODCAST_PAUSED)
                "com.google.android.exoplayer.ffwd" -> currentAudioData?.let { audioData ->
                    logSeekStartedEvent(audioData.position)
                    // The fast-forward target is capped at the duration: position 290 with
                    // duration 300 gives 305, which is logged as 300.
                    logSeekStoppedEvent(
                        (audioData.position + TimeUnit.MILLISECONDS.toSeconds(15000L)).coerceAtMost(
                            audioData.audioDuration
                        )
                    )
                }
                "com.google.android.exoplayer.rewind" -> currentAudioData?.let { audioData ->
                    logSeekStartedEvent(audioData.position)
                    // The rewind target is floored at zero: position 10 gives -5, which is logged
                    // as 0.
                    logSeekStoppedEvent(
                        (audioData.position - TimeUnit.MILLISECONDS.toSeconds(15000L)).coerceAtLeast(
                            0L
                        )
                    )
                }
                "com.google.android.exoplayer.prev" -> currentAudioData?.let { audioData ->
                    logSeekStartedEvent(audioData.position)
                    // The prev action is reported as a seek from the current position back to the
                    // start.
                    logSeekStoppedEvent(0L)
                }
            }
        }
    }

    /**
     * Also registers the broadcast receiver, so calling it twice without release adds a second
     * observer and a second registration.
     */
    fun setup(musicServiceConnection: MusicServiceConnection) {
        this.musicServiceConnection = musicServiceConnection
        this.musicServiceConnection.playbackState.observeForever(playbackStateObserver)

        context.registerReceiver(notificationReceiver, NOTIFICATION_INTENT_FILTER)
    }

    /**
     * Resetting playbackState makes isPlaying return false after release, even before any new
     * state arrives.
     */
    fun release() {
        musicServiceConnection.playbackState.removeObserver(playbackStateObserver)
        playbackState = EMPTY_PLAYBACK_STATE

        context.unregisterReceiver(notificationReceiver)
    }

    fun isPlaying() =
        playbackState.isPlaying

    /**
     * expandPlayer and the fullscreen sync calls do nothing until this has been called, because
     * both the manager and the dialog start as null.
     */
    fun setupFullscreenPlayerView(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
        fullscreenPlayerView = AudioclubFullscreenPlayerView().apply {
            setDelegate(fullscreenPlayerDelegate)
        }
    }

    /**
     * Only when expandPlayer is true does this also toggle playback; otherwise it only refreshes
     * the bar and the stored item.
     */
    fun setAudio(
        data: AudioData,
        userData: UserData,
        expandPlayer: Boolean,
        autoStart: Boolean
    ) {
        this.userData = userData
        bindView(
            data.title,
            data.subtitle,
            data.coverUrl,
            data.audioDuration,
            data.position
        )
        // bindData stores the item before updatePlayback, which returns early while
        // currentAudioData is null.
        bindData(data, expandPlayer)
        if (expandPlayer) {
            updatePlayback(autoStart)
        }
    }


    fun setupPlayerCallback(callback: AudioclubPlayerCallback) {
        this.callback = callback
    }

    fun fullScreenPlayerPresented(): Boolean {
        return fullscreenPlayerView?.isVisible() ?: false
    }

    fun getCurrentPlaybackPosition() = playbackState.currentPlayBackPosition

    /**
     * Each tick converts the session position from ms to seconds, for example 45300 ms to 45, and
     * reschedules itself while the session is playing. The flag is cleared only when a tick sees
     * playback stopped, which lets updatePlayerView start a fresh loop.
     */
    private fun checkPlaybackPosition(): Boolean {
        checkPlaybackPositionRunning = true
        return checkPlaybackPositionHandler.postDelayed({
            val position = playbackState.currentPlayBackPosition / 1000
            binding.progressSeekBar.progress = position.toInt()
            fullscreenPlayerView?.also {
                it.setProgress(position.toInt())
                if (it.isVisible()) {
                    it.bindProgress()
                }
            }
            currentAudioData?.also {
                it.position = position
                onProgressChanged(it)
            }
            if (playbackState.isPlaying) {
                checkPlaybackPosition()
            } else {
                checkPlaybackPositionRunning = false
            }
        }, POSITION_UPDATE_INTERVAL_MILLIS)
    }

    /**
     * Only STATE_PLAYING and STATE_PAUSED reschedule, so any other state ends the loop. A later
     * updatePlayerView call restarts it with no delay.
     */
    private fun checkPlaybackState(delay: Long = PLAYBACK_STATE_UPDATE_INTERVAL_MILLIS) {
        if (checkPlaybackStateRunning) return
        checkPlaybackStateRunning = true
        checkPlaybackStateHandler.postDelayed({
            // The flag is cleared before rescheduling, otherwise the guard above would reject the
            // recursive call.
            checkPlaybackStateRunning = false
            when (playbackState.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    logEvent(PODCAST_KEEP_PLAYING)
                    checkPlaybackState()
                }
                PlaybackStateCompat.STATE_PAUSED -> {
                    logEvent(PODCAST_KEEP_PAUSED)
                    checkPlaybackState()
                }
            }
        }, delay)
    }

    private fun expandPlayer() {
        // The dialog opens on the stored position in seconds, or on 0 when no item is bound.
        fragmentManager?.let { fragmentManager ->
            fullscreenPlayerView?.also { player ->
                val progress = currentAudioData?.position?.toInt() ?: 0
                player.setProgress(progress)
                player.show(fragmentManager, AUDIO_CLUB_FULL_SCREEN_PLAY_VIEW_TAG)
            }
        }
    }

    private fun hideFullScreenPlayer() {
        val fullScreenPlayerFragment = fragmentManager
            ?.findFragmentByTag(AUDIO_CLUB_FULL_SCREEN_PLAY_VIEW_TAG) as? DialogFragment
        fullScreenPlayerFragment?.dismiss()
    }

    /**
     * The defaults are evaluated at call time, so pos follows the audioData argument; without an
     * item nothing is logged.
     */
    private fun logEvent(
        name: EventNames,
        audioData: AudioData? = currentAudioData,
        pos: Long = audioData?.position ?: 0
    ) {
        if (audioData != null) {
            Analytics.logPlayerEvent(name, audioData, userData, pos)
        }
    }

    /**
     * Seek events always log seconds; delegate callers pass milliseconds with MILLISECONDS, so
     * 295000 is logged as 295.
     */
    private fun logSeekStartedEvent(position: Long, unit: TimeUnit = TimeUnit.SECONDS) {
        logEvent(PODCAST_SEEK_STARTED, pos = unit.toSeconds(position))
    }

    private fun logSeekStoppedEvent(position: Long, unit: TimeUnit = TimeUnit.SECONDS) {
        logEvent(PODCAST_SEEK_STOPPED, pos = unit.toSeconds(position))
    }

    /**
     * The event is chosen in order: an autostart wins, then a zero position counts as a fresh
     * start, and anything else is a resume.
     */
    private fun onPlay(audioData: AudioData, autoStart: Boolean) {
        logEvent(
            when {
                autoStart -> PODCAST_PLAYING_AUTOSTART
                audioData.position == 0L -> PODCAST_PLAYING_START
                else -> PODCAST_PLAYING
            },
            audioData
        )
        callback?.onPlay(audioData)
    }

    private fun onPlayAgain(audioData: AudioData) {
        callback?.onPlayAgain(audioData)
    }

    private fun onPause(audioData: AudioData) {
        logEvent(
            name = PODCAST_PAUSED,
            audioData = audioData
        )
        callback?.onPause(audioData)
    }

    /**
     * Example for the first flag: duration 300 and position 291 leave 9 s, which is within the 10
     * s window. postValue delivers on the main thread, so several quick posts may arrive as only
     * the last one.
     */
    private fun onProgressChanged(audioData: AudioData) {
        callback?.onProgressChanged(audioData)
        showPremiumOfferState.postValue(
            Triple(
                audioData.audioDuration - audioData.position <= 10L,
                audioData.isFragment,
                playbackState.isPlaying
            )
        )
    }

    private fun onStopped(audioData: AudioData) {
        logEvent(
            name = PODCAST_PLAYING_END,
            audioData = audioData
        )
        callback?.onStopped(audioData)
    }

    /**
     * Works as a toggle. If the session already holds this item, identified by media id and
     * playing or prepared, it pauses or resumes it; otherwise it starts the item by id.
     * setMediaMetadata comes first so the source has the item's metadata before the session is
     * asked to play it.
     */
    private fun updatePlayback(autoStart: Boolean) {
        val audioData = currentAudioData ?: return
        AudioclubAudioSource.setMediaMetadata(
            audioData.id,
            audioData.title,
            audioData.subtitle,
            audioData.coverUrl,
            audioData.audioUrl,
            audioData.audioDuration,
            audioData.position
        )
        val mediaMetadata = musicServiceConnection.nowPlaying.value
        val transportControls = musicServiceConnection.transportControls
        // This local shadows the playbackState field and reads the session's latest value instead.
        val playbackState = musicServiceConnection.playbackState.value

        // Elvis binds tighter than ||, so a null state counts as neither playing nor prepared.
        val playEnabled = playbackState?.isPlaying ?: false ||
                playbackState?.isPrepared ?: false

        val isPlayer = playEnabled &&
                audioData.id.toString() == mediaMetadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        if (isPlayer) {
            musicServiceConnection.playbackState.value?.let { state ->
                when {
                    state.isPlaying -> {
                        transportControls.pause()
                        // Before the callback runs, the item's position is refreshed from the
                        // session, in seconds.
                        audioData.position = state.getPositionInSeconds()
                        onPause(audioData)
                    }
                    state.isPlayEnabled -> {
                        transportControls.play()
                        audioData.position = state.getPositionInSeconds()
                        onPlay(audioData, autoStart)
                        onPlayAgain(audioData)
                    }
                    else -> {
                        Log.w(
                            "audioklub",
                            "Playable item clicked but neither play nor pause are enabled! " +
                                    "(mediaId=${audioData.id})"
                        )
                    }
                }
            }
        } else {
            onPlay(audioData, autoStart)
            transportControls.playFromMediaId(audioData.id.toString(), null)
        }
        // Stores the item again because the same object was mutated above.
        currentAudioData = audioData
    }

    /**
     * Runs on every session state change, after the observer has stored the new state.
     */
    private fun updatePlayerView(playbackState: PlaybackStateCompat) {
        when {
            playbackState.isPlaying -> {
                binding.actionButton.setImageResource(R.drawable.ic_ac_player_pause)
                if (!checkPlaybackPositionRunning) {
                    checkPlaybackPosition()
                }
            }
            else -> binding.actionButton.setImageResource(R.drawable.ic_ac_player_play)
        }
        fullscreenPlayerView?.also {
            it.setPlaying(playbackState.isPlaying)
            if (playbackState.isPlaying) {
                it.setPlayImmediately(true)
            }
            if (it.isVisible()) {
                it.bindPlayerState()
            }
        }

        // The zero delay makes the first keep-playing or keep-paused event fire right away, unless
        // a loop is already pending.
        checkPlaybackState(0L)
    }

    /**
     * The seek bar works in seconds, because its max is the duration and its progress is the
     * position.
     */
    private fun bindView(title: String?, subtitle: String?, coverUrl: String?, audioDuration: Long, playbackPosition: Long) {

        binding.titleTextView.text = title
        binding.subtitleTextView.text = subtitle
        // Clearing the image for a blank URL stops a previous item's cover from staying visible.
        if (coverUrl.isNullOrBlank()) {
            glide.clear(binding.coverImageView)
        } else {
            with(
                glide.load(coverUrl)
                    .transform(
                        CenterCrop(),
                        RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.audioclub_player_small_cover_corner_radius))
                    )
            ) {
                into(binding.coverImageView)
            }
        }
        binding.progressSeekBar.max = audioDuration.toInt()
        binding.progressSeekBar.progress = playbackPosition.toInt()
        binding.root.visibility = VISIBLE
    }

    /**
     * Only hides the bar; the session keeps playing.
     */
    fun hidePlayer() {
        binding.root.visibility = GONE
        fullscreenPlayerView?.setProgress(1)
    }

    private val fullscreenPlayerDelegate = object : AudioclubFullscreenPlayerView.Delegate {
        override fun onPlayClicked() = updatePlayback(false)

        override fun onFastForwardClicked() {
            // Positions here are in milliseconds; the target is capped at the duration in ms:
            // 295000 with a 300 s item gives 300000.
            val position = playbackState.currentPlayBackPosition
            val newPosition = currentAudioData?.let { audioData ->
                (position + 15000L).coerceAtMost(TimeUnit.SECONDS.toMillis(audioData.audioDuration))
            } ?: (position + 15000L)
            logSeekStartedEvent(position, TimeUnit.MILLISECONDS)
            onPositionChanged(newPosition)
        }

        override fun onRewindClicked() {
            val position = playbackState.currentPlayBackPosition
            // Rewinding floors the target at zero, so 9000 ms becomes 0.
            val newPosition = (position - 15000L).coerceAtLeast(0L)
            logSeekStartedEvent(position, TimeUnit.MILLISECONDS)
            onPositionChanged(newPosition)
        }

        override fun onStartChangingPosition(position: Long) {
            logSeekStartedEvent(position, TimeUnit.MILLISECONDS)
        }

        override fun onStopChangingPosition(position: Long) {
            onPositionChanged(position)
        }

        // The seek-stopped event is always logged, but the session only seeks when it currently
        // holds this item; the dialog's progress is then updated in seconds.
        private fun onPositionChanged(position: Long) {
            logSeekStoppedEvent(position, TimeUnit.MILLISECONDS)
            currentAudioData?.apply {
                with(musicServiceConnection) {
                    val mediaMetadata = nowPlaying.value
                    val transportControls = transportControls

                    // Inside with, this name resolves to the connection's LiveData, not the view's
                    // field.
                    val playbackState = playbackState.value
                    val isPlaying = playbackState?.isPlaying ?: false ||
                            playbackState?.isPrepared ?: false

                    val isPlayer = isPlaying &&
                            id.toString() == mediaMetadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                    if (isPlayer) {
                        transportControls.seekTo(position)
                        fullscreenPlayerView?.apply {
                            setProgress(TimeUnit.MILLISECONDS.toSeconds(position).toInt())
                            if (isVisible()) {
                                bindProgress()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Also calls onProgressChanged, so the callback and the premium-offer state see the new item
     * right away.
     */
    private fun bindData(audioData: AudioData?, playImmediately: Boolean) {
        currentAudioData = audioData
        audioData?.let { onProgressChanged(it) }
        fullscreenPlayerView?.also {
            it.setCurrentAudioData(currentAudioData)
            it.setPlayImmediately(playImmediately)
            if (it.isVisible()) {
                it.bindData()
            }
        }
    }

    /**
     * onStopped fires for every emitted state that is STATE_STOPPED while an item is bound, before
     * listeners and the view are updated.
     */
    private val playbackStateObserver = Observer<PlaybackStateCompat> {
        playbackState = it ?: EMPTY_PLAYBACK_STATE

        currentAudioData?.also { audioData ->
            if (playbackState.state == PlaybackStateCompat.STATE_STOPPED) {
                onStopped(audioData)
            }
        }
        playbackStateLiveData.value = it
        updatePlayerView(playbackState)
    }

    /**
     * Sends turn_off, removes the recent song from storage and closes the fullscreen dialog.
     */
    fun stopPlayer() {
        musicServiceConnection.sendCommand("turn_off", null)
        storage.removeRecentSong()
        hideFullScreenPlayer()
    }
    /**
     * Stops the transport and sends turn_off, but keeps the stored recent song and leaves the
     * dialog open.
     */
    fun stopPlaying() {
        musicServiceConnection.transportControls.stop()
        musicServiceConnection.sendCommand("turn_off", null)
    }
    fun startPlaying() {
        musicServiceConnection.transportControls.play()
    }
}
