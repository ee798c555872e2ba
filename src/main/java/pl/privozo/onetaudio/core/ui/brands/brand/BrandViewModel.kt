/*
 * Backs a brand screen by loading brand details and paged episodes, editing the stored favourites
 * list, marking episodes as played and aligning push tags with favourites. Most actions follow one
 * pattern: a public method writes a trigger MutableLiveData, a switchMap turns each new trigger
 * value into a repository call, and map wraps the reply with handleResponseAsEvent. Favourites are
 * read from settingsRepository on every edit, changed in a copy, and the whole list is sent to
 * podcastRepository. Push sync combines the server favourites with subscriber labels and passes
 * the difference to pushManager.
 */
package pl.privozo.onetaudio.core.ui.brands.brand

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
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

class BrandViewModel(
    private val settingsRepository: SettingsRepository,
    private val episodeRepository: EpisodeRepository,
    internal val playStateRepository: PlayStateRepository,
    private val podcastRepository: PodcastRepository,
    private val pushRepository: PushRepository,
    private val pushManager: PushManager,
) : BaseViewModel() {

    // A fresh mutable copy of the stored favourites on every access
    private val favouritePodcasts: MutableList<FavouriteItemDTO>
        get() = settingsRepository.favouritePodcasts.toMutableList()
    /**
     * Written with postValue, so onFollowClicked may be called from any thread; the value reaches
     * observers on the main thread.
     */
    private val _favouriteEvents = MutableLiveData<PushLabelEvents>()
    val favouriteEvents: MutableLiveData<PushLabelEvents>
        get() = _favouriteEvents

    /**
     * cachedIn keeps loaded pages in viewModelScope so re-collection reuses them, but each call
     * builds and caches a separate flow.
     */
    fun getBrandEpisodesPagingDataFlow(brandDetailsDTO: BrandDetailsDTO, sortOrderFlow: StateFlow<String>): Flow<PagingData<Any>> =
        podcastRepository.getBrandEpisodesPagingDataFlow(viewModelScope, brandDetailsDTO, sortOrderFlow)
            .cachedIn(viewModelScope)

    /**
     * Holds the last requested brand id; each new value makes switchMap drop the previous detail
     * source and query again.
     */
    private val _getBrandDetails = MutableLiveData<Long>()
    val brandDetails =
        _getBrandDetails.switchMap { episodeRepository.getBrandDetails(it) }.map { handleResponseAsEvent(it) }

    fun getBrandDetails(brandId: Long) {
        _getBrandDetails.value = brandId
    }

    /**
     * Holds the full favourites list to save; like the other transformed LiveData, nothing is
     * requested until favouritesPodcasts has an active observer.
     */
    private val _setFavouritesPodcastsArgs = MutableLiveData<List<FavouriteItemDTO>>()
    val favouritesPodcasts =
        _setFavouritesPodcastsArgs.switchMap { podcastRepository.setFavouritesPodcasts(it) }.map { handleResponseAsEvent(it) }

    /**
     * Appends the brand only when no stored entry equals it by ==; otherwise the unchanged list is
     * re-sent, so every call triggers a save. Example: stored [A], adding B sends [A, B]; adding A
     * again sends [A].
     */
    fun addToObserved(podcastId: Long, autoPushTag: String?) {
        val item = FavouriteItemDTO(id = podcastId, type = "brand", autoPushTag = autoPushTag)
        val favouritePodcasts = this.favouritePodcasts
        if (favouritePodcasts.isNotEmpty()) {
            for (each in favouritePodcasts) {
                if (each == item) {
                    // Setting value directly requires the main thread, as do the other trigger
                    // writes in this class.
                    _setFavouritesPodcastsArgs.value = favouritePodcasts
                    return
                }
            }
            favouritePodcasts.add(item)
            _setFavouritesPodcastsArgs.value = favouritePodcasts
        } else {
            favouritePodcasts.add(item)
            _setFavouritesPodcastsArgs.value = favouritePodcasts
        }
    }

    /**
     * Changes no favourites; it only emits the event that tells the observer whether to show push
     * onboarding or go on to subscribe.
     */
    fun onFollowClicked() {
        pushManager.apply {
            if (shouldShowPushOnBoardingOnFollow) {
                _favouriteEvents.postValue(PushLabelEvents.SHOW_PUSH_ON_BOARDING)
            } else {
                _favouriteEvents.postValue(PushLabelEvents.SUBSCRIBE_TO_PODCAST)
            }
        }
    }

    fun follow(podcastId: Long, autoPushTag: String?) {
        addToObserved(podcastId = podcastId, autoPushTag = autoPushTag)
    }

    fun onUnfollowClicked(podcastId: Long, autoPushTag: String?) = removeFromObserved(podcastId, autoPushTag)

    /**
     * Removes the first stored entry equal to the built item, then sends the list even if nothing
     * matched or it was empty. The built item is returned whether or not it was removed.
     */
    private fun removeFromObserved(podcastId: Long, autoPushTag: String?): FavouriteItemDTO {
        val item = FavouriteItemDTO(id = podcastId, type = "brand", autoPushTag = autoPushTag)
        val favouritePodcasts = this.favouritePodcasts
        if (favouritePodcasts.isNotEmpty()) {
            for (each in favouritePodcasts) {
                if (each == item) {
                    favouritePodcasts.remove(item)
                    break
                }
            }
            _setFavouritesPodcastsArgs.value = favouritePodcasts
        } else {
            _setFavouritesPodcastsArgs.value = favouritePodcasts
        }
        return item
    }

    private val _updateEpisodeStateArgs = MutableLiveData<AudioclubEpisodeState>()
    /**
     * Each new state starts a liveData block in viewModelScope's context that emits the
     * repository's update result once.
     */
    val episodeState = _updateEpisodeStateArgs.switchMap {
        liveData(viewModelScope.coroutineContext) {
            emit(playStateRepository.updateEpisodeState(it))
        }
    }.map { handleResponseAsEvent(it) }

    /**
     * Marks the episode as fully played and pushes the updated state for saving.
     */
    fun episodeStateFullyPlayed(episode: EpisodeDTO) {
        // The updated state is fetched in a coroutine; viewModelScope runs on the main dispatcher,
        // so assigning value here is allowed.
        viewModelScope.launch {
            _updateEpisodeStateArgs.value = playStateRepository.getUpdatedEpisodeState(episode.id, episode.duration, true)
        }
    }

    /**
     * First checks Push&go favourite labels and for each tag stored on the backend, checks whether tag exists in current user subscription
     * labels and prepares labels to be subscribed or unsubscribed.
     *
     * Both, favourites and labels flows, are combined and finally, subscription labels are returned to be handled (subscribe or unsubscribe to
     * proper tags)
     *
     */
    fun fetchPushPushGoLabels(lifecycleOwner: LifecycleOwner) {
        val favouritePodcastsFlow = podcastRepository.getFavouritesPodcasts().nonEmptyReplyFlow
        val subscriptionLabelsFlow = pushRepository.getSubscriberLabels().nonEmptyReplyFlow
        // combine emits only after both flows have produced a value, and again whenever either
        // produces a new one.
        val tagsFlow = favouritePodcastsFlow.combine(subscriptionLabelsFlow) { favouritesResponse, subscriptionLabelsResponse ->
            val autoPushGoLabelsFromServer = favouritesResponse.let {
                // Favourites without an auto push tag are skipped, so only tagged brands take part
                // in the comparison.
                return@let it.data.mapNotNull { favouriteItemDTO ->
                    return@mapNotNull favouriteItemDTO.auto_push_tag
                }
            }
            // Only label keys with the auto tag prefix are compared, so other labels of the
            // subscriber are never added or deleted here.
            val autoLabelsFromPushAndGoTags = subscriptionLabelsResponse.items.map { item -> item.key }
                .filter { tagKey -> tagKey.startsWith(prefix = Config.pushConfiguration.autoTagPrefix) }
            return@combine PushLabels(
                favourites = autoPushGoLabelsFromServer,
                currentSubscriberTags = autoLabelsFromPushAndGoTags
            )
        }
        // Collection runs in the caller's lifecycle scope and stops when that owner is destroyed;
        // each call starts another collector.
        lifecycleOwner.lifecycleScope.launch {
            tagsFlow.collectLatest { subscribeUserOnTags(it) }
        }
    }

    private fun subscribeUserOnTags(autoLabels: PushLabels) {
        // Tags to add are favourites not yet subscribed; tags to delete are subscribed auto tags
        // no longer among favourites. Example: favourites [a, b] and subscribed [b, c] give
        // subscribe [a] and delete [c].
        val favouritesSubtractPushLabels = autoLabels.favourites - autoLabels.currentSubscriberTags.toSet()
        val pushLabelsSubtractFavourites = autoLabels.currentSubscriberTags - autoLabels.favourites.toSet()
        val favouritesSubtractPushLabelsList = favouritesSubtractPushLabels.toList()
        val pushLabelsSubtractFavouritesList = pushLabelsSubtractFavourites.toList()

        pushManager.subscribeUserOnTags(
            tags = favouritesSubtractPushLabelsList,
            tagsToDelete = pushLabelsSubtractFavouritesList
        )
    }
}
