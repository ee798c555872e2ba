/*
 * AudioSource is one shared holder for the player's state: the current item, the next item,
 * playback speed, radio title and cover, and a cached downloaded-episode record, each exposed
 * through LiveData or getters. Setting the current item with a completion looks up a downloaded
 * copy on IO and then runs the completion on Main. mediaMetadata and the URL derived from it
 * combine the item with that cached record and the subscription state. The next item comes from
 * the local download order when the current item is downloaded, and otherwise from the remote
 * queue for the account email. From initialization on, a Timer fires every 15 seconds and the
 * observer sends keep-playing or keep-paused analytics.
 */
package pl.privozo.onetaudio.core.player

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.evrolio.logger.RingLogger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import java.util.Timer
import java.util.TimerTask

import pl.privozo.onetaudio.core.data.local.DownloadStatus
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.local.DownloadedEpisodeDao
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeRemoteDataSource
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.analytics.PlayerAnalytics
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.player.uamp.common.EMPTY_PLAYBACK_STATE
import pl.privozo.onetaudio.core.player.uamp.common.MusicServiceConnection
import pl.privozo.onetaudio.core.radio.model.Radio
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

object AudioSource: KoinComponent {

    // `daos` and services injected lazily via Koin
    private val paywallService: PaywallService by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val playerAnalytics: PlayerAnalytics by inject()
    private val musicConnection: MusicServiceConnection by inject()
    private val episodeRemoteDataSource: EpisodeRemoteDataSource by inject()
    private val accountService: AccountService by inject()
    private val downloadedEpisodeDao: DownloadedEpisodeDao by inject()
    private val radioStatusHolder: RadioStatusHolder by inject()

    // flag to indicate if playing is paused by a user
    var playbackPausedByUser: Boolean = false

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope, so later launches
     * still run.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    // Audio Source
    private val currentPlayerItemLiveData: MutableLiveData<PlayerItem?> = MutableLiveData(null)

    private val currentRadioTitleLiveData : MutableLiveData<String?> = MutableLiveData(null)

    private var currentCoverImageURLLiveData: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * Reads the stored podcast speed once, when the object is first initialized, which also
     * resolves the lazily injected settings repository at that point.
     */
    private var _currentPlaybackSpeedLiveData: MutableLiveData<Float> = MutableLiveData( settingsRepository.getPodcastSpeed() )
    val currentPlaybackSpeedLiveData: LiveData<Float> get() = _currentPlaybackSpeedLiveData

    private val nextPlayerItemMutableLiveData: MutableLiveData<PlayerItem?> = MutableLiveData(null)
    val nextPlayerItemLiveData: LiveData<PlayerItem?> get() = nextPlayerItemMutableLiveData

    val currentPlayerItem: PlayerItem? get() = currentPlayerItemLiveData.value

    // id of the currently set media
    val id: Long? get() = currentPlayerItem?.episodeId

    // when playing a media, READ-ONLY useful property
    val mediaMetadata: MediaMetadataCompat? get() = currentPlayerItem?.getMediaMetadata(
        isSubscriptionActive,
        currentDownloadedEpisode
    )

    val currentAudioUrl: String? get() = mediaMetadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)

    // Long.MIN_VALUE + 1 marks an unknown position
    val positionInMs: Long get() = currentPlayerItem?.let {
        // The stored position is multiplied by 1000, so it is taken as seconds: 90 gives 90000 ms.
        // Zero or negative positions give the same marker as a missing item.
        if (it.position > 0L) it.position * 1000 else -9223372036854775807L
    } ?: -9223372036854775807L

    // Check whether current AudioSource item is radio
    val isRadio: Boolean get() = id == Long.MAX_VALUE

    // Check whether current AudioSource item is set
    fun isSet(): Boolean {
        // A null item or an episodeId of 0 or less counts as not set; a radio item, with
        // Long.MAX_VALUE, counts as set.
        return currentPlayerItem?.let { it.episodeId > 0 } ?: run { false }
    }

    /**
     * Falls back to 1f while the LiveData holds no value. Because setters use postValue, a read
     * straight after a change may still return the old speed.
     */
    val currentPlaybackSpeed: Float get() =
        _currentPlaybackSpeedLiveData.value ?: 1f

    fun restorePlaybackSpeed() {
        // Radio always restores to 1x, while podcasts take the persisted speed.
        val speed = if( currentPlayerItem?.isRadio == true ) 1f else settingsRepository.getPodcastSpeed()
        _currentPlaybackSpeedLiveData.postValue(speed)
    }

    fun setCurrentPlaybackSpeed(value: Float) {
        // Only non-radio speed changes are persisted, so a radio change does not overwrite the
        // saved podcast speed. With no current item the value is still saved.
        if( currentPlayerItem?.isRadio != true ) {
            settingsRepository.setPodcastSpeed(value)
        }
        _currentPlaybackSpeedLiveData.postValue(value)
    }

    // Checking if the user has an active subscription
    private val isSubscriptionActive get() = paywallService.isSubscriptionActive()

    /**
     * Written only by the two-argument setCurrentPlayerItem after its DAO lookup, and read by
     * mediaMetadata; the one-argument overload leaves it untouched.
     */
    private var currentDownloadedEpisode: DownloadedEpisode? = null

    fun setNextPlayerItem(playerItem: PlayerItem) { nextPlayerItemMutableLiveData.value = playerItem }

    /**
     * Writes nextPlayerItem with setValue on the calling thread and later from Main coroutines, so
     * it must be called on the main thread.
     */
    fun updateNextPlayerItem() {
        val currentPlayerItem = this.currentPlayerItem

        if (currentPlayerItem == null) {
            nextPlayerItemMutableLiveData.value = null
            return
        }

        // Evaluated at call time, so it uses the subscription state current at that moment.
        fun isFragment(): Boolean { return currentPlayerItem.isFragment(paywallService.isSubscriptionActive()) }

        if (isFragment()) {
            nextPlayerItemMutableLiveData.value = null
        }
        else {
            scope.launch(Dispatchers.IO) {
                // A downloaded current item takes its successor from the local download list on
                // Main, without any network call.
                if ( currentPlayerItem.isAudioSourceDownloaded() ) {
                    launch(Dispatchers.Main) {
                        val nextItem = getNextDownloadedPlayerItem()
                        nextPlayerItemMutableLiveData.value = nextItem
                    }
                    return@launch
                }
                try {
                    // Only for non-fragments
                    accountService.getEmail()?.let {
                        // Requires an account email; without one, the exception below is caught
                        // and the next item is cleared.
                        val queueResponse = episodeRemoteDataSource.getNextEpisodeDetailsFromQueue(it, currentPlayerItem.episodeId)

                        queueResponse?.let { queue ->
                            launch(Dispatchers.Main) {
                                // The response body is read on Main, and a missing body or missing
                                // data also leaves the next item null.
                                val episodeDetailsDto = queue.body()
                                val playerItem = episodeDetailsDto?.data?.let { episode -> episode.toPlayerItem }
                                nextPlayerItemMutableLiveData.value = playerItem
                            }
                        } ?: throw Exception("User is not logged in")
                    } ?: throw Exception("User is not logged in")
                }
                catch (ex: Exception) {
                    // Any failure in the remote path logs a warning and clears the next item, so
                    // observers never keep a stale successor.
                    launch(Dispatchers.Main) {
                        RingLogger.warning("AudioSource.getNextPlayerItem: Unable to get next player item: $ex", OnetAudioRingLogCategory.PLAYER)
                        nextPlayerItemMutableLiveData.value = null
                    }
                }
            }
        }
    }

    private suspend fun getNextDownloadedPlayerItem(): PlayerItem? {
        val downloadedEpisodes = downloadedEpisodeDao.getAll()
        val currentEpisodeIndex = downloadedEpisodes.indexOfFirst { it.episodeId == currentPlayerItem?.episodeId }
        val nextEpisodeIndex = currentEpisodeIndex + 1
        // The next item is the one after the current item in DAO order. With 3 downloads and the
        // current at index 2, next is 3, which is beyond the list, so null; a current item not in
        // the list gives -1 + 1 = 0, also null.
        if( nextEpisodeIndex == 0 || nextEpisodeIndex >= downloadedEpisodes.size ) { return null }
        val nextEpisode: DownloadedEpisode = downloadedEpisodes[nextEpisodeIndex]
        return nextEpisode.toPlayerItem()
    }

    // The property related to the currently handled playback state taken from the Music Service Connection.
    private val playbackState: PlaybackStateCompat get() =
        musicConnection.playbackState.value ?: EMPTY_PLAYBACK_STATE

    /**
     * Takes the cover from the radio the status holder currently reports, and both values are
     * posted, so observers see them asynchronously.
     */
    fun updateMetaForRadio(newTitle: String) {
        setCurrentRadioTitle(newTitle)
        setCurrentCoverImageURL(radioStatusHolder.currentRadio?.coverImageUrl)
    }

    private fun setCurrentRadioTitle(value: String?) {
        currentRadioTitleLiveData.postValue(value)
    }

    private fun setCurrentCoverImageURL(value: String?) {
        currentCoverImageURLLiveData.postValue(value)
    }

    fun setCurrentPlayerItem(value: PlayerItem?) {
        // Uses setValue, so it must run on the main thread. It does not refresh
        // currentDownloadedEpisode.
        currentPlayerItemLiveData.value = value
    }

    fun setCurrentPlayerItem(value: PlayerItem?, completion: (()->Unit)?) {
        setCurrentPlayerItem(value)

        scope.launch(Dispatchers.IO) {
            // Re-reads the item inside the coroutine, so if another set happens first, the lookup
            // uses the newest item.
            val currentPlayerItemCopy = currentPlayerItem

            currentPlayerItemCopy?.let {
                try {
                    // Matches only records with DOWNLOADED status; a null result clears the cache
                    // for this item.
                    currentDownloadedEpisode = downloadedEpisodeDao.getByEpisodeWithIdAndStatus(it.episodeId, DownloadStatus.DOWNLOADED)
                }
                catch (ex: Exception) {
                    RingLogger.error("AudioSource.setCurrentPlayerItem: Unable to get downloaded episode $ex", OnetAudioRingLogCategory.PLAYER)
                }
            }
            // The completion runs on Main after the lookup, even when the item is null or the
            // lookup threw.
            launch(Dispatchers.Main) {
                completion?.invoke()
            }
        }
    }

    private fun setupCheckPlaybackStateCounting() {
        // observe timer timed out event and call analytics event
        checkPlaybackStateCountingLiveData.observeForever {
            // On each tick, a playing state reports keep-playing. A paused state reports only when
            // the user paused. Any other state, or a null event from createEvent, sends nothing.
            if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                val data = playerAnalytics.createEvent(currentPlayerItem, isSubscriptionActive)
                if (data != null) {
                    playerAnalytics.keepPlaying(data)
                }
            }
            else if (playbackState.state == PlaybackStateCompat.STATE_PAUSED && playbackPausedByUser) {
                val data = playerAnalytics.createEvent(currentPlayerItem, isSubscriptionActive)
                if (data != null) {
                    playerAnalytics.keepPaused(data)
                }
            }
        }

        // set timer scheduled every 15 seconds
        checkPlaybackStateCountingTimer.scheduleAtFixedRate(
            checkPlaybackStateCountingTimerTask,
            // first counting period
            0,
            // following periods
            1000 * 15
        )
    }
    /**
     * Property initializers and the init block run in source order, so these three fields exist
     * before init calls the setup. Placing init above them would leave them null at that call.
     */
    private val checkPlaybackStateCountingTimer = Timer()
    val checkPlaybackStateCountingLiveData = MutableLiveData<Unit>()
    private val checkPlaybackStateCountingTimerTask = object : TimerTask() {
        override fun run() {
            // Runs on the Timer's background thread, so it must use postValue; the observer then
            // runs on the main thread.
            checkPlaybackStateCountingLiveData.postValue(Unit)
        }
    }

    init {
        setupCheckPlaybackStateCounting()
    }
}
