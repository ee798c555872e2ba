/*
 * Supplies shared helpers that turn suspend network calls into LiveData streams of Reply values,
 * and that merge locally stored episode state into fetched episode details. The LiveData builders
 * run on the IO dispatcher once observed and emit a loading reply before the call's outcome. The
 * exception helpers wrap a thrown exception's message as an INTERNAL_EXCEPTION error.
 */
package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.remote.Error
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDetailsDTO

abstract class BaseRepository {

    /**
     * Emits loading, then the call's reply unchanged, whatever its status.
     */
    fun <A> performGetOperation(
        networkCall: suspend () -> Reply<A>
    ): LiveData<Reply<A>> = liveData(Dispatchers.IO) {
        emit(Reply.loading())
        val responseStatus = networkCall.invoke()
        emit(responseStatus)
    }

    /**
     * Unlike the single-argument variant, only successful replies pass through action, which may
     * reshape or enrich them.
     */
    fun <A> performGetOperation(
        networkCall: suspend () -> Reply<A>,
        action: suspend (Reply<A>) -> Reply<A>
    ): LiveData<Reply<A>> = liveData(Dispatchers.IO) {
        emit(Reply.loading())
        val responseStatus = networkCall.invoke()
        if (responseStatus.status == Reply.Status.SUCCESS) {
            emit(action(responseStatus))
        } else if (responseStatus.status == Reply.Status.ERROR) {
            // Rebuilds the error reply from its error alone, so the error field must be non-null
            // here; any other status leaves loading as the last emitted value.
            emit(Reply.error(responseStatus.error!!))
        }
    }

    /**
     * Returns an already-set LiveData, so observers receive the error at once without any network
     * call.
     */
    fun <T>  getExceptionLiveDataReply(exception: Exception): LiveData<Reply<T>> {
        return MutableLiveData(
            Reply.error(
                Error(Error.INTERNAL_EXCEPTION, exception.message)
            )
        )
    }

    fun <T>  getExceptionReply(exception: Exception): Reply<T> {
        return Reply.error(
            Error(Error.INTERNAL_EXCEPTION, exception.message)
        )
    }

    fun <A> performApiCall(call: suspend () -> Reply<A>): LiveData<Reply<A>> =
        liveData(Dispatchers.IO) {
            emit(Reply.loading())
            val responseStatus = call.invoke()
            emit(responseStatus)
        }

    /**
     * Writes onto the same DTO it returns. A matching state with fullyPlayed sets currentPosition
     * to the full duration (300 for a duration of 300); otherwise it sets currentPosition to the
     * stored progress. The list flags are only ever set to true, never cleared.
     */
    fun updateEpisodeDetailsState(
        remoteData: Reply<DataDTO<EpisodeDetailsDTO>>,
        episodeStateList: List<AudioclubEpisodeState>,
        myEpisodes: List<Long>?,
        playerQueue: List<Long>?
    ): Reply<DataDTO<EpisodeDetailsDTO>> {

        remoteData.apply {
            if (status == Reply.Status.SUCCESS && episodeStateList.isNotEmpty()) {
                data?.data?.let { episode ->
                    episodeStateList.firstOrNull { audioclubEpisodeState ->
                        audioclubEpisodeState.id == episode.id
                    }?.let { episodeState ->
                        episode.currentPosition =
                            if (episodeState.fullyPlayed) episode.duration else episodeState.progress
                    }
                }
            }
        }
        remoteData.apply {
            if (status == Reply.Status.SUCCESS && myEpisodes != null && myEpisodes.isNotEmpty()) {
                data?.data?.let { episode ->
                    if (myEpisodes.contains(episode.id))
                        episode.inMyEpisodes = true
                }
            }
        }
        remoteData.apply {
            if (status == Reply.Status.SUCCESS && playerQueue != null && playerQueue.isNotEmpty()) {
                data?.data?.let { episode ->
                    if (playerQueue.contains(episode.id))
                        episode.inPlayerQueue = true
                }
            }
        }
        return remoteData
    }
}
