/*
 * Forwards the search text to SearchApi and passes the raw response through the inherited
 * getResult, which returns it as a Reply.
 */
package pl.privozo.onetaudio.core.data.remote.search

import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.SearchResultDTO

class SearchRemoteDataSource(private val api: SearchApi) : BaseDataSource() {

    suspend fun getSearchResults(query: String): Reply<SearchResultDTO> = getResult {
        api.getSearchResults(query)
    }
}
