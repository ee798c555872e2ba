/*
 * Bridges the external audio player's playback and queue callbacks to the app's repositories and
 * UI streams. The player calls onPlaybackState and onPlayerUserEvent, which route to handlers that
 * publish the now-playing id, keep the stored current item, radio status and premium-banner flag
 * in step, and persist progress through saveItemAndUpdateState and then updatePlaybackState.
 * Repository work and error emission run in a main-thread supervisor scope, so one failing launch
 * does not cancel the others. Subscription changes observed from init clear the user queue and set
 * queue visibility. Callbacks share shouldEmitShowTemplate, lastFullyPlayedId and
 * lastPlaybackSyncState.
 */
package pl.privozo.onetaudio.core.player

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent
import com.evrolio.audioplayer.internal.EvroLioAudioPlayerEventListener
import com.evrolio.audioplayer.internal.service.MediaStateError
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.local.LastPlaybackSyncState
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.isRadio
import pl.privozo.onetaudio.core.ui.toPlayerItem
import pl.privozo.onetaudio.core.ui.base.BannerNotificationsInterface
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import pl.privozo.onetaudio.core.utils.SingleLiveEvent

/**
 * Dependencies are resolved lazily through Koin, but init reads paywallService and accountService,
 * so those two are resolved at construction.
 */
class MusicServiceConnection : EvroLioAudioPlayerEventListener, KoinComponent {
    // Started playing (our state) id
    val nowPlaying = MutableLiveData<String?>("")

    /**
     * Playback state is checked for each value as it arrives, so a pause by itself does not
     * re-emit; a value arriving while the player is paused becomes null.
     */
    val nowPlayingFlow = nowPlaying.asFlow().map {
        if (isPlaying().not()) null else it
    }

    /**
     * Carries add and remove queue actions for banner notifications; it is set from the coroutines
     * in onPlayerUserEvent.
     */
    val singleLiveEvent = SingleLiveEvent<BannerNotificationsInterface.Action>()

    // Premium banner
    val showPremiumBanner = SingleLiveEvent<Boolean>()
    /**
     * Limits the premium banner to one showing per approach to the end. tryToShowTemplate clears
     * it after showing, and onAudioReady or progress farther than the threshold from the end sets
     * it again.
     */
    private var shouldEmitShowTemplate = true

    /**
     * With no replay or buffer, emit drops the value when nobody collects and suspends while
     * collectors are busy.
     */
    private val _playerErrorSharedFlow = MutableSharedFlow<MediaStateError>()
    val playerErrorSharedFlow = _playerErrorSharedFlow.asSharedFlow()

    private val serviceJob = SupervisorJob()
    /**
     * The main dispatcher lets launched blocks set LiveData values directly, because setValue must
     * run on the main thread.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    private val audioPlayerWrapper: AudioPlayerWrapper by inject()
    private val accountService: AccountService by inject()
    private val playStateRepository: PlayStateRepository by inject()
    private val queueRepository: QueueRepository by inject()
    private val paywallService: PaywallService by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val radioStatusHolder: RadioStatusHolder by inject()

    /**
     * An id of 0 means no episode is marked. Every progress tick resets it, so it only affects the
     * Playing event that comes before progress resumes.
     */
    private var lastFullyPlayedId: Long = 0
    /**
     * updatePlaybackState reads this through shouldSyncLocal and shouldSyncRemote to decide
     * whether an update reaches local and remote storage.
     */
    private var lastPlaybackSyncState = LastPlaybackSyncState(0L, 0L, 0L)

    init {
        RingLogger.info("MusicServiceConnection init", OnetAudioRingLogCategory.PLAYER)
        // This runs on every subscription status change. A null or inactive status, or a
        // logged-out user, resets the queue timestamp to 0 and empties the player's user queue.
        paywallService.subscriptionStatus.observeForever { status ->
            val audioPlayer = EvroLioAudioPlayer.shared
            if (status?.isActive() != true || !accountService.isLogged()) {
                RingLogger.info(
                    "User is not logged or has no subscription, stopping player",
                    OnetAudioRingLogCategory.PLAYER
                )
                queueRepository.setPlayerQueueUpdatedAt(0)
                audioPlayer.clearUserQueue()
            }
            // The queue is shown only for external or in-app-converted statuses; a null status
            // hides it.
            audioPlayer.toggleQueueVisibility(status?.isExternalType == true || status?.isInAppConverted == true) // toggle queue visibility in the player
        }
    }

    fun isFullScreenPlayerVisible(): Boolean =
        EvroLioAudioPlayer.shared.isFullScreenPlayerVisible

    fun getPlayingId() = EvroLioAudioPlayer.shared.getCurrentlyPlayingId()

    fun isPlaying() =
        EvroLioAudioPlayer.shared.isCurrentlyPlaying

    /**
     * This is the single entry point for player state; each variant goes to its own handler.
     */
    override fun onPlaybackState(state: EvroLioAudioPlaybackState) {
        RingLogger.info("Playback state: $state", OnetAudioRingLogCategory.PLAYER)
        when (state) {
            is EvroLioAudioPlaybackState.Playing -> onAudioPlaying(state)
            is EvroLioAudioPlaybackState.Progress -> onAudioProgress(state)
            is EvroLioAudioPlaybackState.Ready -> onAudioReady(state)
            is EvroLioAudioPlaybackState.Ended -> onAudioEnded(state.item)
            is EvroLioAudioPlaybackState.MetadataChanged -> {
                // A null title is ignored. Otherwise only the title changes and the current stream
                // name is kept.
                state.title?.let {
                    radioStatusHolder.updateMetadata(
                        it,
                        radioStatusHolder.streamName
                    )
                }
            }

            is EvroLioAudioPlaybackState.Error -> {
                // Emitting is launched because it can suspend and this callback cannot.
                serviceScope.launch { _playerErrorSharedFlow.emit(state.mediaStateError) }
            }

            // Other states need no handling here
            else -> Unit
        }
    }

    private fun onAudioEnded(item: EvroLioAudioPlayerItem) {
        RingLogger.info("Audio ended", OnetAudioRingLogCategory.PLAYER)
        updateEpisodeAsFullyPlayed(item)
    }

    private fun onAudioReady(state: EvroLioAudioPlaybackState.Ready) {
        RingLogger.info("Audio ready", OnetAudioRingLogCategory.PLAYER)
        // A new item sets the banner flag again, so a fragment can trigger the banner again.
        shouldEmitShowTemplate = true

        nowPlaying.value = state.item?.id
        // The item the player moved to becomes the stored current item; one the app stored when it
        // started it is kept, as it carries more than the player's item.
        state.item?.takeIf { it.id != audioPlayerWrapper.currentPlayerItem?.episodeId?.toString() }
            ?.let { audioPlayerWrapper.currentPlayerItem = it.toPlayerItem() }

        // Radio status is stopped first and then rebuilt from the item, so a non-radio item leaves
        // it stopped.
        radioStatusHolder.onRadioStopped()
        setupStreamNameWhenRadio(state)
        audioPlayerWrapper.currentPlayerItem?.let {
            if (it.isRadio()) {
                // A missing subtitle becomes an empty stream name.
                radioStatusHolder.updateStreamData(it.subtitlePodcastTitle ?: "", it.title)
            }
        }

        // A queued item is removed once it is ready. For example, id "123" with wasInQueue true
        // removes 123, while a non-numeric id or wasInQueue false removes nothing.
        serviceScope.launch {
            state.item?.id?.toLongOrNull()?.let {
                if (state.wasInQueue) {
                    it
                } else {
                    null
                }
            }?.let {
                queueRepository.removeFromPlayerQueue(it)
            }
        }
    }

    private fun onAudioProgress(state: EvroLioAudioPlaybackState.Progress) {
        RingLogger.info("Audio progress", OnetAudioRingLogCategory.PLAYER)
        // Any progress ends the window in which the last fully played episode skips a forced sync.
        lastFullyPlayedId = 0
        // Progress and duration are in milliseconds. With duration 600000 and progress 590000,
        // 10000 remains, and the flag is set again only if that exceeds the threshold.
        val currentTimeBeforeEndOfTrack = state.duration - state.progress
        if (currentTimeBeforeEndOfTrack > Config.audioConfiguration.timeBeforeEndOfFragmentToShowBanner) {
            shouldEmitShowTemplate = true
        }
        audioPlayerWrapper.currentPlayerItem?.let { currentItem ->
            val itemSaved = currentItem.copy(
                position = state.progress / 1000
            )
            // Ticks flagged onReadyState are not saved, but they can still trigger the banner
            // below.
            if (!state.onReadyState) {
                saveItemAndUpdateState(
                    playerItem = itemSaved,
                    forcePlaybackStateSync = false
                )
            }
            // Whether the item is a fragment depends on the current subscription status, so the
            // same item can count as a fragment for one user and not for another.
            tryToShowTemplate(
                progress = state.progress,
                duration = state.duration,
                isFragment = itemSaved.isFragment(isSubscriptionActive = paywallService.isSubscriptionActive())
            )
        }
    }

    private fun onAudioPlaying(state: EvroLioAudioPlaybackState.Playing) {
        RingLogger.info("Audio playing", OnetAudioRingLogCategory.PLAYER)
        // The id comes from the Playing event itself rather than from the stored item.
        nowPlaying.value = state.id
        audioPlayerWrapper.currentPlayerItem?.let { currentItem ->
            if (currentItem.isRadio()) {
                // This reads the player's live flag, not the event, to decide between playing and
                // paused.
                if (isPlaying()) {
                    radioStatusHolder.onRadioPlaying()
                } else {
                    radioStatusHolder.onRadioPaused()
                }
            }

            // At progress 0 nothing is saved, so the start of playback never overwrites a stored
            // position.
            if (state.progress > 0L) currentItem else null
        }?.let { playerItem ->
            val itemSaved = playerItem.copy(
                position = state.progress / 1000
            )
            // Position is stored in whole seconds: progress 125400 gives 125.
            saveItemAndUpdateState(
                playerItem = itemSaved,
                forcePlaybackStateSync = getForcePlaybackStateSyncForAudioPlaying(playerItem.episodeId)
            )
        }
    }

    /**
     * All handling runs in serviceScope on the main thread, so singleLiveEvent can be set directly
     * inside each branch.
     */
    override fun onPlayerUserEvent(event: EvroLioAudioPlayerUserEvent) {
        serviceScope.launch {
            when (event) {
                is EvroLioAudioPlayerUserEvent.RemoveAllFromQueue -> {
                    RingLogger.info("Remove all from queue", OnetAudioRingLogCategory.PLAYER)
                    queueRepository.clearPlayerQueue()
                    singleLiveEvent.value = BannerNotificationsInterface.Action.RemoveFromQueue
                }

                is EvroLioAudioPlayerUserEvent.RemoveFromQueue -> {
                    RingLogger.info("Remove from queue", OnetAudioRingLogCategory.PLAYER)

                    val queuedId = event.id.toLongOrNull()
                    // The repository update and banner are skipped when the player reports its
                    // user queue as cleared or when the id is not numeric.
                    if (!event.isUserQueueCleared && queuedId != null) {
                        queueRepository.removeFromPlayerQueue(queuedId)
                        singleLiveEvent.value =
                            BannerNotificationsInterface.Action.RemoveFromQueue
                    }
                }

                is EvroLioAudioPlayerUserEvent.AddToQueue -> {
                    // A non-numeric id is ignored without a log entry or banner.
                    event.item.id.toLongOrNull()?.let {
                        RingLogger.info("Add to queue", OnetAudioRingLogCategory.PLAYER)
                        queueRepository.addToPlayerQueue(it)
                        singleLiveEvent.value = BannerNotificationsInterface.Action.AddToQueue
                    }
                }

                is EvroLioAudioPlayerUserEvent.QueueItemMoved -> {
                    RingLogger.info("Move item in queue", OnetAudioRingLogCategory.PLAYER)
                    // Positions are passed through exactly as the player reports them.
                    queueRepository.moveEpisodeInQueue(
                        from = event.oldPosition,
                        to = event.newPosition,
                    )
                }

                is EvroLioAudioPlayerUserEvent.PlayPause -> {
                    RingLogger.info("Play/Pause", OnetAudioRingLogCategory.PLAYER)
                    // Radio is marked playing only when the player plays and the stored item is
                    // radio; every other case, non-radio items included, marks it paused.
                    if (isPlaying() && audioPlayerWrapper.currentPlayerItem.isRadio()) {
                        radioStatusHolder.onRadioPlaying()
                    } else {
                        radioStatusHolder.onRadioPaused()
                    }
                }

                // Other events need no handling here
                else -> Unit
            }
        }
    }

    private fun getForcePlaybackStateSyncForAudioPlaying(episodeId: Long): Boolean {
        // Returns true unless the id matches the last fully played one; while that field is 0, any
        // real id gives true. The log shows the stored id, not the result.
        return (episodeId != lastFullyPlayedId)
            .also {
                RingLogger.debug("Force playback state sync when audio is playing change value = $lastFullyPlayedId")
            }
    }

    private fun setupStreamNameWhenRadio(state: EvroLioAudioPlaybackState.Ready) {
        RingLogger.info("Setup stream name when radio", OnetAudioRingLogCategory.PLAYER)
        // The player item's series title becomes the stream name with an empty title; onAudioReady
        // may then replace this with data from the stored item.
        if (state.item?.mediaType == "radio") {
            val streamTitle = state.item?.seriesTitle ?: ""
            radioStatusHolder.updateStreamData(streamTitle, "")
        }
    }

    private fun tryToShowTemplate(progress: Long, duration: Long, isFragment: Boolean) {
        RingLogger.info("Try to show template", OnetAudioRingLogCategory.PLAYER)
        val currentTimeBeforeEndOfTrack = duration - progress
        // The banner needs all of these together: the remaining time is at or below the threshold,
        // the flag is set, the player is playing and the item is a fragment.
        val showBannerTrigger =
            currentTimeBeforeEndOfTrack <= Config.audioConfiguration.timeBeforeEndOfFragmentToShowBanner && shouldEmitShowTemplate
        if (showBannerTrigger && isPlaying() && isFragment) {
            shouldEmitShowTemplate = false
            showPremiumBanner.value = true
        }
    }

    /**
     * Returns the launched Job. The final progress is stored in seconds as fully played, for
     * example 1805999 ms gives 1805, and both syncs are always requested.
     */
    private fun updateEpisodeAsFullyPlayed(item: EvroLioAudioPlayerItem) = serviceScope.launch {
        RingLogger.info("Update episode as fully played", OnetAudioRingLogCategory.PLAYER)
        val durationInSeconds = item.progressInMs / 1000
        // This uses the player item's own fragment flag, not the subscription-based check that
        // updatePlaybackState uses.
        if (item.isFragment || item.mediaType == "radio") {
            RingLogger.info(
                "Don't update episode state - it is radio or fragment",
                OnetAudioRingLogCategory.PLAYER
            )
            return@launch
        }
        playStateRepository.getUpdatedEpisodeState(
            episodeId = item.id.toLong(),
            progress = durationInSeconds,
            fullyPlayed = true,
            shouldSyncLocal = true,
            shouldSyncRemote = true,
        )
    }

    /**
     * The update is skipped unless the item's id, as a string, equals the player's current id, for
     * example 42 against "42". Fragments and radio are skipped as well.
     */
    private fun updatePlaybackState(
        item: PlayerItem,
        forcePlaybackStateSync: Boolean,
        isFullyPlayed: Boolean,
    ) = serviceScope.launch {
        RingLogger.info("Update playback state", OnetAudioRingLogCategory.PLAYER)
        if (item.episodeId.toString() != getPlayingId()) {
            RingLogger.info(
                "Don't update episode state - it is not currently playing",
                OnetAudioRingLogCategory.PLAYER
            )
            return@launch
        }
        if (item.isFragment(isSubscriptionActive = paywallService.isSubscriptionActive()) || item.isRadio()) {
            RingLogger.info(
                "Don't update episode state - it is radio or fragment",
                OnetAudioRingLogCategory.PLAYER
            )
            return@launch
        }

        // A forced sync overrides both checks, so each one is true whenever the caller forces it.
        val shouldSyncLocal =
            lastPlaybackSyncState.shouldSyncLocal(item.episodeId) || forcePlaybackStateSync

        val shouldSyncRemote =
            lastPlaybackSyncState.shouldSyncRemote(item.episodeId) || forcePlaybackStateSync

        playStateRepository.getUpdatedEpisodeState(
            episodeId = item.episodeId,
            progress = item.position,
            fullyPlayed = isFullyPlayed,
            shouldSyncLocal = shouldSyncLocal,
            shouldSyncRemote = shouldSyncRemote
        )
    }

    /**
     * The item is saved to settings synchronously, before the update is launched, so it stays
     * stored even when updatePlaybackState returns early.
     */
    private fun saveItemAndUpdateState(playerItem: PlayerItem, forcePlaybackStateSync: Boolean) {
        RingLogger.info("Save item and update state", OnetAudioRingLogCategory.PLAYER)
        settingsRepository.setPlayerItem(playerItem)
        updatePlaybackState(playerItem, forcePlaybackStateSync, false)
    }

    /**
     * Marks an episode so that the next Playing event for it does not force a sync; the next
     * progress tick resets it to 0.
     */
    fun setLastFullyPlayedId(episodeId: Long) {
        lastFullyPlayedId = episodeId
    }
}
