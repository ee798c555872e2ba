/*
 * Builds episode data for the UI by merging remote episode lists and details with locally stored
 * download rows, playback history, the user's saved episode ids and the player queue. Paged lists
 * come from a Pager backed by EpisodesPagingSource. Each page is combined with DAO and queue
 * flows, so a change in any source re-emits freshly mapped items. The downloads list also depends
 * on account and subscription state and marks the item now playing. One-shot requests go through
 * the BaseRepository helpers and return LiveData of Reply, while download rows are read and
 * rewritten through DownloadedEpisodeDao.
 */
package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeStateDao
import pl.privozo.onetaudio.core.data.local.DownloadStatus
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.local.DownloadedEpisodeDao
import pl.privozo.onetaudio.core.data.local.getCurrentPosition
import pl.privozo.onetaudio.core.data.remote.Error
import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDetailsDTO
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.toMediaType
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.account.isUserLoggedIn
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.ui.episodes.EpisodesPagingSource
import pl.privozo.onetaudio.core.ui.episodes.episode.EpisodePlaybackState
import pl.privozo.onetaudio.core.ui.library.DownloadedEpisodeWithExtras
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.utils.asStateFlow
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState

class EpisodeRepository internal constructor(
    private val settingsRepository: SettingsRepository,
    private val queueRepository: QueueRepository,
    private val episodeRemoteDataSource: EpisodeRemoteDataSource,
    private val episodeStateDao: AudioclubEpisodeStateDao,
    private val downloadedEpisodeDao: DownloadedEpisodeDao,
    private val accountService: AccountService,
    private val paywallService: PaywallService,
    private val musicServiceConnection: MusicServiceConnection
) : BaseRepository() {

    /**
     * Pages hold 15 items with no placeholders. The lambda is a factory, so the Pager builds a
     * fresh EpisodesPagingSource whenever it needs a new one, for example after invalidation.
     */
    private fun getEpisodesPagerFlow(
        specialType: String?,
        filterType: Int?,
        filterId: Long?
    ): Flow<PagingData<EpisodeDTO>> {
        return Pager(PagingConfig(pageSize = 15, enablePlaceholders = false)) {
            EpisodesPagingSource(
                episodeRemoteDataSource,
                specialType,
                filterType,
                filterId
            )
        }.flow
    }

    fun getPagingEpisodeDetailsFlow(scope: CoroutineScope, specialType: String?, filterType: Int?, filterId: Long?):
            Flow<PagingData<EpisodeWithExtras>> {
        // cachedIn keeps loaded pages alive for the lifetime of the scope. The combine below can
        // then map them again when local data changes, without the paging source loading again.
        val episodesFlow = getEpisodesPagerFlow(specialType, filterType, filterId).cachedIn(scope)
        // Pairs the saved-episode ids with the queue ids so that both fit into a single slot of
        // the four-flow combine below.
        val myEpisodesAndQueueFlow = queueRepository.myEpisodesFlow.combine(queueRepository.playerQueueFlow) { myEpisodes, playerQueue ->
            myEpisodes to playerQueue
        }

        // Emits again whenever any of the four sources emits, re-mapping the latest PagingData
        // with the current lists. Each item scans the download and history lists, so the cost per
        // item grows with their size.
        return combine(
            episodesFlow,
            downloadedEpisodeDao.getAllFlow(),
            episodeStateDao.getAllFlow(),
            myEpisodesAndQueueFlow,
        ) { pagingData: PagingData<EpisodeDTO>, episodes: List<DownloadedEpisode>, history: List<AudioclubEpisodeState>,
            myEpisodesQueue: Pair<List<Long>, List<Long>> ->
            pagingData.map { episode: EpisodeDTO ->
                episode.currentPosition = history.getCurrentPosition(episode, paywallService.isSubscriptionActive())
                // A null download means no local row exists for this episode id. When several rows
                // share the id, the first one wins.
                val downloadedEpisode = episodes.firstOrNull { it.episodeId == episode.id }
                val isInMyEpisodes = episode.id in myEpisodesQueue.first
                // The flags are written onto the DTO itself as well as passed to the wrapper, so
                // the cached DTO objects carry the latest values.
                episode.inMyEpisodes = isInMyEpisodes
                val isInPlayerQueue = episode.id in myEpisodesQueue.second
                episode.inPlayerQueue = isInPlayerQueue
                // History is matched by episode id, and the first matching entry is used.
                val lastHistoryItem = history.firstOrNull { episode.id == it.id }

                EpisodeWithExtras(episode, downloadedEpisode, isInMyEpisodes, isInPlayerQueue, lastHistoryItem)
            }
        }
    }

    fun getDownloadedEpisodeWithExtras(): Flow<Result<List<DownloadedEpisodeWithExtras>>> {
        val myEpisodesAndQueueFlow = queueRepository.myEpisodesFlow.combine(queueRepository.playerQueueFlow) { myEpisodes, playerQueue ->
            myEpisodes to playerQueue
        }

        // The six-flow combine hands over an untyped array, so the casts below depend on the order
        // of these arguments. The account and subscription flows get starting values (logged out,
        // inactive). While those values apply, the result is an empty list.
        return combine(
            accountService.accountEvent.asStateFlow(UserLoggedOut("")),
            paywallService.subscriptionStatus.asStateFlow(SubscriptionStatus.INACTIVE),
            downloadedEpisodesFlow,
            myEpisodesAndQueueFlow,
            episodeStateDao.getAllFlow(),
            musicServiceConnection.nowPlayingFlow
        ) { values ->
            val accountEvent = values[0] as AccountEvent?
            val subscriptionStatus = values[1] as SubscriptionStatus
            // Unchecked cast: index 2 must stay the downloads flow.
            val downloadedEpisodes = values[2] as List<DownloadedEpisode>
            // Index 3 is the pair of saved-episode ids (first) and queue ids (second).
            val myEpisodesQueue = values[3] as Pair<List<Long>, List<Long>>
            val history = values[4] as List<AudioclubEpisodeState>
            // nowPlayingId is a string, so episode ids are compared through toString().
            val nowPlayingId = values[5] as String?

            // Downloads are only listed for logged-in users with an active subscription
            if (accountEvent!!.isUserLoggedIn() && subscriptionStatus.isActive()) {
                // Status is stored as the enum name, so this drops rows reset to
                // DownloadStatus.NOT_DOWNLOADED.
                Result.success(
                    downloadedEpisodes
                        .filter { it.status != "NOT_DOWNLOADED" }
                        .map { episode ->
                            val isInMyEpisodes = episode.episodeId in myEpisodesQueue.first
                            val isInPlayerQueue = episode.episodeId in myEpisodesQueue.second
                            val historyItem = history.firstOrNull { it.id == episode.episodeId }
                            // Order decides priority. Example: episode 42 with nowPlayingId "42"
                            // is IsPlaying even if its history says fully played. With no history
                            // at all it becomes Progress(0, duration).
                            val playbackState = when {
                                nowPlayingId == episode.episodeId.toString() -> EpisodePlaybackState.IsPlaying
                                historyItem != null && historyItem.fullyPlayed -> EpisodePlaybackState.IsFullyPlayed
                                else -> EpisodePlaybackState.Progress(historyItem?.progress ?: 0L, episode.duration)
                            }

                            DownloadedEpisodeWithExtras(episode, isInMyEpisodes, isInPlayerQueue, playbackState)
                        }
                )
            } else {
                // Ineligible users get a successful empty list, not a failure, so the UI shows no
                // downloads instead of an error.
                Result.success(emptyList())
            }
        }
    }

    fun getEpisodes(episodesId: List<Long>): LiveData<Reply<DataDTO<List<EpisodeDTO>>>> {
        return performApiCall {
            try {
                // An empty id list never reaches the network. The thrown exception is caught below
                // and turned into an error reply.
                if (episodesId.isEmpty()) {
                    throw Exception("Missing episodes id")
                }

                episodeRemoteDataSource.getEpisodes(episodesId)
            } catch (ex: CancellationException) {
                // Cancellation is rethrown so the coroutine stops normally and is not reported as
                // an error reply.
                throw ex
            } catch (ex: Exception) {
                getExceptionReply(ex)
            }
        }
    }

    /**
     * Writes on the IO dispatcher. The plain DAO reads below run in the caller's context.
     */
    suspend fun saveDownloadedEpisode(episode: DownloadedEpisode) {
        withContext(Dispatchers.IO) {
            downloadedEpisodeDao.insertOrReplace(episode)
        }
    }

    suspend fun getDownloadedEpisodesByEpisodeFile(episodeFile: String): List<DownloadedEpisode> {
        return downloadedEpisodeDao.getByEpisodeFile(episodeFile)
    }

    suspend fun getDownloadedEpisodeByEpisodeId(episodeId: Long): DownloadedEpisode? {
        return downloadedEpisodeDao.getByEpisodeId(episodeId)
    }

    suspend fun getDownloadedEpisodesSync(): List<DownloadedEpisode> {
        return downloadedEpisodeDao.getAll()
    }

    suspend fun isEpisodeInDownloads(
        episodeId: Long,
        status: DownloadStatus?
    ): Boolean {
        // Loads every row and scans it in memory. A null status turns the comparison into
        // it.status == it.status, so any status matches. Example: status null and a DOWNLOADING
        // row for the id gives true.
        return getDownloadedEpisodesSync().any {
            it.episodeId == episodeId && it.status == (status?.name ?: it.status)
        }
    }

    /**
     * The status string must equal the stored enum name, such as
     * DownloadStatus.NOT_DOWNLOADED.name.
     */
    suspend fun removeDownloadedEpisodesWithStatus(status: String) {
        downloadedEpisodeDao.removeDownloadedEpisodesWithStatus(status)
    }

    suspend fun updateStatusForEpisodesWithStatus(oldStatus: String, newStatus: String) {
        downloadedEpisodeDao.updateStatusForEpisodesWithStatus(oldStatus, newStatus)
    }

    suspend fun updateDownloadedEpisodeProgress(
        episodeId: Long,
        progress: Int,
        status: DownloadStatus = DownloadStatus.DOWNLOADING
    ) = withContext(Dispatchers.IO) {
        // Returns null if no row exists for the id. Otherwise the result is whatever
        // insertOrReplace returns.
        val existingDownload = downloadedEpisodeDao.getByEpisodeId(episodeId) ?: return@withContext null

        existingDownload.progress = progress
        existingDownload.status = status.name
        if (status == DownloadStatus.NOT_DOWNLOADED) {
            // The timestamp is stored in seconds. Example: 1700000000123 ms gives 1700000000. It
            // changes only when the row is reset to NOT_DOWNLOADED.
            existingDownload.downloadTimestamp = System.currentTimeMillis() / 1000
        }

        downloadedEpisodeDao.insertOrReplace(existingDownload)
    }

    suspend fun updateDownloadedEpisodeStatus(
        episodeId: Long,
        status: DownloadStatus
    ) = withContext(Dispatchers.IO) {
        // Same flow as the progress update, but the stored progress is left unchanged.
        val existingDownload = downloadedEpisodeDao.getByEpisodeId(episodeId) ?: return@withContext null

        existingDownload.status = status.name
        if (status == DownloadStatus.NOT_DOWNLOADED) {
            existingDownload.downloadTimestamp = System.currentTimeMillis() / 1000
        }

        downloadedEpisodeDao.insertOrReplace(existingDownload)
    }

    /**
     * Each access returns a new DAO flow, not one shared instance.
     */
    val downloadedEpisodesFlow: Flow<List<DownloadedEpisode>>
        get() = downloadedEpisodeDao.getAllFlow()

    /**
     * Only ever sets follow to true: it sets the flag when the favourites hold an entry with the
     * same id and type "brand". Otherwise the DTO keeps its value. The reply is changed in place
     * and returned as the same object.
     */
    private fun updateBrandState(remoteData: Reply<DataDTO<BrandDetailsDTO>>): Reply<DataDTO<BrandDetailsDTO>> {
        val followBrands = settingsRepository.favouritePodcasts

        if (remoteData.status == Reply.Status.SUCCESS &&
            followBrands.isNotEmpty()
        ) {
            val podcast = remoteData.data?.data

            if (podcast != null) {
                if (followBrands.any { it.id == podcast.id && it.type == "brand" }) {
                    podcast.follow = true
                }
            }
        }
        return remoteData
    }

    fun getBrandDetails(brandId: Long): LiveData<Reply<DataDTO<BrandDetailsDTO>>> {
        return try {
            // The second lambda post-processes the fetched reply with updateBrandState, applying
            // the follow flag from local favourites.
            performGetOperation(
                { episodeRemoteDataSource.getBrandDetails(brandId) },
                { updateBrandState(it) })
        } catch (exception: Exception) {
            getExceptionLiveDataReply(exception)
        }
    }

    fun getEpisodeDetails(episodeId: Long, type: String): LiveData<Reply<DataDTO<EpisodeDetailsDTO>>> {
        return performApiCall {
            try {
                // An unknown type string gives a NOT_SUPPORTED error without any network call.
                val mediaType = type.toMediaType() ?: return@performApiCall Reply.error(
                    Error(
                        Error.NOT_SUPPORTED,
                        "Unable to perform `getEpisodeDetails` API call, unknown media type: $type"
                    )
                )

                // Episodes and articles use different endpoints. Any other known media type is
                // rejected below.
                val reply = when (mediaType) {
                    MediaType.EPISODE -> {
                        episodeRemoteDataSource.getEpisodeDetails(episodeId)
                    }

                    MediaType.ARTICLE -> {
                        episodeRemoteDataSource.getArticleDetails(episodeId)
                    }

                    else -> {
                        return@performApiCall Reply.error(Error(Error.NOT_SUPPORTED, "Filter not supported"))
                    }
                }

                // Failed or non-success replies are passed on unchanged, without local state
                // added.
                if (reply.status != Reply.Status.SUCCESS) {
                    return@performApiCall reply
                }

                // History, saved episodes and the queue are read once as snapshots. Later changes
                // do not update this reply.
                val historyItems = episodeStateDao.getAll()
                val myEpisodes = queueRepository.getMyEpisodes()
                val playerQueue = queueRepository.getPlayerQueue()
                // Adds the local snapshots to the reply. The same reply object is then returned.
                updateEpisodeDetailsState(reply, historyItems, myEpisodes, playerQueue)

                reply
            } catch (ex: java.lang.Exception) {
                getExceptionReply(ex)
            }
        }
    }

    /**
     * Emits loading first and then exactly one result. This flow adds no history or queue state,
     * unlike getEpisodeDetails.
     */
    fun getEpisodeDetailsFlow(episodeId: Long, type: String): Flow<Reply<DataDTO<EpisodeDetailsDTO>>> = flow {
        emit(Reply.loading())

        val episodeReply: Reply<DataDTO<EpisodeDetailsDTO>> = try {
            val mediaType = type.toMediaType() ?: run {
                emit(Reply.error(
                    Error(Error.NOT_SUPPORTED, "Unable to perform `getEpisodeDetailsFlow` API call, unknown media type")
                ))
                // Ends the flow after the error, so the final emit below is skipped.
                return@flow
            }
            when (mediaType) {
                MediaType.EPISODE -> episodeRemoteDataSource.getEpisodeDetails(episodeId)
                MediaType.ARTICLE -> episodeRemoteDataSource.getArticleDetails(episodeId)
                else -> Reply.error(Error(Error.NOT_SUPPORTED, "Filter not supported"))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so collecting stops instead of emitting an error.
            throw e
        } catch (e: Exception) {
            // Any other exception becomes an INTERNAL_EXCEPTION reply carrying the exception
            // message, which may be null.
            Reply.error(Error(Error.INTERNAL_EXCEPTION, e.message))
        }

        emit(episodeReply)
    }
}
