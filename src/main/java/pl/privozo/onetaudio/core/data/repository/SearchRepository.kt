package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.SearchResultDTO
import pl.privozo.onetaudio.core.data.remote.search.SearchRemoteDataSource

class SearchRepository(
    private val searchRemoteDataSource: SearchRemoteDataSource,
) : BaseRepository() {

    /**
     * Fetches available search results
     *
     * @param query The search query
     * @return Results wrapped in live data
     */
    fun getSearchResults(query: String): LiveData<Reply<SearchResultDTO>> {
        // The query is passed on unchanged, with no empty check. Setup exceptions become an error
        // reply instead of being thrown.
        return try {
            performGetOperation { searchRemoteDataSource.getSearchResults(query) }
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

}
