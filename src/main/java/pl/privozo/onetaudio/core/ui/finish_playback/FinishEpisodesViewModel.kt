/*
 * Backs the screen of episodes not yet played to the end. It holds a page number that feeds the
 * provider's episode stream and shares the latest state among collectors. Marking an episode fully
 * played saves its new play state through the repository.
 */
package pl.privozo.onetaudio.core.ui.finish_playback

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel

class FinishEpisodesViewModel(
    private val playStateRepository: PlayStateRepository,
    stateProvider: FinishPlaybackStateProvider,
) : BaseViewModel() {
    /**
     * Current page, starting at 0. The provider gets the flow itself rather than a single value,
     * so later page changes reach it.
     */
    private val pageState = MutableStateFlow(0)

    /**
     * The upstream starts with the first collector and stops as soon as the last one leaves. A
     * replay of 1 hands the newest state straight to a collector that subscribes late.
     */
    val notFinishedPodcastsState: SharedFlow<NotFinishedEpisodesState> =
        stateProvider.loadNotFinishedEpisodes(pageState)
            .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)

    enum class ViewEvent {
        ADDED_TO_QUEUE,
        REMOVED_FROM_QUEUE,
        REMOVED_FROM_DOWNLOADS
    }

    private val _events = Channel<ViewEvent>()
    val events = _events.receiveAsFlow()

    /**
     * The coroutine runs in viewModelScope, so it is cancelled if the ViewModel is cleared
     * mid-request. The state is built first from the id, the duration and the flag true, because
     * the update call needs that object. The response then goes to the inherited handler.
     */
    fun episodeStateFullyPlayed(episode: EpisodeDTO) {
        viewModelScope.launch {
            val state = playStateRepository.getUpdatedEpisodeState(episode.id, episode.duration, true)
            val response = playStateRepository.updateEpisodeState(state)

            handleResponseAsEvent(response)
        }
    }

    fun refreshNotFinishedPodcasts() {
        pageState.update { 0 }
    }

    /**
     * Replaces the page outright rather than adding to it; refreshNotFinishedPodcasts does the
     * same with 0.
     */
    fun updateNotFinishedEpisodes(page: Int) {
        pageState.update {
            page
        }
    }

}
