/*
 * MainViewModel coordinates state that several screens share. It keeps the followed-podcast list
 * in settings and sends each change through LiveData switchMap chains into the podcast and
 * play-state repositories. It reconciles push tags against followed podcasts and turns login and
 * subscription updates into push event data and labels. It also reloads "my episodes" when the
 * premium state moves to a subscribed one. The login and subscription flows and the premium
 * observer are wired up in init, so callers only need to feed status updates and user actions into
 * the public methods.
 */
package pl.privozo.onetaudio.core.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.nonEmptyReplyFlow
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.repository.EpisodeRepository
import pl.privozo.onetaudio.core.data.repository.PlayStateRepository
import pl.privozo.onetaudio.core.data.repository.PodcastRepository
import pl.privozo.onetaudio.core.data.repository.PushRepository
import pl.privozo.onetaudio.core.data.repository.QueueRepository
import pl.privozo.onetaudio.core.data.repository.SettingsRepository
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.analytics.LastStepAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.analytics.data.toPodcastEpisodeData
import pl.privozo.onetaudio.core.internal.playstate.PlayStateSynchronizer
import pl.privozo.onetaudio.core.internal.premium_state.PremiumState
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateProvider
import pl.privozo.onetaudio.core.internal.push.PushEventData
import pl.privozo.onetaudio.core.internal.push.PushEventParameters
import pl.privozo.onetaudio.core.internal.push.PushLabelEvents
import pl.privozo.onetaudio.core.internal.push.PushLabels
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.internal.tracking.EvroLioTracker
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.utils.Event

/**
 * Most collaborators come through the constructor, but premiumStateProvider is resolved with
 * Koin's lazy inject delegate. It is first read inside refreshMyEpisodesAfterGetLoggedSub, which
 * init calls.
 */
class MainViewModel internal constructor(
    private val settingsRepository: SettingsRepository,
    private val podcastRepository: PodcastRepository,
    private val episodeRepository: EpisodeRepository,
    private val pushRepository: PushRepository,
    internal val playStateRepository: PlayStateRepository,
    internal val pushManager: PushManager,
    private val lastStepAnalytics: LastStepAnalytics,
    private val playStateSynchronizer: PlayStateSynchronizer,
    internal val queueRepository: QueueRepository,
    internal val accountService: AccountService,
    private val evroLioTracker: EvroLioTracker
) : BaseViewModel(), KoinComponent {

    /**
     * Guards homePageReady so that logHpReady fires at most once for each ViewModel instance.
     */
    private var isHpReadySent = false

    /**
     * Written only by the three updateLastClickPodcastEventData overloads. A null argument, or an
     * empty article or episode list, resets it to null.
     */
    var lastClickPodcastEventData: PodcastEpisodeEventData? = null
        private set
    /**
     * replay = 1 lets the combine collectors in initPushEventDataFlow see the latest value even if
     * it was emitted before they subscribed. combine emits nothing until both this flow and
     * subscriptionStatusFlow have emitted at least once.
     */
    private val isLoggedFlow = MutableSharedFlow<Boolean>(replay = 1)
    private val subscriptionStatusFlow = MutableSharedFlow<SubscriptionStatus>(replay = 1)
    /**
     * Stays null until the first premium-state emission, and that first emission can never trigger
     * a refresh.
     */
    private var lastPremiumState: PremiumState? = null

    private val premiumStateProvider: PremiumStateProvider by inject()

    fun updateLastClickPodcastEventData(brandDetailsDTO: BrandDetailsDTO?) {
        lastClickPodcastEventData = brandDetailsDTO?.articles?.firstOrNull()?.toPodcastEpisodeData()
    }

    fun updateLastClickPodcastEventData(podcastDetailsDTO: PodcastDetailsDTO?) {
        lastClickPodcastEventData = podcastDetailsDTO?.episodes?.firstOrNull()?.toPodcastEpisodeData()
    }

    fun updateLastClickPodcastEventData(episode: EpisodeDTO?) {
        lastClickPodcastEventData = episode?.toPodcastEpisodeData()
    }

    /**
     * Builds a fresh copy of the stored favourites and appends the item only if no equal item is
     * already there. It then publishes the whole list, which drives the favouritesPodcasts
     * switchMap into podcastRepository.setFavouritesPodcasts. That switchMap runs only while
     * favouritesPodcasts has an active observer.
     */
    private fun addToObserved(podcastId: Long, type: String, autoPushTag: String?) {
        RingLogger.info("Podcast add to observed podcastId:$podcastId", RingLogCategory.UI)
        val event = FavouriteItemDTO(podcastId, type, autoPushTag)
        val podcastsList = getFavouritePodcasts()
        if (event !in podcastsList) {
            podcastsList.add(event)
        }
        // The list is published even when the item was already present, so the repository is
        // called on every follow. setValue must run on the main thread.
        _setFavouritesPodcastsArgs.setValue(podcastsList)
    }

    /**
     * Pairs the locally stored favourites, wrapped as a successful Reply, with the remote
     * subscriber labels. Each combined PushLabels value then goes to subscribeUserOnTags. The
     * collector lives in the owner's lifecycleScope, so it stops when that owner is destroyed, and
     * every call starts one more collector.
     */
    private fun checkUserLabels(lifecycleOwner: LifecycleOwner) {
        RingLogger.info("Check user labels", RingLogCategory.UI)
        val favouritesResponse = MutableLiveData(Reply.success(settingsRepository.favouritePodcasts))
        val traitsResponse = pushRepository.getSubscriberLabels()
        val trigger = favouritesResponse.nonEmptyReplyFlow.combine(traitsResponse.nonEmptyReplyFlow) { favouritesList, currentTraits ->
            combineCheckUserLabels(favouritesList, currentTraits)
        }

        lifecycleOwner.lifecycleScope.launch {
            trigger.collect { subscribeUserOnTags(it) }
        }
    }

    /**
     * toMutableList returns a new list, so callers can add or remove items without changing the
     * list held by settingsRepository.
     */
    private fun getFavouritePodcasts(): MutableList<FavouriteItemDTO> {
        val favorites = settingsRepository.favouritePodcasts.toMutableList()
        return favorites
    }

    init {
        viewModelScope.launch {
            RingLogger.info("MainViewModel init. Synchronize play states", RingLogCategory.UI)
            // collect() with no action runs the synchronizer flow only for its side effects until
            // viewModelScope is cancelled.
            playStateSynchronizer.synchronizerJob.collect()
        }

        initPushEventDataFlow()

        evroLioTracker.updateSSO()

        refreshMyEpisodesAfterGetLoggedSub()
    }

    private fun initPushEventDataFlow() {
        RingLogger.info("Init push event data flow", RingLogCategory.UI)
        viewModelScope.launch {
            // Example of the debounce: login arrives at 0 ms and the subscription status at 300
            // ms. The pair settles, and one PushEventData carrying both values is assigned about
            // 1300 ms after start. Intermediate pairs within a second of each other are dropped.
            isLoggedFlow
                .combine(subscriptionStatusFlow) { isLogged, subscriptionStatus -> isLogged to subscriptionStatus }
                .debounce(1000L)
                .collect { (isLogged, subscriptionStatus) ->
                    val isSubscriptionLogged = subscriptionStatus.isActive()
                    pushManager.pushEventData = PushEventData(
                        name = "events_audioclub_login",
                        params = PushEventParameters(userLogged = isLogged, subscriptionLogged = isSubscriptionLogged)
                    )
                }
        }
        // The same pair also keeps the premium labels (login, status, type, version) up to date.
        viewModelScope.launch {
            // Unlike the collector above, this one is not debounced. Every combined pair reaches
            // PushLabelsCollector, which receives this ViewModel as its argument.
            isLoggedFlow.combine(subscriptionStatusFlow, PushEventPairCombiner()::invoke).collect(PushLabelsCollector(this@MainViewModel))
        }
    }

    /**
     * observeForever has no lifecycle owner, so the callback keeps firing for every premium-state
     * emission while it stays registered.
     */
    private fun refreshMyEpisodesAfterGetLoggedSub() {
        premiumStateProvider
            .premiumState
            .observeForever { newPremiumState ->
                // Refresh only on a transition from a known non-subscribed state to a subscribed one
                if (lastPremiumState !in listOf(null, PremiumState.LOGGED_EXTERNAL_SUBSCRIPTION, PremiumState.LOGGED_IN_APP_SUBSCRIPTION)) {
                    // Example: lastPremiumState is a non-subscription state and newPremiumState is
                    // LOGGED_IN_APP_SUBSCRIPTION, so getMyEpisodes(true) runs. If lastPremiumState
                    // were null or already a subscription state, nothing would be reloaded.
                    if (newPremiumState == PremiumState.LOGGED_EXTERNAL_SUBSCRIPTION || newPremiumState == PremiumState.LOGGED_IN_APP_SUBSCRIPTION) {
                        viewModelScope.launch {
                            queueRepository.getMyEpisodes(true)
                        }
                    }
                }
                // Updated on every emission, so repeated subscribed emissions after the first
                // transition do not reload again.
                this.lastPremiumState = newPremiumState
            }
    }

    /**
     * An item is removed only when it equals a stored entry under FavouriteItemDTO's equality. As
     * in addToObserved, the list is republished even when nothing changed.
     */
    private fun removeFromObserved(podcastId: Long, type: String, autoPushTag: String?) {
        RingLogger.info("Podcast remove from observed podcastId:$podcastId", RingLogCategory.UI)
        val event = FavouriteItemDTO(podcastId, type, autoPushTag)
        val podcastsList = getFavouritePodcasts()
        if (event in podcastsList) {
            podcastsList.remove(event)
        }
        _setFavouritesPodcastsArgs.setValue(podcastsList)
    }

    internal fun subscribeUserOnTags(autoLabels: PushLabels) {
        RingLogger.info("MainViewModel subscribeUserOnTags", RingLogCategory.UI)
        // Worked example: favourites [a, b] and current tags [b, c] give tagsToSubscribe [a] and
        // tagsToUnsubscribe [c]. A tag present in both lists is left alone, and two empty lists
        // give two empty lists.
        val tagsToSubscribe = (autoLabels.favourites - autoLabels.currentSubscriberTags.toSet()).toList()
        val tagsToUnsubscribe = (autoLabels.currentSubscriberTags - autoLabels.favourites.toSet()).toList()
        pushManager.subscribeUserOnTags(tagsToSubscribe, tagsToUnsubscribe)
    }

    fun addToMyEpisodes(episodeId: Long, completion: () -> Unit) {
        // The episode is added at position 0. completion is forwarded to the repository callback,
        // so it runs whenever the repository invokes that callback.
        viewModelScope.launch { queueRepository.addToMyEpisodes(episodeId, 0) { completion() } }
    }

    /**
     * Only tags of locally stored favourites are unsubscribed. Favourites with a null autoPushTag
     * are skipped, and subscriber tags that no favourite carries stay untouched.
     */
    fun clearAllLabels() {
        RingLogger.info("Clear all labels", RingLogCategory.UI)
        pushManager.subscribeUserOnTags(
            emptyList(),
            getFavouritePodcasts().mapNotNull { it.autoPushTag }
        )
    }

    /**
     * The state returned by the repository is fed into _updateEpisodeStateArgs. That in turn
     * drives episodeState, which passes the state to updateEpisodeState.
     */
    fun episodeStateFullyPlayed(episode: EpisodeDTO) {
        RingLogger.info("Episode state fully played", RingLogCategory.UI)
        viewModelScope.launch {
            _updateEpisodeStateArgs.setValue(
                playStateRepository.episodeStateFullyPlayed(
                    episode.id
                )
            )
        }
    }

    /**
     * Works like checkUserLabels, but takes favourites from podcastRepository instead of settings
     * and combines them with combineFetchedPushLabels.
     */
    fun fetchPushPushGoLabels(lifecycleOwner: LifecycleOwner) {
        RingLogger.info("Fetch push push go labels", RingLogCategory.UI)
        val favouritesResponse = podcastRepository.getFavouritesPodcasts()
        val traitsResponse = pushRepository.getSubscriberLabels()
        val trigger = favouritesResponse.nonEmptyReplyFlow.combine(traitsResponse.nonEmptyReplyFlow) { favouritesNew, traitsCurrent ->
            combineFetchedPushLabels(favouritesNew, traitsCurrent)
        }

        lifecycleOwner.lifecycleScope.launch {
            trigger.collect { subscribeUserOnTags(it) }
        }
    }

    fun follow(podcastId: Long, type: String, autoPushTag: String?) {
        addToObserved(podcastId, type, autoPushTag)
    }

    /**
     * completion can run more than once, once for every emitted reply whose nested data is
     * non-null. Replies without data are skipped silently, and collection lasts until
     * viewModelScope is cancelled.
     */
    fun getBrandDetails(id: Long, completion: (BrandDetailsDTO) -> Unit) {
        viewModelScope.launch {
            episodeRepository
                .getBrandDetails(id)
                .asFlow()
                .collect { reply ->
                    reply.data?.data?.let { completion(it) }
                }
        }
    }

    private val _favouriteEvents = MutableLiveData<PushLabelEvents>()
    private val _setFavouritesPodcastsArgs = MutableLiveData<List<FavouriteItemDTO>>()

    /**
     * switchMap drops the previous repository LiveData whenever a new list is set, so only the
     * result for the latest list reaches observers.
     */
    val favouritesPodcasts: LiveData<Event<DataDTO<List<FormatDTO>>>> = _setFavouritesPodcastsArgs.switchMap {
        podcastRepository.setFavouritesPodcasts(it)
    }.map { handleResponseAsEvent(it) }

    private val _updateEpisodeStateArgs = MutableLiveData<AudioclubEpisodeState>()
    /**
     * liveData runs in viewModelScope's context and emits one repository result for each state
     * pushed into _updateEpisodeStateArgs.
     */
    val episodeState: LiveData<Event<AudioclubEpisodeState>> = _updateEpisodeStateArgs.switchMap { state ->
        liveData(viewModelScope.coroutineContext) { emit(playStateRepository.updateEpisodeState(state)) }
    }.map { episodeState ->
        handleResponseAsEvent(episodeState)
    }

    /**
     * The mutable LiveData itself is exposed, so holders of this property can also post values to
     * it.
     */
    val favouriteEvents: MutableLiveData<PushLabelEvents>
        get() = _favouriteEvents

    suspend fun getMyEpisodesFlow(): List<Long> {
        // A null result from the repository becomes an empty list.
        return queueRepository.getMyEpisodes(true).orEmpty()
    }

    suspend fun getPlayerQueueFlow(): Flow<Result<List<EpisodeDTO>>> {
        return queueRepository.getEpisodesQueueFlow()
    }

    fun getPodcastDetails(id: Long, completion: (PodcastDetailsDTO) -> Unit) {
        viewModelScope.launch {
            podcastRepository
                .getPodcastDetails(id)
                .asFlow()
                .collect { reply ->
                    reply.data?.data?.let { completion(it) }
                }
        }
    }

    /**
     * Retrieves the timestamp of the last update for the player's queue.
     * Utilizes [queueRepository] to fetch the information.
     *
     * @return a [Date] object representing the last update time of the queue.
     */
    fun getQueueUpdatedAt(): Date {
        return queueRepository.playerQueueUpdatedAt
    }

    fun homePageReady() {
        RingLogger.info("MainViewModel homePageReady", RingLogCategory.UI)
        // Once set, the flag is never cleared, so later calls only log.
        if (!isHpReadySent) {
            lastStepAnalytics.logHpReady()
            isHpReadySent = true
        }
    }

    fun onFollowClicked() {
        RingLogger.info("On follow clicked", RingLogCategory.UI)
        // postValue can be called off the main thread. If it is called twice before the main
        // thread handles the first value, observers receive only the last one.
        if (pushManager.shouldShowPushOnBoardingOnFollow) {
            _favouriteEvents.postValue(PushLabelEvents.SHOW_PUSH_ON_BOARDING)
        } else {
            _favouriteEvents.postValue(PushLabelEvents.SUBSCRIBE_TO_PODCAST)
        }
    }

    fun onLoginStatusUpdated(isLogged: Boolean) {
        RingLogger.info("Login status updated", RingLogCategory.UI)

        // The tracker is updated synchronously, while the flow emission is launched, so push event
        // data follows later and, for the debounced collector, about a second later.
        evroLioTracker.updateUserData(isLogged, accountService.userId, accountService.email)

        viewModelScope.launch {
            isLoggedFlow.emit(isLogged)
        }
    }

    fun onSubscriptionStatusUpdated(subscriptionStatus: SubscriptionStatus) {
        RingLogger.info("Subscription status updated", RingLogCategory.UI)

        evroLioTracker.updateActiveSubscriber(subscriptionStatus.isActive())

        viewModelScope.launch {
            subscriptionStatusFlow.emit(subscriptionStatus)
        }
    }

    fun onUnfollowClicked(podcastId: Long, type: String, autoPushTag: String?) {
        removeFromObserved(podcastId, type, autoPushTag)
    }

    /**
     * Clearing shouldUpdateLabels after a check means the next updateAutoPushLabels call only sets
     * the flag again and returns. The call after that is the one that rechecks labels.
     */
    fun pushEnabledStateEmitted(isEnabled: Boolean, lifecycleOwner: LifecycleOwner) {
        RingLogger.info("Push enabled state emitted", RingLogCategory.UI)
        if (isEnabled) {
            checkUserLabels(lifecycleOwner)
            shouldUpdateLabels = false
        }
    }

    fun removeFromMyEpisodes(episodeId: Long, completion: () -> Unit) {
        viewModelScope.launch { queueRepository.removeFromMyEpisodes(episodeId) { completion() } }
    }

    fun reportShowOfferTeaserEvent(
        podcastEpisodeEventData: PodcastEpisodeEventData?,
        targetPromotionCampaignCode: String?
    ) {
        evroLioTracker.reportShowTeaserEvent(podcastEpisodeEventData, targetPromotionCampaignCode)
    }

    /**
     * Declared below init, so its initializer runs after init. It starts as false, so the first
     * updateAutoPushLabels call never checks labels.
     */
    private var shouldUpdateLabels = false

    /**
     * Example: after pushEnabledStateEmitted(true), the first call sets the flag and returns. A
     * second call runs checkUserLabels, but only if pushManager reports push as enabled.
     */
    fun updateAutoPushLabels(lifecycleOwner: LifecycleOwner) {
        RingLogger.info("Update auto push labels", RingLogCategory.UI)
        if (!shouldUpdateLabels) {
            shouldUpdateLabels = true
            return
        }
        if (pushManager.isPushEnabled) {
            checkUserLabels(lifecycleOwner)
        }
    }

    fun updateQueue(episodes: List<EpisodeDTO>) {
        // Fire-and-forget: callers get no result or completion, and the write is cancelled if
        // viewModelScope ends first.
        viewModelScope.launch {
            queueRepository.setPlayerQueue(episodes)
        }
    }
}
