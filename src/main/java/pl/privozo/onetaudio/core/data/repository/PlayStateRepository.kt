/*
 * Keeps per-episode playback state in a local database and exchanges it with a remote play-state
 * service. getUpdatedEpisodeState is the main path: it builds a fresh state record and can push it
 * through PlayStateSender, which is handed this repository. The record is flagged inSync only when
 * that send returns a list, and it can then be written locally with insert-or-replace. Remote
 * fetch and send turn error replies into log entries plus an empty list or null rather than
 * throwing. Records still flagged as not synced can be read back through getAllOldEpisodeStates.
 */
package pl.privozo.onetaudio.core.data.repository

import com.evrolio.audioplayer.external.EvroLioAudioPlayer
import com.evrolio.logger.RingLogger

import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeStateDao
import pl.privozo.onetaudio.core.data.remote.Error
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.PlayStateResponseDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStatesDTO
import pl.privozo.onetaudio.core.data.remote.playstate.PlayStateRemoteDataSource
import pl.privozo.onetaudio.core.internal.playstate.PlayStateLogger
import pl.privozo.onetaudio.core.internal.playstate.PlayStateSender
import pl.privozo.onetaudio.core.player.MusicServiceConnection
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory.PLAY_STATE

/**
 * The DAO is internal, so other code in the module can reach it; the remote source, sender and
 * service connection stay private.
 */
class PlayStateRepository internal constructor(
    internal val episodeStateDao: AudioclubEpisodeStateDao,
    private val playStateRemoteDataSource: PlayStateRemoteDataSource,
    private val playStateSender: PlayStateSender,
    private val musicServiceConnection: MusicServiceConnection,
) : BaseRepository() {

    private fun <T> getDbExceptionReply(exception: Exception): Reply<T> {
        // The error carries the exception message under the INTERNAL_EXCEPTION code, and that
        // message may be null.
        return Reply.error(Error(Error.INTERNAL_EXCEPTION, exception.message))
    }

    /**
     *  Episodes state:
     */

    suspend fun episodeStateFullyPlayed(episodeId: Long): AudioclubEpisodeState {
        RingLogger.info("Mark episode as fully played: ".plus(episodeId), PLAY_STATE)
        // The 0 progress has no effect, because getUpdatedEpisodeState forces progress to 0
        // whenever fullyPlayed is true.
        return getUpdatedEpisodeState(episodeId, 0, fullyPlayed = true, shouldSyncLocal = true, shouldSyncRemote = true)
    }

    suspend fun fetchPlayStates(email: String?): List<PlayStateResponseDTO> {
        // A null or empty email skips the network call entirely.
        if (email.isNullOrEmpty()) {
            RingLogger.info(
                "Fetch from server play states finish, because email is null",
                PLAY_STATE
            )
            return emptyList()
        }
        val playStateResult = playStateRemoteDataSource.getPlayStates(email)
        RingLogger.info("Fetch from server play states with status: ".plus(playStateResult.status), PLAY_STATE)

        when (playStateResult.status) {
            Reply.Status.SUCCESS -> {
                val result = playStateResult.data
                // A SUCCESS reply whose data is null falls through to the empty list at the end.
                if (result != null) {
                    return result.data
                }
            }
            Reply.Status.ERROR -> {
                // An error is logged to both PlayStateLogger and the ring log, and the method then
                // returns an empty list. Statuses other than SUCCESS and ERROR also end in an
                // empty list, without logging.
                PlayStateLogger().logFailFetch(playStateResult)
                RingLogger.warning("Fail to fetch play states with result: ".plus(playStateResult.error), PLAY_STATE)
            }
            else -> {
                // Ignore other states
            }
        }
        return emptyList()
    }

    suspend fun sendPlayStates(playStatesDto: PlayStatesDTO, token: String): List<PlayStateResponseDTO>? {
        RingLogger.info("Send play states to remote data source: ".plus(playStatesDto), PLAY_STATE)
        val result = playStateRemoteDataSource.setPlayStates(playStatesDto, token)
        // When error is non-null, also returns it, so the elvis run block is skipped and the
        // method reaches return null. With no error, the method returns result.data?.data, which
        // can itself be null.
        result.error?.also {
            RingLogger.error("Send play states response error for: ".plus(result.error), PLAY_STATE)
            PlayStateLogger().logFailSync(result.error, playStatesDto)
        } ?: run {
            val playStates = result.data?.data
            RingLogger.info("Send play states response ok for: ".plus(playStates), PLAY_STATE)
            return playStates
        }

        return null
    }

    suspend fun getStates(): List<AudioclubEpisodeState> = episodeStateDao.getAll()

    suspend fun getUpdatedEpisodeState(
        episodeId: Long,
        progress: Long,
        fullyPlayed: Boolean,
        shouldSyncLocal: Boolean = true,
        shouldSyncRemote: Boolean = true
    ): AudioclubEpisodeState {
        RingLogger.info(
            "Get updated episode state with episodeId: ".plus(
                episodeId
            ).plus(", progress: ").plus(progress).plus(", fullyPlayed: ").plus(fullyPlayed), PLAY_STATE
        )
        // The lookup only checks that some row exists for this id; its fullyPlayed flag is not
        // read. Any stored state triggers setLastFullyPlayedId and markAsPlayed, and execution
        // then continues to build a new state either way.
        if (fullyPlayed) {
            val episodeState = getEpisodeState(episodeId)

            if (episodeState != null) {
                RingLogger.info("Episode already fully played, return it", PLAY_STATE)
                musicServiceConnection.setLastFullyPlayedId(episodeId)
                EvroLioAudioPlayer.shared.markAsPlayed(episodeId.toString())
            }
        }

        // Example: calling with id 7, progress 120000 and fullyPlayed true stores progress 0,
        // fullyPlayed true, the current time and inSync false. With fullyPlayed false, progress
        // stays 120000.
        val episodeState = AudioclubEpisodeState(episodeId, if (fullyPlayed) 0 else progress, fullyPlayed, Date().time, false)

        if (shouldSyncRemote) {
            // try to send to remote data source
            val playStates = playStateSender.send(this, listOf(episodeState))
            // Only a null result counts as a failed send, so an empty returned list still marks
            // the state as synced.
            if (playStates != null) {
                // Mark as synced
                episodeState.inSync = true
                RingLogger.debug("Playback state remote updated: ".plus(episodeState), PLAY_STATE)
            } else {
                RingLogger.warning("Unable to update remote playback state", PLAY_STATE)
            }
        }

        // When shouldSyncLocal is false, the state is returned without being persisted, even if
        // the remote send succeeded.
        if (!shouldSyncLocal) {
            return episodeState
        }

        // if remote data source works well - the episode state is inSync
        updateEpisodeState(episodeState)
        RingLogger.debug("Playback state local updated: ".plus(episodeState), PLAY_STATE)
        return episodeState
    }

    suspend fun getEpisodeState(id: Long): AudioclubEpisodeState? {
        // This is the only DAO call here moved to the IO dispatcher; the others run in the
        // caller's context.
        return withContext(Dispatchers.IO) {
            RingLogger.info("Get episode state from db id: ".plus(id), PLAY_STATE)
            episodeStateDao.getEpisodeState(id)
        }
    }

    fun getEpisodeStateFlow(id: Long) = episodeStateDao.getEpisodeFlow(id)

    /**
     * Updating episode state inside db
     */

    suspend fun updateEpisodeState(state: AudioclubEpisodeState): Reply<AudioclubEpisodeState> {
        // Database failures come back as an error Reply instead of being thrown. saveEpisodeState,
        // by contrast, lets exceptions propagate.
        return try {
            RingLogger.info("Insert episode state to local db: ".plus(state), PLAY_STATE)
            episodeStateDao.insertOrReplace(state)
            Reply.success(state)
        } catch (e: Exception) {
            RingLogger.error("Can't insert new episode state to local db. Exception: ".plus(e), PLAY_STATE)
            getDbExceptionReply(e)
        }
    }

    /**
     * Playback state.
     */
    suspend fun getAllOldEpisodeStates(): List<AudioclubEpisodeState> {
        // The method returns whatever the DAO reports as not yet synced, which includes states
        // saved after a failed remote send.
        val result = episodeStateDao.getAllNotSyncStates()
        RingLogger.info("Get not synced states from local DB. Not synced states list: ".plus(result), PLAY_STATE)
        return result
    }

    suspend fun saveEpisodeState(state: AudioclubEpisodeState) {
        RingLogger.info("Save episode state to local db with state: ".plus(state), PLAY_STATE)
        episodeStateDao.insertOrReplace(state)
    }

    suspend fun saveEpisodeStates(states: List<AudioclubEpisodeState>){
        RingLogger.info("Save episode state list to local db with states: ".plus(states), PLAY_STATE)
        episodeStateDao.insertOrReplace(states)
    }

    /**
     * The DAO takes offset first and limit second, the reverse of this method's parameter order.
     */
    fun getNotFullyPlayedEpisodes(limit: Int, offset: Int) = episodeStateDao.getAllNotFullyPlayed(offset, limit)
}
