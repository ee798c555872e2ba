/*
 * Backs a podcast screen. Setting a trigger value (podcast id, episode state or favourites list)
 * makes a switchMap call a repository, and handleResponseAsEvent wraps each reply. Follow and
 * unfollow rebuild the favourites list from settings and send the whole list through the
 * favourites trigger. fetchPushPushGoLabels joins favourites with the push subscriber labels and
 * works out which auto-push tags PushManager should add or drop. Episode paging is passed to the
 * repository on viewModelScope.
 */
package pl.privozo.onetaudio.core.ui.podcasts.podcast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.remote.nonEmptyReplyFlow
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.PushRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.push.PushLabelEvents
import pl.privozo.onetaudio.core.internal.push.PushLabels
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.ui.base.BaseViewModel

class PodcastViewModel(
    private val settingsRepository: SettingsRepository,
    private val podcastRepository: PodcastRepository,
    private val episodeRepository: EpisodeRepository,
    private val playStateRepository: PlayStateRepository,
    private val pushRepository: PushRepository,
    private val pushManager: PushManager
) :
    BaseViewModel() {

    private val _getPodcastDetails = MutableLiveData<Long>()
    /**
     * Nothing loads until getPodcastDetails sets an id. When a new id is set, switchMap drops the
     * earlier source, so observers only get the latest podcast's reply.
     */
    val podcastDetails = _getPodcastDetails.switchMap { podcastId ->
        podcastRepository.getPodcastDetails(podcastId)
    }.map { handleResponseAsEvent(it) }

    private val _updateEpisodeStateArgs = MutableLiveData<AudioclubEpisodeState>()
    /**
     * Each new state starts a fresh liveData block in viewModelScope's context, and that block
     * emits the repository's update result once.
     */
    private val episodeState = _updateEpisodeStateArgs.switchMap { state ->
        liveData(viewModelScope.coroutineContext) {
            emit(playStateRepository.updateEpisodeState(state))
        }
    }.map { handleResponseAsEvent(it) }

    private val _setFavouritesPodcastsArgs = MutableLiveData<List<FavouriteItemDTO>>()
    /**
     * Each value sent here is the complete favourites list, not a single change, so callers must
     * pass the full set.
     */
    val favouritesPodcasts = _setFavouritesPodcastsArgs.switchMap { args ->
        podcastRepository.setFavouritesPodcasts(args)
    }.map { handleResponseAsEvent(it) }

    private val _favouriteEvents = MutableLiveData<PushLabelEvents>()
    val favouriteEvents: MutableLiveData<PushLabelEvents>
        get() = _favouriteEvents

    fun getPodcastDetails(podcastId: Long) {
        _getPodcastDetails.value = podcastId
    }

    /**
     * Each read copies the list stored in settings into a new mutable list. Edits to it change
     * nothing until the list is sent through _setFavouritesPodcastsArgs.
     */
    private val favouritePodcasts: MutableList<FavouriteItemDTO>
        get() {
            return settingsRepository.favouritePodcasts.toMutableList()
        }

    fun follow(podcastId: Long, autoPushTag: String?) {
        addToObserved(podcastId, autoPushTag)
    }

    fun onFollowClicked() {
        // postValue lets this run from any thread. The push onboarding event is chosen over direct
        // subscription whenever the push manager says onboarding should be shown on follow.
        _favouriteEvents.postValue(
            if (pushManager.shouldShowPushOnBoardingOnFollow) PushLabelEvents.SHOW_PUSH_ON_BOARDING
            else PushLabelEvents.SUBSCRIBE_TO_PODCAST
        )
    }

    fun onUnfollowClicked(podcastId: Long, autoPushTag: String?): FavouriteItemDTO {
        return removeFromObserved(podcastId, autoPushTag)
    }

    fun fetchPushPushGoLabels(lifecycleOwner: LifecycleOwner) {
        val favouritePodcasts = podcastRepository.getFavouritesPodcasts()
        val pushPushGoSubscriberLabels = pushRepository.getSubscriberLabels()
        // combine waits until both reply flows have emitted, then emits again whenever either one
        // changes.
        val autoTagsFlow = favouritePodcasts.nonEmptyReplyFlow.combine(
            pushPushGoSubscriberLabels.nonEmptyReplyFlow
        ) { favourites, subscriberLabels ->
            val tagsFavourites = arrayListOf<String>()
            // Favourites with no auto push tag add nothing to the tag list.
            favourites.data.forEach { data ->
                data.auto_push_tag?.let { tagsFavourites.add(it) }
            }
            // Only label keys with the configured auto-tag prefix are compared, so labels without
            // that prefix never end up in the hide list.
            val subscribedTags = subscriberLabels.items.map { it.key }
                .filter { it.startsWith(Config.pushConfiguration.autoTagPrefix) }

            PushLabels(currentSubscriberTags = subscribedTags, favourites = tagsFavourites)
        }
        lifecycleOwner.lifecycleScope.launch {
            // collectLatest cancels an unfinished subscribe step when a newer label pair arrives.
            // Collection stops when the owner's lifecycle scope ends.
            autoTagsFlow.collectLatest { pushLabels -> subscribeUserOnTags(pushLabels) }
        }
    }

    fun addToObserved(podcastId: Long, autoPushTag: String?) {
        val podcast = FavouriteItemDTO(podcastId, "podcast", autoPushTag)
        val podcasts = favouritePodcasts
        with(podcasts) {
            // Duplicates are judged by FavouriteItemDTO equality. If the item is already there,
            // the unchanged list is still sent.
            if (!contains(podcast)) {
                add(podcast)
            }
        }
        _setFavouritesPodcastsArgs.value = podcasts
    }

    private fun removeFromObserved(podcastId: Long, tag: String?): FavouriteItemDTO {
        val podcast = FavouriteItemDTO(podcastId, "podcast", tag)
        val podcasts = favouritePodcasts

        // Removal also relies on FavouriteItemDTO equality. If no stored entry matches, the list
        // is sent unchanged, and the caller still gets back the item it asked to remove.
        podcasts.remove(podcast)
        _setFavouritesPodcastsArgs.value = podcasts
        return podcast
    }

    fun getPodcastEpisodesPagingDataFlow(
        podcastDetailsDTO: PodcastDetailsDTO,
        seasonFlow: StateFlow<Int>,
        sortOrderFlow: StateFlow<String>
    ): Flow<PagingData<Any>> {
        return podcastRepository.getPodcastEpisodesPagingDataFlow(
            viewModelScope,
            podcastDetailsDTO,
            seasonFlow,
            sortOrderFlow
        )
    }

    fun episodeStateFullyPlayed(episode: EpisodeDTO) {
        viewModelScope.launch {
            val audioclubEpisodeState = playStateRepository.getUpdatedEpisodeState(
                episode.id,
                episode.duration,
                true
            )
            // The value is set after the suspend call returns, inside viewModelScope's coroutine.
            _updateEpisodeStateArgs.value = audioclubEpisodeState
        }
    }

    fun getSortOrder(): String {
        return settingsRepository.sortOrder
    }

    private fun subscribeUserOnTags(autoLabels: PushLabels) {
        // Example: favourites [a, b] and subscribed [b, c] give show [a] and hide [c]. Tags
        // present in both lists are left alone.
        val show = autoLabels.favourites - autoLabels.currentSubscriberTags.toSet()
        val hide = autoLabels.currentSubscriberTags - autoLabels.favourites.toSet()
        pushManager.subscribeUserOnTags(show.toList(), hide.toList())
    }
}
