/*
 * Keeps two ordered lists of episode ids, the player queue and "my episodes", mirrored between
 * SharedPreferences (as Gson JSON) and a remote data source keyed by the account email. Reads go
 * through getPlayerQueue and getMyEpisodes, which fetch from remote until a fetch succeeds and
 * afterwards serve the local copy. Mutations read the current list, edit it in memory and hand it
 * to the private setters, which write locally first, then push remotely and report through an
 * onResult callback. Flows expose the local lists through preference listeners, and combined flows
 * re-fetch remote lists when the account event or subscription status emits.
 */
package pl.privozo.onetaudio.core.data.repository

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evrolio.logger.RingLogger
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeStateDao
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.local.DownloadedEpisodeDao
import pl.privozo.onetaudio.core.data.local.getCurrentPosition
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeQueueDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeQueueIdDTO
import pl.privozo.onetaudio.core.data.remote.episode.EpisodeRemoteDataSource
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.account.isUserLoggedIn
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory
import pl.privozo.onetaudio.core.utils.asStateFlow

/**
 * Repository for the player queue and "my episodes"; reads and edits need a logged-in account, an
 * active subscription and a non-blank email, otherwise they yield null or an error instead of
 * touching storage.
 */
class QueueRepository internal constructor(
    private val sharedPreferences: SharedPreferences,
    private val episodeRemoteDataSource: EpisodeRemoteDataSource,
    private val accountService: AccountService,
    private val paywallService: PaywallService,
    private val episodeStateDao: AudioclubEpisodeStateDao,
    private val downloadedEpisodeDao: DownloadedEpisodeDao,
    private val playStateRepository: PlayStateRepository
) : BaseRepository() {

    /**
     * One Gson instance serialises both id lists to JSON arrays and parses them back with a
     * List<Long> TypeToken.
     */
    private val gson: Gson = Gson()

    /**
     * Set from the remote write result: true when the last my-episodes push succeeded, false after
     * a failed one.
     */
    private var isRemoteMyEpisodesSyncWithLocal: Boolean = true
    /**
     * Once true, getMyEpisodes returns the SharedPreferences copy instead of calling remote,
     * unless force is passed.
     */
    private var isInitialRemoteMyEpisodesFetchDone: Boolean = false

    /**
     * Set from the remote write result: true when the last player queue push succeeded, false
     * after a failed one.
     */
    private var isRemotePlayerQueueSyncWithLocal: Boolean = true
    /**
     * Once true, getPlayerQueue serves the local copy; updatePlayerQueueFromServer resets it to
     * force a new remote read.
     */
    private var isInitialRemotePlayerQueueFetchDone: Boolean = false


    /**
     * Overwrites the stored queue under EPISODE_QUEUE; the change fires the listener registered by
     * playerQueueFlow.
     */
    private fun setPlayerQueueLocally(episodeList: List<Long>) {
        val value = gson.toJson(episodeList)
        sharedPreferences.edit().putString(EPISODE_QUEUE, value).apply()
    }

    /**
     * If the new list equals the stored one, nothing is written and onResult is never invoked, so
     * callers waiting on the callback get no answer in that case.
     */
    private suspend fun setPlayerQueue(
        episodeIdList: List<Long>,
        onResult: (Exception?) -> Unit,
    ) {
        if (getPlayerQueueFromSharedPreferences(sharedPreferences) == episodeIdList) {
            RingLogger.warning(
                "No need to set episode queue, it's the same as the one in local storage",
                OnetAudioRingLogCategory.SERVICE
            )
            return
        }
        // The local write comes before the network call, so playerQueueFlow collectors see the new
        // order even if the remote push fails.
        setPlayerQueueLocally(episodeIdList)
        // Suspends until the remote call finishes; the sync flag is updated and the caller's
        // callback runs inside this lambda, before the loop below.
        setPlayerQueueRemotely(episodeIdList) {
            isRemotePlayerQueueSyncWithLocal = it == null
            onResult(it)
        }

        // For every id in the new list whose stored state is marked fullyPlayed, that state is
        // passed to episodeStateFullyPlayed again.
        episodeIdList.forEach {
            val state = playStateRepository.getEpisodeState(it)
            if (state != null && state.fullyPlayed) {
                playStateRepository.episodeStateFullyPlayed(it)
            }
        }
    }

    /**
     * Same flow as the player queue setter but for my episodes: skip when equal to the stored
     * list, write locally, push remotely, then re-report fully played states.
     */
    private suspend fun setMyEpisodes(
        episodeIdList: List<Long>,
        onResult: (Exception?) -> Unit
    ) {
        if (myEpisodesFromSharedPreferences == episodeIdList) {
            RingLogger.warning(
                "No need to set episode queue, it's the same as the one in local storage",
                OnetAudioRingLogCategory.SERVICE
            )
            return
        }
        setMyEpisodesLocally(episodeIdList)
        setMyEpisodesRemotely(episodeIdList) {
            isRemoteMyEpisodesSyncWithLocal = it == null
            onResult(it)
        }

        episodeIdList.forEach {
            val state = playStateRepository.getEpisodeState(it)
            if (state != null && state.fullyPlayed) {
                playStateRepository.episodeStateFullyPlayed(it)
            }
        }
    }

    /**
     * The account email is sent as the token in the DTO; a null or blank email fails through
     * onResult without any network call.
     */
    private suspend fun setPlayerQueueRemotely(
        episodeIdList: List<Long>,
        onResult: (Exception?) -> Unit
    ) {
        val token = accountService.email
        if (token.isNullOrBlank()) {
            onResult(Exception("Unable to set episode queue in remote, token is missing"))
            return
        }

        val episodeQueueDTO = EpisodeQueueDTO(token, episodeIdList.map { EpisodeQueueIdDTO(it) })

        // A non-success reply is reported as an Exception carrying result.error; exceptions thrown
        // by the data source itself are not caught here.
        val result = episodeRemoteDataSource.setPlayerQueue(episodeQueueDTO)

        if (result.status == Reply.Status.SUCCESS) {
            onResult(null)
        } else {
            onResult(Exception("Unable to set episode queue in remote: ${result.error}"))
        }
    }

    /**
     * Mirrors setPlayerQueueRemotely with the same DTO shape, but calls the my-episodes endpoint.
     */
    private suspend fun setMyEpisodesRemotely(
        episodeIdList: List<Long>,
        onResult: (Exception?) -> Unit
    ) {
        val token = accountService.email
        if (token.isNullOrBlank()) {
            onResult(Exception("Unable to set episode queue in remote, token is missing"))
            return
        }

        val episodeQueueDTO = EpisodeQueueDTO(token, episodeIdList.map { EpisodeQueueIdDTO(it) })

        val result = episodeRemoteDataSource.setMyEpisodes(episodeQueueDTO)

        if (result.status == Reply.Status.SUCCESS) {
            onResult(null)
        } else {
            onResult(Exception("Unable to set episode queue in remote: ${result.error}"))
        }
    }

    /**
     * atIndex -1 (or any negative) appends; otherwise it must lie in 0..size of the list after any
     * removal, since add(index) throws for other values and this method does not catch.
     */
    suspend fun addToPlayerQueue(
        episodeId: Long,
        atIndex: Int = -1,
        onResult: (Exception?) -> Unit = {}
    ) {
        // Null means not logged in, no subscription, blank email or a failed remote fetch.
        val mutableEpisodeQueue = getPlayerQueue()?.toMutableList()
        if (mutableEpisodeQueue == null) {
            onResult(Exception("Unable to add to queue. There was a problem fetching it from remote"))
            return
        }
        // An id already queued is left in place and reported as success, except with atIndex 0,
        // where it is moved to the front. Example: [5, 7, 9] with 9 at index 0 becomes [5, 7],
        // then [9, 5, 7]; 7 at index 2 leaves the queue unchanged.
        if (mutableEpisodeQueue.any { it == episodeId }) {
            if (atIndex != 0) {
                RingLogger.warning(
                    "No need to add to queue, episodeId: $episodeId already in queue",
                    OnetAudioRingLogCategory.SERVICE
                )
                onResult(null)
                return
            } else {
                mutableEpisodeQueue.remove(episodeId)
            }
        }
        if (atIndex < 0) {
            mutableEpisodeQueue.add(episodeId)
        } else {
            mutableEpisodeQueue.add(atIndex, episodeId)
        }

        setPlayerQueue(mutableEpisodeQueue, onResult)
    }

    /**
     * Same duplicate and index rules as addToPlayerQueue, applied to the my-episodes list, with no
     * default index or callback.
     */
    suspend fun addToMyEpisodes(
        episodeId: Long,
        atIndex: Int,
        onResult: (Exception?) -> Unit
    ) {
        val mutableEpisodeQueue = getMyEpisodes()?.toMutableList()
        if (mutableEpisodeQueue == null) {
            onResult(Exception("Unable to add to queue. There was a problem fetching it from remote"))
            return
        }
        if (mutableEpisodeQueue.any { it == episodeId }) {
            if (atIndex != 0) {
                RingLogger.warning(
                    "No need to add to queue, episodeId: $episodeId already in queue",
                    OnetAudioRingLogCategory.SERVICE
                )
                onResult(null)
                return
            } else {
                mutableEpisodeQueue.remove(episodeId)
            }
        }
        if (atIndex < 0) {
            mutableEpisodeQueue.add(episodeId)
        } else {
            mutableEpisodeQueue.add(atIndex, episodeId)
        }

        setMyEpisodes(mutableEpisodeQueue, onResult)
    }

    /**
     * Writes an empty list; if the stored queue is already empty the setter returns early and
     * onResult is not called.
     */
    suspend fun clearPlayerQueue(onResult: (Exception?) -> Unit = {}) =
        setPlayerQueue(emptyList(), onResult)

    /**
     * Replaces the player queue with the given episodes, in their order.
     */
    suspend fun setPlayerQueue(episodes: List<EpisodeDTO>) =
        setPlayerQueue(episodes.map { it.id }) {}

    /**
     * Drops the cached copy and reads the player queue from remote again, storing it locally.
     */
    suspend fun updatePlayerQueueFromServer(): List<Long>? {
        // Clearing the flag makes the following getPlayerQueue skip the cache and hit remote.
        isInitialRemotePlayerQueueFetchDone = false
        return getPlayerQueue()
    }

    suspend fun getPlayerQueue(): List<Long>? {
        // Each gate returns null after logging, so callers cannot tell a missing login from a
        // failed fetch.
        if (!accountService.isLogged() || !paywallService.isSubscriptionActive()) {
            RingLogger.warning(
                "Unable to get episode queue, user is not logged in or has no subscription",
                OnetAudioRingLogCategory.SERVICE
            )
            return null
        }
        val token = accountService.email
        if (token == null) {
            RingLogger.warning(
                "Unable to get episode queue, user has empty email",
                OnetAudioRingLogCategory.SERVICE
            )
            return null
        } else if (token.isBlank()) {
            RingLogger.warning(
                "Unable to get episode queue, user has empty email",
                OnetAudioRingLogCategory.SERVICE
            )
            return null
        }

        // After one successful fetch in this instance, reads come from SharedPreferences only and
        // remote changes are not picked up.
        if (isInitialRemotePlayerQueueFetchDone) {
            return getPlayerQueueFromSharedPreferences(sharedPreferences)
        }

        try {
            val result = episodeRemoteDataSource.getPlayerQueue(token)
            if (result.status == Reply.Status.SUCCESS) {
                val episodeList: List<EpisodeDTO>? = result.data?.data
                // The server timestamp is stored whenever present, even if the list itself is
                // missing.
                result.data?.queue_updated_at?.let { setPlayerQueueUpdatedAt(it.time) }
                // Only a non-null list is cached and marks the fetch as done; a non-success reply
                // or null data falls through to return null, and the next call retries remote.
                episodeList?.let {
                    val episodeIdList = it.map { dto -> dto.id }
                    setPlayerQueueLocally(episodeIdList)
                    isInitialRemotePlayerQueueFetchDone = true
                    return episodeIdList
                }
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            RingLogger.error(
                "Unable to get remote episode queue: $exception",
                OnetAudioRingLogCategory.SERVICE
            )
        }
        return null
    }

    /**
     * force = true bypasses the cached copy and re-reads remote, replacing the local list on
     * success.
     */
    suspend fun getMyEpisodes(force: Boolean = false): List<Long>? {
        if (!accountService.isLogged() || !paywallService.isSubscriptionActive()) {
            RingLogger.warning(
                "Unable to get episode queue, user is not logged in or has no subscription",
                OnetAudioRingLogCategory.SERVICE
            )
            return null
        }
        val email = accountService.email
        if (email == null) {
            RingLogger.warning(
                "Unable to get episode queue, user has empty email",
                OnetAudioRingLogCategory.SERVICE
            )
            return null
        } else if (email.isBlank()) {
            RingLogger.warning(
                "Unable to get episode queue, user has empty email",
                OnetAudioRingLogCategory.SERVICE
            )
            return null
        }

        // Cached path; the remote list is read at most once until force is used.
        if (isInitialRemoteMyEpisodesFetchDone && !force) {
            return myEpisodesFromSharedPreferences
        }

        try {
            val resultEpisodeQueue = episodeRemoteDataSource.getMyEpisodes(email)
            if (resultEpisodeQueue.status == Reply.Status.SUCCESS) {
                val episodeList: List<EpisodeDTO>? = resultEpisodeQueue.data?.data
                if (episodeList != null) {
                    val episodeIdList = episodeList.map { it.id }
                    setMyEpisodesLocally(episodeIdList)
                    isInitialRemoteMyEpisodesFetchDone = true
                    return episodeIdList
                }
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            RingLogger.error(
                "Unable to get remote episode queue: $exception",
                OnetAudioRingLogCategory.SERVICE
            )
        }
        return null
    }

    /**
     * combine emits whenever the remote result, the episode states or the downloads emit, so every
     * local state or download change rebuilds the whole list.
     */
    private fun combineMyEpisodesWithEpisodeStatesAndDownloads(
        episodeListResultFlow: Flow<Result<List<EpisodeDTO>>>
    ):
            Flow<Result<List<EpisodeWithExtras>>> {
        return combine(
            episodeListResultFlow,
            episodeStateDao.getAllFlow(),
            downloadedEpisodeDao.getAllFlow()
        ) { episodeListResult, episodeStates, downloadedEpisodes ->
            val episodeList = episodeListResult.getOrNull()
            // A failure is passed through with its exception, or a plain Exception if none is
            // attached.
            if (episodeListResult.isFailure) {
                return@combine Result.failure(episodeListResult.exceptionOrNull() ?: Exception())
            } else if (episodeList == null) {
                return@combine Result.success(emptyList())
            } else {
                val result: List<EpisodeWithExtras> = episodeList.map {
                    buildEpisodeWihExtras(it, episodeStates, downloadedEpisodes)
                }
                // Every successful emission overwrites the stored my-episodes ids in remote order,
                // which in turn makes myEpisodesFlow emit.
                setMyEpisodesLocally(result.map { it.episodeDTO.id })
                Result.success(result)
            }
        }
    }

    /**
     * Mutates the DTO in place: its currentPosition is computed from the stored states and
     * subscription status, and inMyEpisodes is forced to true.
     */
    private fun buildEpisodeWihExtras(
        it: EpisodeDTO,
        episodeStates: List<AudioclubEpisodeState>,
        downloadedEpisodes: List<DownloadedEpisode>
    ): EpisodeWithExtras {
        it.currentPosition = episodeStates.getCurrentPosition(
            it,
            paywallService.isSubscriptionActive()
        )
        it.inMyEpisodes = true
        // State and download are matched by episode id; the first match wins and either may be
        // null.
        val playState = episodeStates.find { state ->
            state.id == it.id
        }
        val download = downloadedEpisodes.find { download ->
            download.episodeId == it.id
        }
        return EpisodeWithExtras(
            episodeDTO = it,
            downloadedEpisode = download,
            inMyEpisodes = true,
            inPlayerQueue = it.inPlayerQueue,
            episodeState = playState
        )
    }

    /**
     * Each time the account event or subscription status emits, the remote player queue is fetched
     * again; unlike getPlayerQueue, the ids are not written to SharedPreferences.
     */
    suspend fun getEpisodesQueueFlow(): Flow<Result<List<EpisodeDTO>>> {
        val accountEventFlow =
            accountService.accountEvent.asStateFlow(UserLoggedOut(""))
        val subscriptionFlow =
            paywallService.subscriptionStatus.asStateFlow(SubscriptionStatus.INACTIVE)

        return combine(
            accountEventFlow,
            subscriptionFlow
        ) { accountEvent, subscriptions ->
            if (!accountEvent.isUserLoggedIn() || subscriptions?.isActive() != true || accountService.email == null) {
                return@combine Result.failure(Exception("User is not logged in or has no subscription"))
            }

            try {
                val result = episodeRemoteDataSource.getPlayerQueue(accountService.email!!)
                // The updated-at timestamp is stored before the status check, so a failed reply
                // carrying it still updates it.
                result.data?.queue_updated_at?.let { setPlayerQueueUpdatedAt(it.time) }
                if (result.status == Reply.Status.SUCCESS) {
                    val episodeList = result.data?.data
                    if (episodeList != null) {
                        return@combine Result.success(episodeList)
                    } else {
                        return@combine Result.failure(Exception("Response body is null"))
                    }
                } else {
                    return@combine Result.failure(Exception("Request failed with error: ${result.error}"))
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                return@combine Result.failure(exception)
            }
        }
    }

    /**
     * Indices refer to positions in the list after removal. Example: [a, b, c, d] with from 0 and
     * to 2 removes a giving [b, c, d], then inserts at 2 giving [b, c, a, d].
     */
    suspend fun moveEpisodeInQueue(
        from: Int,
        to: Int,
        onResult: (Exception?) -> Unit = {}
    ) {
        try {
            // When the queue cannot be read the method returns without calling onResult.
            val playerQueue = getPlayerQueue() ?: return
            val mutableQueue = playerQueue.toMutableList()
            // Out-of-range indices throw here and are reported through onResult by the catch
            // below.
            mutableQueue.add(to, mutableQueue.removeAt(from))
            setPlayerQueue(mutableQueue, onResult)
        } catch (e: Exception) {
            onResult(Exception("Unable to change elements order in queue: $e"))
        }

    }

    /**
     * filter drops every occurrence of the id; an id that is not present leaves the list equal, so
     * setMyEpisodes returns early without calling onResult.
     */
    suspend fun removeFromMyEpisodes(
        episodeId: Long,
        onResult: (Exception?) -> Unit = {}
    ) {
        val myEpisodes = getMyEpisodes()
        if (myEpisodes == null) {
            onResult(Exception("Unable to remove from queue. There was a problem fetching it from remote"))
            return
        }
        val episodeIdList = myEpisodes.filter { it != episodeId }
        setMyEpisodes(episodeIdList, onResult)
    }

    /**
     * Same removal rules as removeFromMyEpisodes, applied to the player queue.
     */
    suspend fun removeFromPlayerQueue(
        episodeId: Long,
        onResult: (Exception?) -> Unit = {}
    ) {
        val playerQueueEpisodes = getPlayerQueue()
        if (playerQueueEpisodes == null) {
            onResult(Exception("Unable to remove from queue. There was a problem fetching it from remote"))
            return
        }
        val episodeIdList = playerQueueEpisodes.filter { it != episodeId }
        setPlayerQueue(episodeIdList, onResult)
    }

    /**
     * Takes the preferences as a parameter so the change listener can pass the instance it
     * received; a missing or blank value yields an empty list.
     */
    fun getPlayerQueueFromSharedPreferences(sharedPreferences: SharedPreferences): List<Long> {
        val alarmsJson = sharedPreferences.getString(EPISODE_QUEUE, "")
        return if (alarmsJson.isNullOrBlank()) {
            listOf()
        } else {
            val type = object : TypeToken<List<Long>>() {}.type
            gson.fromJson(alarmsJson, type)
        }
    }

    /**
     * Parsed from SharedPreferences on every access, so each read reflects the latest local write.
     */
    val myEpisodesFromSharedPreferences: List<Long>
        get() {
            val alarmsJson = sharedPreferences.getString(EPISODE_MY_EPISODES, "")
            return if (alarmsJson.isNullOrBlank()) {
                listOf()
            } else {
                val type = object : TypeToken<List<Long>>() {}.type
                gson.fromJson(alarmsJson, type)
            }
        }

    /**
     * Public because the combined my-episodes flow also stores the ids it receives through this
     * method.
     */
    fun setMyEpisodesLocally(episodeIds: List<Long>) {
        val value = gson.toJson(episodeIds)
        sharedPreferences.edit().putString(EPISODE_MY_EPISODES, value).apply()
    }

    /**
     * Stores the server's queue timestamp as epoch milliseconds (Date.time).
     */
    fun setPlayerQueueUpdatedAt(updatedAt: Long) {
        sharedPreferences.edit().putLong(QUEUE_UPDATED_AT, updatedAt).apply()
    }

    /**
     * Each collector gets its own listener; the current stored queue is sent first, then a fresh
     * list on every write to EPISODE_QUEUE.
     */
    val playerQueueFlow: Flow<List<Long>> get() = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPref, key ->
            if (key == EPISODE_QUEUE) {
                val updatedPlayerQueue = getPlayerQueueFromSharedPreferences(sharedPref)
                trySend(updatedPlayerQueue)
            }
        }

        // Send the initial value
        trySend(getPlayerQueueFromSharedPreferences(sharedPreferences))

        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)

        // Keeps the flow open until the collector is cancelled, then unregisters the listener.
        awaitClose {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
    /**
     * Same pattern as playerQueueFlow for EPISODE_MY_EPISODES, reading through the property
     * instead of the listener's argument.
     */
    val myEpisodesFlow: Flow<List<Long>> get() = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPref, key ->
            if (key == EPISODE_MY_EPISODES) {
                val updatedMyEpisodes = myEpisodesFromSharedPreferences
                trySend(updatedMyEpisodes)
            }
        }

        // Send the initial value
        trySend(myEpisodesFromSharedPreferences)

        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)

        awaitClose {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

    /**
     * When no timestamp was ever stored the default 0 gives a Date at the epoch.
     */
    val playerQueueUpdatedAt get() = Date(sharedPreferences.getLong(QUEUE_UPDATED_AT, 0L))

    /**
     * Unlike getEpisodesQueueFlow, a logged-out user or an inactive subscription yields an empty
     * success rather than a failure.
     */
    suspend fun getMyEpisodesWithPlayStatesAndDownloads(): Flow<Result<List<EpisodeWithExtras>>> {
        val accountEventFlow =
            accountService.accountEvent.asStateFlow(UserLoggedOut(""))
        val subscriptionFlow =
            paywallService.subscriptionStatus.asStateFlow(SubscriptionStatus.INACTIVE)

        val episodeListResultFlow: Flow<Result<List<EpisodeDTO>>> = combine(
            accountEventFlow,
            subscriptionFlow
        ) { accountEvent, subscriptions ->
            if (!accountEvent.isUserLoggedIn() || subscriptions?.isActive() != true || accountService.email == null) {
                return@combine Result.success(emptyList())
            }

            try {
                // Refetched from remote on every account or subscription emission, then merged
                // with states and downloads below.
                val result = episodeRemoteDataSource.getMyEpisodes(accountService.email!!)
                if (result.status == Reply.Status.SUCCESS) {
                    val episodeList = result.data?.data
                    if (episodeList != null) {
                        return@combine Result.success(episodeList)
                    } else {
                        return@combine Result.failure(Exception("Response body is null"))
                    }
                } else {
                    return@combine Result.failure(Exception("Request failed with error: ${result.error}"))
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                return@combine Result.failure(exception)
            }
        }

        return combineMyEpisodesWithEpisodeStatesAndDownloads(episodeListResultFlow)
    }

    /**
     * SharedPreferences keys: the two JSON id lists and the queue timestamp.
     */
    companion object {
        private const val EPISODE_QUEUE = "EPISODE_QUEUE"
        private const val EPISODE_MY_EPISODES = "EPISODE_MY_EPISODES"
        private const val QUEUE_UPDATED_AT = "QUEUE_UPDATED_AT"
    }

}
