/*
 * Provides default actions that add or remove an episode in the "my episodes" list and in the
 * player queue. Each action logs the request, then launches a coroutine on coroutineScope. The
 * implementer supplies the repositories, player wrapper, analytics and scope, and the banners come
 * from BannerNotificationsInterface. Adding to the queue and "play as next" first clear a fully
 * played state through resetFullyPlayedEpisodeState. Success is signalled by a null exception in
 * onResult, and a failure is only logged at warning level.
 */
package pl.privozo.onetaudio.core.internal.queue

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.internal.analytics.MyEpisodeAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.player.AudioPlayerWrapper
import pl.privozo.onetaudio.core.ui.base.BannerNotificationsInterface
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

/**
 * Implementers provide these dependencies; every default method below reads them on each call, so
 * they must be ready before any action is invoked.
 */
interface QueueActionHandler : BannerNotificationsInterface {
    val playStateRepository: PlayStateRepository
    val audioPlayerWrapper: AudioPlayerWrapper
    val queueRepository: QueueRepository
    val myEpisodeAnalytics: MyEpisodeAnalytics
    val coroutineScope: CoroutineScope

    /**
     * The method returns right after launching, before the repository finishes, so callers that
     * need to react to success must pass completion instead.
     */
    fun addEpisodeToMyEpisodes(
        episodeDTO: EpisodeDTO,
        inContextMenu: Boolean,
        screenType: EventScreenType,
        completion: () -> Unit = {}
    ) {
        RingLogger.info(
            message = "Add episode to my episodes episodeID: ${episodeDTO.id}",
            category = OnetAudioRingLogCategory.PLAYER
        )
        coroutineScope.launch {
            // Index 0 places the episode at the front of the "my episodes" list.
            queueRepository.addToMyEpisodes(
                episodeId = episodeDTO.id,
                atIndex = 0,
                onResult = { exception ->
                    if (exception != null) {
                        RingLogger.warning(
                            message = exception.toString(),
                            category = RingLogCategory.UI
                        )
                    } else {
                        // The repository reports success by calling onResult with a null exception,
                        // so the banner, analytics and completion run only on this branch.
                        showBannerEpisodeAddedToMyEpisodes()
                        // Analytics runs only on success, after the banner, and completion comes
                        // last.
                        myEpisodeAnalytics.logMyEpisodeItemAdded(episodeDTO, inContextMenu, false)
                        completion()
                    }
                }
            )
        }
    }

    /**
     * The player is changed first and the stored queue second, in that order inside one coroutine.
     */
    fun addEpisodeToPlayerQueue(
        episodeDTO: EpisodeDTO,
        inContextMenu: Boolean,
        screenType: EventScreenType
    ) {
        RingLogger.info(
            message = "Add episode to player queue episodeID: ${episodeDTO.id}",
            category = OnetAudioRingLogCategory.PLAYER
        )
        coroutineScope.launch {
            // Because this suspend call finishes first, a fully played episode is reset before the
            // player receives it.
            resetFullyPlayedEpisodeState(episodeDTO)
            // The player wrapper and the timestamp change before the repository call, and they are
            // not undone when onResult later reports an exception.
            audioPlayerWrapper.addToQueue(episodeDTO)
            // The timestamp is the current time in epoch milliseconds, taken when this coroutine
            // reaches this line rather than when the method was called.
            queueRepository.setPlayerQueueUpdatedAt(System.currentTimeMillis())
            // No atIndex is passed here, so the repository's own default position applies, unlike
            // playAsNext, which passes index 0.
            queueRepository.addToPlayerQueue(
                episodeId = episodeDTO.id,
                onResult = { exception ->
                    if (exception != null) {
                        RingLogger.warning(
                            message = exception.toString(),
                            category = RingLogCategory.UI
                        )
                    } else {
                        showBannerEpisodeAddedToQueue()
                    }
                }
            )
        }
    }

    /**
     * Unlike addEpisodeToPlayerQueue, this method changes the player only after the repository
     * confirms the insertion.
     */
    fun playAsNext(episodeDTO: EpisodeDTO) {
        RingLogger.info(
            message = "Play as next episodeID: ${episodeDTO.id}",
            category = OnetAudioRingLogCategory.PLAYER
        )

        coroutineScope.launch {
            resetFullyPlayedEpisodeState(episodeDTO)
            queueRepository.addToPlayerQueue(
                episodeId = episodeDTO.id,
                atIndex = 0,
                onResult = { exception ->
                    if (exception == null) {
                        // On failure the player is left unchanged and no banner is shown.
                        audioPlayerWrapper.playAsNext(episodeDTO)
                        showBannerPlayEpisodeAsNext()
                    } else {
                        RingLogger.warning(
                            message = exception.toString(),
                            category = RingLogCategory.UI
                        )
                    }
                }
            )
        }
    }

    /**
     * On success the analytics event is logged before the banner, which is the reverse of the add
     * flow, and completion runs last.
     */
    fun removeEpisodeFromMyEpisodes(
        episodeDTO: EpisodeDTO,
        inContextMenu: Boolean,
        completion: () -> Unit = {}
    ) {
        RingLogger.info(
            message = "Remove episode from my episodes episodeID: ${episodeDTO.id}",
            category = OnetAudioRingLogCategory.PLAYER
        )
        coroutineScope.launch {
            queueRepository.removeFromMyEpisodes(
                episodeId = episodeDTO.id,
                onResult = { exception ->
                    if (exception != null) {
                        RingLogger.warning(
                            message = exception.toString(),
                            category = RingLogCategory.UI
                        )
                    } else {
                        myEpisodeAnalytics.logMyEpisodeItemRemoved(episodeDTO, inContextMenu, false)
                        showBannerEpisodeRemovedFromMyEpisodes()
                        completion()
                    }
                }
            )
        }
    }

    fun removeEpisodeFromPlayerQueue(
        episodeDTO: EpisodeDTO,
        inContextMenu: Boolean,
        completion: () -> Unit = {}
    ) {
        RingLogger.info(
            message = "Remove episode from player queue episodeID: ${episodeDTO.id}",
            category = OnetAudioRingLogCategory.PLAYER
        )
        coroutineScope.launch {
            // The player wrapper identifies queue items by a string, so the episode id is
            // converted with toString.
            audioPlayerWrapper.removeFromQueue(episodeDTO.id.toString())
            // The player is updated and the timestamp recorded even if the repository removal
            // below fails.
            queueRepository.setPlayerQueueUpdatedAt(System.currentTimeMillis())
            queueRepository.removeFromPlayerQueue(
                episodeId = episodeDTO.id,
                onResult = { exception ->
                    if (exception != null) {
                        RingLogger.warning(
                            message = exception.toString(),
                            category = RingLogCategory.UI
                        )
                    } else {
                        showBannerEpisodeRemovedFromQueue()
                        completion()
                    }
                }
            )
        }
    }

    /**
     * This is a suspend function, so it must run inside a coroutine; both callers here invoke it
     * within coroutineScope.launch.
     */
    suspend fun resetFullyPlayedEpisodeState(episodeDTO: EpisodeDTO) {
        RingLogger.info(
            message = "Reset fully played state for episodeID: ${episodeDTO.id}",
            category = OnetAudioRingLogCategory.PLAY_STATE
        )

        // Nothing changes when there is no stored state or the episode is not fully played. Only a
        // fully played episode is reset to progress 0 and not fully played, synced locally and remotely.
        playStateRepository.getEpisodeState(episodeDTO.id)?.let { playState ->
            if (playState.fullyPlayed) {
                // The returned state is not used. The call matters only for its effect. For
                // example, a stored state with fullyPlayed true and any progress is replaced by
                // progress 0 and fullyPlayed false.
                playStateRepository.getUpdatedEpisodeState(
                    episodeId = episodeDTO.id,
                    progress = 0,
                    fullyPlayed = false
                )
            }
        }
    }
}
