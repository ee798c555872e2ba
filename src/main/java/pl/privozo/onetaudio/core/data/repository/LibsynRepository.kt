/*
 * Fetches episodes for a given Libsyn URL as a LiveData of Reply, delegating the request to the
 * remote data source.
 */
package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.libsyn.LibsynRemoteDataSource

class LibsynRepository(
    private val libsynRemoteDataSource: LibsynRemoteDataSource
) : BaseRepository() {

    fun getEpisodesByLibsynUrl(
        url: String
    ): LiveData<Reply<DataDTO<EpisodeDTO>>> {
        // The URL is passed through unchanged; the catch covers only failures while building the
        // LiveData, since the call runs later once it is observed.
        return try {
            performGetOperation(
                networkCall = {
                    libsynRemoteDataSource.getEpisodesByLibsynUrl(url)
                }
            )
        } catch (exception: Exception) {
            getExceptionLiveDataReply(exception)
        }
    }
}
