/*
 * Holds the episode list's selection, which is a special type, a title, and a collection type and
 * id. From these it exposes a paged flow of episodes with extras. The selection must be set before
 * the flow is read, because the flow is requested with the values current at that moment. The view
 * model can also mark an episode as fully played.
 */
package pl.privozo.onetaudio.core.ui.episodes

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras

import kotlinx.coroutines.flow.Flow

import androidx.paging.PagingData

class EpisodesViewModel(
    private val episodeRepository: EpisodeRepository,
    private val playStateRepository: PlayStateRepository
) : BaseViewModel() {
    private var specialType: String? = null
    var title: String = ""
    /**
     * The value stays -1 and is passed on as-is when the caller does not set it.
     */
    var collectionType: Int = -1
    var collectionId: Long = -1L
    private var page: Int = 1

    val episodeDetailsFlow: Flow<PagingData<EpisodeWithExtras>>
        get() = episodeRepository.getPagingEpisodeDetailsFlow(viewModelScope, specialType, collectionType, collectionId)

    fun setSpecialType(specialType: String?) {
        this.specialType = specialType
    }

    fun episodeStateFullyPlayed(episode: EpisodeDTO) {
        // The update runs in viewModelScope, so it is cancelled if the view model is cleared, and
        // its returned state is not used here.
        viewModelScope.launch {
            // Marks the episode as fully played
            playStateRepository.getUpdatedEpisodeState(episode.id, episode.duration, true)
        }
    }
}
