/*
 * Builds the discover screen's section list by combining one section fetch with live
 * finish-playback and newly-observed states, then inserting custom sections into it. fetchContent
 * launches a coroutine that combines three flows. Each combined value goes through
 * getSectionListFromResponse, which updates fetchContentStatusStateFlow and calls
 * addCustomSections and addRadioSection. The resulting list is written to sectionsFlow.
 * episodesToFinish is filled as a side effect of the finish-playback flow, and
 * episodeStateFullyPlayed separately sends an updated play state for one episode.
 */
package pl.privozo.onetaudio.core.ui.discover

import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FinishPlaybackSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.NewObservedSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RadioSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.SectionRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.ui.finish_playback.FinishPlaybackStateProvider
import pl.privozo.onetaudio.core.ui.finish_playback.NotFinishedEpisodesState
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedState
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedStateProvider

class DiscoverViewModel(
    private val playStateRepository: PlayStateRepository,
    private val sectionRepository: SectionRepository,
    private val finishPlaybackStateProvider: FinishPlaybackStateProvider,
    private val newObservedStateProvider: NewObservedStateProvider,
) :
    BaseViewModel(),
    KoinComponent {
    /**
     * receiveAsFlow hands each event to a single collector, so events are not replayed to later
     * collectors.
     */
    private val _events = Channel<ViewEvent>()
    val events = _events.receiveAsFlow()

    val recyclerViewStates = HashMap<String, Parcelable?>()

    private var fetchContentJob: Job? = null
    val fetchContentStatusStateFlow: MutableStateFlow<FetchContentStatus> =
        MutableStateFlow(FetchContentStatus.NOT_FETCHED)
    var sectionsFlow: MutableStateFlow<List<SectionDTO>> =
        MutableStateFlow(emptyList())
        private set

    var episodesToFinish: List<EpisodeDTO> = emptyList()
    var isErrorViewVisible = false

    /**
     * The status switches to FETCHING only when no sections are shown yet, so a refresh over
     * existing content keeps the current list on screen.
     */
    fun fetchContent() {
        if (sectionsFlow.value.isEmpty()) {
            fetchContentStatusStateFlow.value = FetchContentStatus.FETCHING
        }
        // Cancelling the previous job keeps a single collector writing to sectionsFlow.
        fetchContentJob?.cancel()
        fetchContentJob = viewModelScope.launch {
            // combine emits only after all three flows have emitted once. It then rebuilds the
            // list whenever either state changes, reusing the single reply from getSections.
            val sectionsFlow = combine(
                flow {
                    emit(sectionRepository.getSections())
                },
                getFinishPlaybackStateFlow(finishPlaybackStateProvider),
                newObservedStateProvider.newObservedState
            ) { sectionReply, finishPlaybackState, newObservedState ->
                getSectionListFromResponse(
                    sectionReply,
                    finishPlaybackState,
                    newObservedState
                )
            }

            sectionsFlow.collect {
                // The local val shadows the property, hence the qualified receiver.
                this@DiscoverViewModel.sectionsFlow.value = it
            }
        }
    }

    // Loading states from the provider are dropped; a single Loading is emitted at start.
    private fun getFinishPlaybackStateFlow(finishPlaybackStateProvider: FinishPlaybackStateProvider): Flow<NotFinishedEpisodesState> =
        finishPlaybackStateProvider.loadNotFinishedEpisodes(MutableStateFlow(0))
            .filter { it !is NotFinishedEpisodesState.Loading }
            .onEach { notFinishedEpisodesState ->
                if (notFinishedEpisodesState is NotFinishedEpisodesState.Items) {
                    // This is a side effect of collection, so episodesToFinish updates only while
                    // fetchContent's job is collecting.
                    episodesToFinish =
                        notFinishedEpisodesState.items.map { it.episodeDTO }
                }
            }
            .onStart {
                // Seeding Loading lets combine produce a list before the provider's first real
                // result arrives.
                emit(NotFinishedEpisodesState.Loading)
            }

    private fun getSectionListFromResponse(
        sectionsResponse: Reply<DataDTO<List<SectionDTO>>>,
        notFinishedEpisodesState: NotFinishedEpisodesState,
        newObservedState: NewObservedState,
    ): List<SectionDTO> {
        // LOADING yields an empty list and leaves the fetch status unchanged.
        return when (sectionsResponse.status) {
            Reply.Status.LOADING -> {
                emptyList()
            }
            Reply.Status.SUCCESS -> {
                fetchContentStatusStateFlow.value = FetchContentStatus.FETCHED
                // Sections are ordered ascending by sort_order. Missing data returns an empty
                // list, although the status has already been set to FETCHED.
                val sections = sectionsResponse.data?.data?.sortedBy { it.sort_order }?.toMutableList()
                    ?: return emptyList()
                addCustomSections(sections, newObservedState, notFinishedEpisodesState)
                sections
            }
            Reply.Status.ERROR -> {
                fetchContentStatusStateFlow.value = FetchContentStatus.FETCH_ERROR
                emptyList()
            }
        }
    }

    fun episodeStateFullyPlayed(episode: EpisodeDTO) {
        // Runs on the IO dispatcher. The update sends the state built by the previous call, with
        // the episode's full duration and true.
        CoroutineScope(Dispatchers.IO).launch {
            val updatedPlayState = playStateRepository.getUpdatedEpisodeState(
                episode.id,
                episode.duration,
                true,
            )
            val reply = playStateRepository.updateEpisodeState(updatedPlayState)
            handleResponseAsEvent(reply)
        }
    }

    private fun addCustomSections(
        sections: MutableList<SectionDTO>,
        newObservedState: NewObservedState,
        notFinishedEpisodesState: NotFinishedEpisodesState,
    ): List<SectionDTO> {
        // For fetched [A, B, C], this gives [NO, A, B, C], and the next line inserts at minOf(2,
        // 4) = 2, giving [NO, A, FP, B, C]. For an empty fetch, the result is [NO, FP].
        sections.add(0, NewObservedSectionDTO(state = newObservedState))
        sections.add(minOf(2, sections.size), FinishPlaybackSectionDTO(state = notFinishedEpisodesState))
        addRadioSection(sections)
        return sections
    }

    private fun addRadioSection(
        sections: MutableList<SectionDTO>,
    ): List<SectionDTO> {
        val radioSection = RadioSectionDTO()
        // The position comes from audioConfiguration, while the enable flag comes from
        // radioConfiguration. The position counts the custom sections already inserted.
        val radioSectionPosition = Config.audioConfiguration.radioPosition
        // A negative position means the radio section is left out.
        if (Config.radioConfiguration.isEnabled && radioSectionPosition >= 0) {
            // A position past the end appends instead. For example, position 7 on a list of size 5
            // puts the radio section at index 5.
            if (radioSectionPosition >= sections.size) {
                sections.add(radioSection)
            } else {
                sections.add(radioSectionPosition, radioSection)
            }
        }
        return sections
    }

    /**
     * NOT_FETCHED is the initial value. FETCHED and FETCH_ERROR are set from the reply status.
     */
    enum class FetchContentStatus {
        NOT_FETCHED,
        FETCHING,
        FETCHED,
        FETCH_ERROR,
    }

    enum class ViewEvent {
        ADDED_TO_QUEUE,
        REMOVED_FROM_QUEUE,
        REMOVED_FROM_DOWNLOADS,
    }
}
