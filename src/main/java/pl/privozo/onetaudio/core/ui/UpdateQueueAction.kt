/*
 * Replaces the local my-episodes list with the given episodes after saving a local play state for
 * each one. It fetches play states for the account email and matches them to episodes by ID. It
 * then saves one AudioclubEpisodeState per episode before storing the list of IDs.
 */
package pl.privozo.onetaudio.core.ui

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import kotlinx.coroutines.CoroutineScope
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.internal.playstate.PlayStateDate

internal class UpdateQueueAction(
    private val episodes: List<EpisodeDTO>,
    private val viewModel: MainViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val episodesList = episodes.map { it.id }
        RingLogger.info("Update queue with episodes $episodesList", RingLogCategory.UI)
        val playStates = viewModel.playStateRepository.fetchPlayStates(viewModel.accountService.email)
        // An episode with no matching play state gets timestamp 0 and last-updated time 0, and a
        // null last_playback_at also gives 0.
        episodes.forEach { episode ->
            val playState = playStates.find { playState -> playState.episode_id == episode.id }
            val timestamp: Long = playState?.timestamp ?: 0
            val lastUpdatedTime: Long = playState?.last_playback_at?.let {
                PlayStateDate.convertUTCStringToLocalDateMillis(it)
            } ?: 0
            val playStateDTO = AudioclubEpisodeState(episode.id, timestamp, false, lastUpdatedTime, true)
            viewModel.playStateRepository.saveEpisodeState(playStateDTO)
        }
        viewModel.queueRepository.setMyEpisodesLocally(episodesList)
    }
}
