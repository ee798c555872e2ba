/*
 * ViewModel for the library screen that exposes the user's favourite podcasts, marks episodes as
 * fully played, saves an edited favourites list, keeps push-notification tags in step with
 * favourites, and passes through the downloaded and queued episode flows. Episode-state and
 * favourites writes use an argument LiveData: assigning it makes a switchMap run the repository
 * call, and handleResponseAsEvent wraps the result as an Event. The switchMap chains only run
 * while something observes them.
 */
package pl.privozo.onetaudio.core.ui.library

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.nonEmptyReplyFlow
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PushPushGoBulkLabelsDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.PushRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.push.PushLabels
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedState
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedStateProvider
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.utils.Event

class LibraryViewModel(
    private val settingsRepository: SettingsRepository,
    private val queueRepository: QueueRepository,
    private val episodeRepository: EpisodeRepository,
    internal val playStateRepository: PlayStateRepository,
    private val podcastRepository: PodcastRepository,
    private val pushRepository: PushRepository,
    private val pushManager: PushManager,
    private val newObservedStateProvider: NewObservedStateProvider,
) : BaseViewModel() {

    /**
     * Written only inside this class; the screen reads it through the read-only favouritePodcasts.
     */
    private val _favouritePodcasts = MutableLiveData<NewObservedState>()
    val favouritePodcasts: LiveData<NewObservedState> = _favouritePodcasts

    private val _updateEpisodeStateArgs = MutableLiveData<AudioclubEpisodeState>()
    /**
     * Each new state value replaces the previous liveData source and emits the repository's update
     * result. The block runs in viewModelScope's context, so it is cancelled when the ViewModel is
     * cleared.
     */
    private val episodeState: LiveData<Event<AudioclubEpisodeState>?> = _updateEpisodeStateArgs.switchMap {
        liveData(viewModelScope.coroutineContext) {
            emit(playStateRepository.updateEpisodeState(it))
        }
    }.map { handleResponseAsEvent(it) }

    private val _setFavouritesPodcastArgs = MutableLiveData<List<FavouriteItemDTO>>()
    /**
     * Assigning a list to _setFavouritesPodcastArgs (see removeFromFavourite) saves it through the
     * repository; the reply arrives here wrapped as an Event.
     */
    val updatedFavouritesPodcasts: LiveData<Event<DataDTO<List<FormatDTO>>>?> =
        _setFavouritesPodcastArgs.switchMap { favouritesPodcasts: List<FavouriteItemDTO> ->
            podcastRepository.setFavouritesPodcasts(favouritesPodcasts)
        }.map { handleResponseAsEvent(it) }

    fun getFavouritePodcasts() {
        viewModelScope.launch {
            // Only the first value is read, so later changes are not pushed. A null value is
            // skipped, and the LiveData keeps whatever it held before.
            newObservedStateProvider.newObservedState.first()?.let {
                _favouritePodcasts.postValue(it)
            }
        }
    }

    fun episodeStateFullyPlayed(episode: EpisodeDTO) {
        viewModelScope.launch {
            // Progress is set to the full duration together with fullyPlayed. Assigning the state
            // starts the episodeState chain above.
            _updateEpisodeStateArgs.value = playStateRepository
                .getUpdatedEpisodeState(
                    episodeId = episode.id,
                    progress = episode.duration,
                    fullyPlayed = true
                )
        }
    }

    fun fetchPushPushGoLabels(lifecycleOwner: LifecycleOwner) {
        val favouritesPodcasts = podcastRepository.getFavouritesPodcasts()
        val subscriberLabels = pushRepository.getSubscriberLabels()
        // combine emits only after both flows have produced a value, then again whenever either
        // one changes.
        val labelsFlow = combine(
            favouritesPodcasts.nonEmptyReplyFlow,
            subscriberLabels.nonEmptyReplyFlow
        ) { podcasts: DataDTO<List<FormatDTO>>, labels: PushPushGoBulkLabelsDTO ->
            val favourites = podcasts.data.mapNotNull { it.auto_push_tag }
            // Only tags with the auto prefix are compared, so the subscriber's other tags are
            // never scheduled for removal.
            val currentSubscriberTags = labels.items
                .map { it.key }
                .filter { it.startsWith(Config.pushConfiguration.autoTagPrefix) }
            PushLabels(
                favourites = favourites,
                currentSubscriberTags = currentSubscriberTags,
            )
        }
        // Collection is tied to the caller's lifecycle, not to the ViewModel, and stops when that
        // owner is destroyed.
        lifecycleOwner.lifecycleScope.launch {
            labelsFlow.collectLatest {
                subscribeUserOnTags(it)
            }
        }
    }

    fun getDownloadedEpisodeWithQueueWithPlayStates(): Flow<Result<List<DownloadedEpisodeWithExtras>>> {
        return episodeRepository.getDownloadedEpisodeWithExtras()
    }


    suspend fun getEpisodeQueueWithPlayStatesAndDownloads(): Flow<Result<List<EpisodeWithExtras>>> {
        return queueRepository.getMyEpisodesWithPlayStatesAndDownloads()
    }

    /**
     * Set difference in both directions, for example favourites [a, b] and current tags [b, c]
     * give subscribe [a] and delete [c]. Tags already in both lists produce no call for that tag.
     */
    internal fun subscribeUserOnTags(autoLabels: PushLabels) {
        val tagsToSubscribe = autoLabels.favourites
            .minus(autoLabels.currentSubscriberTags.toSet())
            .toList()
        val tagsToUnsubscribe = autoLabels.currentSubscriberTags
            .minus(autoLabels.favourites.toSet())
            .toList()
        pushManager.subscribeUserOnTags(
            tags = tagsToSubscribe,
            tagsToDelete = tagsToUnsubscribe,
        )
    }

    fun removeFromFavourite(model: FormatDTO) {
        val favourites: MutableList<FavouriteItemDTO> = settingsRepository.favouritePodcasts.toMutableList()
        // Removes every entry that matches both id and type, not just the first one, so duplicate
        // entries cannot leave the podcast still favourited.
        while (favourites.any { fav -> fav.id == model.id && fav.type == model.type }) {
            favourites.find { it.id == model.id && it.type == model.type }
                ?.let { favourites.remove(it) }
        }
        // Assigning with .value triggers the save in updatedFavouritesPodcasts. It must run on the
        // main thread.
        _setFavouritesPodcastArgs.value = favourites
    }
}
