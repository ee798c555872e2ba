/*
 * Serves podcast and brand data to the UI: list and detail requests return LiveData built from
 * remote calls, and episode lists are paged flows that are rebuilt whenever the season or sort
 * order changes. Each time a page or any local source emits, the paged flows are combined with
 * downloads, playback states, my episodes, the player queue and favourites, and every item is
 * decorated with that state. Replies from the favourites endpoints are written to settings, and
 * podcast details read those stored favourites back to set the follow flag. The two public pager
 * properties are set only once their paging flow has been collected.
 */
package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest

import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeStateDao
import pl.privozo.onetaudio.core.data.local.DownloadedEpisodeDao
import pl.privozo.onetaudio.core.data.local.getCurrentPosition
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.Error
import pl.privozo.onetaudio.core.data.remote.FormatType
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouriteItemDTO
import pl.privozo.onetaudio.core.data.remote.dto.FavouritesPodcastsDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.remote.podcast.PodcastRemoteDataSource
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.ui.FilterType
import pl.privozo.onetaudio.core.ui.podcasts.podcast.BrandPagingSource
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.ui.podcasts.podcast.PodcastPagingSource

/**
 * Extends BaseRepository, whose performGetOperation and getExceptionLiveDataReply wrap every
 * remote call here.
 */
class PodcastRepository internal constructor(
    private val settingsRepository: SettingsRepository,
    private val queueRepository: QueueRepository,
    private val podcastRemoteDataSource: PodcastRemoteDataSource,
    private val episodeStateDao: AudioclubEpisodeStateDao,
    private val downloadedEpisodeDao: DownloadedEpisodeDao,
    private val accountService: AccountService,
    internal val paywallService: PaywallService,
) : BaseRepository() {

    /**
     * The current factory is kept so that building the next pager can invalidate the sources it
     * created.
     */
    private var invalidatingBrandPagingSourceFactory: InvalidatingPagingSourceFactory<Int, Any>? =
        null
    /**
     * Set only by createBrandEpisodesPager, so reading it before the paging flow is first
     * collected throws UninitializedPropertyAccessException.
     */
    lateinit var brandEpisodesPager: Pager<Int, Any>

    private fun createBrandEpisodesPager(brandDetailsDTO: BrandDetailsDTO, sortOrder: String) {
        // The old factory is invalidated before it is replaced, so a source still held by the
        // previous pager stops loading.
        invalidatingBrandPagingSourceFactory?.invalidate()
        invalidatingBrandPagingSourceFactory = InvalidatingPagingSourceFactory {
            BrandPagingSource(podcastRemoteDataSource, brandDetailsDTO, sortOrder)
        }
        // Pages of 15 with placeholders off, so the list grows only by items that have actually
        // loaded.
        brandEpisodesPager = Pager(
            config = PagingConfig(pageSize = 15, enablePlaceholders = false),
            pagingSourceFactory = invalidatingBrandPagingSourceFactory!!
        )
    }

    /**
     * Plays the same role as the brand factory, but for podcast episode pagers.
     */
    private var invalidatingPodcastPagingSourceFactory: InvalidatingPagingSourceFactory<Int, Any>? =
        null
    /**
     * Reading this before getPodcastEpisodesPagerFlow has been collected throws, as with
     * brandEpisodesPager.
     */
    lateinit var podcastEpisodesPager: Pager<Int, Any>

    private fun createPodcastEpisodesPager(
        podcastDetailsDTO: PodcastDetailsDTO,
        season: Int,
        sortOrder: String,
    ) {
        // Invalidating first ends the pager for the previous season or sort order before the new
        // one replaces it.
        invalidatingPodcastPagingSourceFactory?.invalidate()
        invalidatingPodcastPagingSourceFactory = InvalidatingPagingSourceFactory {
            PodcastPagingSource(
                podcastRemoteDataSource,
                podcastDetailsDTO,
                season,
                sortOrder
            )
        }
        podcastEpisodesPager = Pager(
            config = PagingConfig(pageSize = 15, enablePlaceholders = false),
            pagingSourceFactory = invalidatingPodcastPagingSourceFactory!!
        )
    }

    /**
     * flatMapLatest is an experimental coroutines API, so callers must opt in as well.
     */
    @ExperimentalCoroutinesApi
    private fun getBrandEpisodesPagerFlow(
        brandDetailsDTO: BrandDetailsDTO,
        sortOrderFlow: StateFlow<String>
    ): Flow<PagingData<Any>> {
        // A StateFlow emits its current value first and skips equal values, so collecting builds
        // one pager at once and only a real sort change rebuilds it; flatMapLatest cancels the
        // flow of the previous pager.
        return sortOrderFlow.flatMapLatest { sortOrder ->
            createBrandEpisodesPager(brandDetailsDTO,sortOrder)
            brandEpisodesPager.flow
        }
    }

    @ExperimentalCoroutinesApi
    private fun getPodcastEpisodesPagerFlow(
        podcasetDetailsDTO: PodcastDetailsDTO,
        seasonFlow: StateFlow<Int>,
        sortOrderFlow : StateFlow<String>
    ): Flow<PagingData<Any>> {
        // A season change restarts the inner collection, which immediately rebuilds with the
        // current sort order. For example, moving from season 2 to 3 while sorted "desc" creates a
        // PodcastPagingSource for season 3 and "desc".
        return seasonFlow.flatMapLatest { season ->
            sortOrderFlow.flatMapLatest { sortOrder ->
                createPodcastEpisodesPager(podcasetDetailsDTO, season, sortOrder)
                podcastEpisodesPager.flow
            }

        }
    }

    /**
     * The filter value picks the source; the id is ignored for the audioclub and recommended
     * filters.
     */
    fun getPodcasts(
        filter: Int,
        id: Long,
        page: Int
    ): LiveData<Reply<DataPageDTO<List<PodcastDTO>>>> {
        return try {
            when (filter) {
                FilterType.category -> getPodcastsByCategory(id, page)
                FilterType.collection -> getPodcastsByCollection(id, page)
                FilterType.author -> getPodcastsByAuthor(id, page)
                FilterType.audioclub -> getAudioclubPodcasts(page)
                FilterType.recommended -> getRecommendedPodcasts(page)
                else -> MutableLiveData(
                    Reply.Companion.error(
                        Error(
                            Error.NOT_SUPPORTED,
                            "Filter not supported"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while the LiveData is being built, not failures reported
            // later through it.
            getExceptionLiveDataReply(e)
        }
    }

    fun getBrandEpisodesPagingDataFlow(
        scope: CoroutineScope,
        brandDetailsDTO: BrandDetailsDTO,
        sortOrderFlow: StateFlow<String>
    ): Flow<PagingData<Any>> {
        // cachedIn lets the same PagingData be mapped again each time one of the local flows
        // emits, without reloading pages from the network.
        val brandEpisodesPagerFlow = getBrandEpisodesPagerFlow(brandDetailsDTO,sortOrderFlow).cachedIn(scope)

        // My episodes and the queue are paired so the main combine stays at five flows.
        val myEpisodesAndQueueFlow = queueRepository.myEpisodesFlow.combine(
            queueRepository.playerQueueFlow
        ) { myEpisodes, queueIds -> myEpisodes to queueIds }

        // Decorate each paged item with its download, playback, queue and follow state
        return combine(
            brandEpisodesPagerFlow,
            downloadedEpisodeDao.getAllFlow(),
            episodeStateDao.getAllFlow(),
            myEpisodesAndQueueFlow,
            settingsRepository.getFavouritePodcastsFlow()
        ) { pagingData, downloadedEpisodes, episodeStates, myEpisodesAndQueue, favouritePodcasts ->
            pagingData
                .map { episodeDTO ->
                    when (episodeDTO) {
                        is EpisodeDTO -> {
                            // The DTO is changed in place, and the position depends on the
                            // subscription status read at each emission.
                            episodeDTO.currentPosition =
                                episodeStates.getCurrentPosition(episodeDTO, paywallService.isSubscriptionActive())
                            // Returns the first matching state or download, or null when the
                            // episode has none.
                            val state = episodeStates.firstOrNull { it.id == episodeDTO.id }
                            val download = downloadedEpisodes.firstOrNull { it.episodeId == episodeDTO.id }
                            // Being in my episodes or in the queue is an id-equality test on the
                            // current lists, re-evaluated on every emission.
                            val inMyEpisodes = myEpisodesAndQueue.first.any { it == episodeDTO.id }
                            episodeDTO.inMyEpisodes = inMyEpisodes
                            val inPlayerQueue = myEpisodesAndQueue.second.any { it == episodeDTO.id }
                            episodeDTO.inPlayerQueue = inPlayerQueue
                            EpisodeWithExtras(episodeDTO, download, inMyEpisodes, inPlayerQueue, state)
                        }
                        is BrandDetailsDTO -> {
                            // Works on a copy, so the cached item is not changed. Follow is true
                            // only when a favourite matches both the id and the brand type.
                            episodeDTO.copy().apply {
                                follow =
                                    favouritePodcasts.any { s -> s.id == episodeDTO.id && s.type == FormatType.BRAND.value }
                            }
                        }
                        else -> {
                            // Any other item type passes through unchanged.
                            episodeDTO
                        }
                    }
                }
        }
    }

    /**
     * Works like the brand flow, but the pager also depends on the season, and header items are
     * PodcastDetailsDTO.
     */
    fun getPodcastEpisodesPagingDataFlow(
        scope: CoroutineScope,
        podcastDetailsDTO: PodcastDetailsDTO,
        seasonFlow: StateFlow<Int>,
        sortOrderFlow: StateFlow<String>
    ): Flow<PagingData<Any>> {
        // cachedIn keeps the current pages reusable across emissions of the local flows.
        val podcastEpisodesPagerFlow = getPodcastEpisodesPagerFlow(
            podcastDetailsDTO,
            seasonFlow,
            sortOrderFlow
        )
            .cachedIn(scope)

        // The pairing keeps the combine below at five inputs.
        val myEpisodesAndQueueFlow = queueRepository.myEpisodesFlow.combine(
            queueRepository.playerQueueFlow
        ) { myEpisodes, queueIds -> myEpisodes to queueIds }

        // Decorate each paged item with its download, playback, queue and follow state
        return combine(
            podcastEpisodesPagerFlow,
            downloadedEpisodeDao.getAllFlow(),
            episodeStateDao.getAllFlow(),
            myEpisodesAndQueueFlow,
            settingsRepository.getFavouritePodcastsFlow()
        ) { pagingData, downloadedEpisodes, episodeStates, myEpisodesAndQueue, favouritePodcasts ->
            pagingData
                .map { episodeDTO ->
                    when (episodeDTO) {
                        is EpisodeDTO -> {
                            // Mutates the paged DTO itself; the cached list sees the same values.
                            episodeDTO.currentPosition =
                                episodeStates.getCurrentPosition(episodeDTO, paywallService.isSubscriptionActive())
                            // A missing state or download yields null in EpisodeWithExtras.
                            val state = episodeStates.firstOrNull { it.id == episodeDTO.id }
                            val download = downloadedEpisodes.firstOrNull { it.episodeId == episodeDTO.id }
                            // Both flags are written to the DTO as well as passed to
                            // EpisodeWithExtras.
                            val inMyEpisodes = myEpisodesAndQueue.first.any { it == episodeDTO.id }
                            episodeDTO.inMyEpisodes = inMyEpisodes
                            val inPlayerQueue = myEpisodesAndQueue.second.any { it == episodeDTO.id }
                            episodeDTO.inPlayerQueue = inPlayerQueue
                            // Episodes are emitted wrapped, so consumers see EpisodeWithExtras in
                            // place of EpisodeDTO.
                            EpisodeWithExtras(episodeDTO, download, inMyEpisodes, inPlayerQueue, state)
                        }
                        is PodcastDetailsDTO -> {
                            // Follow requires a favourite with the same id and the podcast type; a
                            // brand with the same id does not count.
                            episodeDTO.copy().apply {
                                // Carries the original's selected season onto the copy explicitly.
                                this.selectedSeasonIndex = episodeDTO.selectedSeasonIndex
                                follow =
                                    favouritePodcasts.any { s -> s.id == episodeDTO.id && s.type == FormatType.PODCAST.value }
                            }
                        }
                        else -> {
                            // Other item types are emitted as they came from the paging source.
                            episodeDTO
                        }
                    }
                }
        }
    }

    /**
     * updatePodcastState is handed in as the action applied to the remote reply.
     */
    fun getPodcastDetails(podcastId: Long): LiveData<Reply<DataDTO<PodcastDetailsDTO>>> {
        return try {
            performGetOperation(
                networkCall = { podcastRemoteDataSource.getPodcastDetails(podcastId) },
                action = this::updatePodcastState
            )
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    /**
     * Only sets follow to true, never to false, and matches the literal type "podcast" against a
     * snapshot of the stored favourites.
     */
    private fun updatePodcastState(remoteData: Reply<DataDTO<PodcastDetailsDTO>>): Reply<DataDTO<PodcastDetailsDTO>> {
        val favouritePodcasts = settingsRepository.favouritePodcasts
        // Error replies and an empty favourites list return the reply untouched.
        if (remoteData.status == Reply.Status.SUCCESS && favouritePodcasts.isNotEmpty()) {
            remoteData.data?.data?.let { podcast ->
                if (favouritePodcasts.any { it.id == podcast.id && it.type == "podcast" }) {
                    podcast.follow = true
                }
            }
        }
        // Returns the same reply object, possibly with follow changed.
        return remoteData
    }

    /**
     * A thin wrapper around the remote category call; a thrown exception becomes an error
     * LiveData.
     */
    private fun getPodcastsByCategory(
        categoryId: Long,
        page: Int
    ): LiveData<Reply<DataPageDTO<List<PodcastDTO>>>> {
        return try {
            performGetOperation(
                networkCall = {
                    podcastRemoteDataSource.getPodcastsByCategory(
                        categoryId,
                        page
                    )
                }
            )
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    /**
     * The page number is the only input for recommendations.
     */
    private fun getRecommendedPodcasts(page: Int): LiveData<Reply<DataPageDTO<List<PodcastDTO>>>> {
        return try {
            performGetOperation(
                networkCall = {
                    podcastRemoteDataSource.getRecommendedPodcasts(
                        page
                    )
                }
            )
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    /**
     * The collection id and page are passed through unchanged.
     */
    private fun getPodcastsByCollection(
        collectionId: Long,
        page: Int
    ): LiveData<Reply<DataPageDTO<List<PodcastDTO>>>> {
        return try {
            performGetOperation(
                networkCall = {
                    podcastRemoteDataSource.getPodcastsByCollection(
                        collectionId,
                        page
                    )
                }
            )
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    /**
     * The author id and page are passed through unchanged.
     */
    private fun getPodcastsByAuthor(
        authorId: Long,
        page: Int
    ): LiveData<Reply<DataPageDTO<List<PodcastDTO>>>> {
        return try {
            performGetOperation(
                networkCall = { podcastRemoteDataSource.getPodcastsByAuthor(authorId, page) }
            )
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    /**
     * A missing email gives an immediate success with an empty list, with no network call and no
     * change to the stored favourites.
     */
    fun getFavouritesPodcasts(): LiveData<Reply<DataDTO<List<FormatDTO>>>> {
        return try {
            val email =
                accountService.email
                    ?: return MutableLiveData(Reply.success(DataDTO(emptyList())))
            // On success, saveFavouritePodcasts replaces the stored favourites with the server
            // list.
            performGetOperation(
                networkCall = { podcastRemoteDataSource.getFavouritesPodcasts(email) },
                action = this::saveFavouritePodcasts
            )
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    /**
     * A suspend variant that returns the Reply directly; it has the same empty-list result when
     * there is no email.
     */
    suspend fun getFavouritesPodcastsSync(): Reply<DataDTO<List<FormatDTO>>> {
        val email = accountService.email ?: return Reply.success(DataDTO(emptyList()))
        // The email check sits outside the try, so only the network call and the save are covered.
        return try {
            saveFavouritePodcasts(
                podcastRemoteDataSource.getFavouritesPodcasts(
                    email
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure becomes an INTERNAL_EXCEPTION reply carrying the exception
            // message, which may be null.
            Reply.error(Error(Error.INTERNAL_EXCEPTION, e.message))
        }
    }

    /**
     * Used by all three favourites calls, so the server's list becomes the stored list after each
     * successful reply.
     */
    private fun saveFavouritePodcasts(remoteData: Reply<DataDTO<List<FormatDTO>>>): Reply<DataDTO<List<FormatDTO>>> {
        if (remoteData.status == Reply.Status.SUCCESS) {
            // Only id, type and auto_push_tag are kept, and null data leaves settings unchanged.
            // An empty list from the server clears the stored favourites.
            remoteData.data?.data?.map { it -> FavouriteItemDTO(it.id, it.type, it.auto_push_tag) }
                ?.let {
                    settingsRepository.setFavouritePodcasts(
                        it
                    )
                }
        }
        // Returns the reply unchanged, so callers see exactly what the server sent.
        return remoteData
    }

    /**
     * Audioclub podcasts take only a page number.
     */
    private fun getAudioclubPodcasts(page: Int): LiveData<Reply<DataPageDTO<List<PodcastDTO>>>> {
        return try {
            performGetOperation(
                networkCall = { podcastRemoteDataSource.getAudioclubPodcasts(page) }
            )
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    /**
     * The whole favourites list is sent, and the server's reply is then saved locally through
     * saveFavouritePodcasts.
     */
    fun setFavouritesPodcasts(podcastIdList: List<FavouriteItemDTO>): LiveData<Reply<DataDTO<List<FormatDTO>>>> {
        return try {
            // orEmpty turns a null email into "", so a signed-out user and an empty email both
            // take the error path below.
            val email = accountService.email.orEmpty()
            if (email.isEmpty()) {
                // Returns an error reply through getExceptionLiveDataReply instead of throwing to
                // the caller.
                return getExceptionLiveDataReply(Exception("user is missing"))
            }
            // The request pairs the account email with the list exactly as the caller gave it.
            val favouritesPodcasts = FavouritesPodcastsDTO(email, podcastIdList)
            performGetOperation(
                networkCall = { podcastRemoteDataSource.setFavouritesPodcasts(favouritesPodcasts) },
                action = this::saveFavouritePodcasts
            )
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }
}
