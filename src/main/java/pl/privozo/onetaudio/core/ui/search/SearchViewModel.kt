/*
 * Exposes categories and search results to the UI as LiveData. performSearch writes the query into
 * searchQueryLiveData, switchMap swaps in the repository's LiveData for that query, and map
 * records each reply in storedSearchResult before wrapping it as an Event. These transformations
 * run only while searchResultLiveData has an active observer.
 */
package pl.privozo.onetaudio.core.ui.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap

import com.evrolio.logger.RingLogger

import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.CategoryDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.SearchResultDTO
import pl.privozo.onetaudio.core.data.repository.CategoryRepository
import pl.privozo.onetaudio.core.data.repository.SearchRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.utils.Event
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

class SearchViewModel(
    categoryRepository: CategoryRepository,
    private val searchRepository: SearchRepository,
) : BaseViewModel() {

    val categories: LiveData<DataDTO<List<CategoryDTO>>?> =
        categoryRepository.categories.map(this::handleCategoriesReply)

    /**
     * Each new query makes switchMap drop the previous repository LiveData, so only replies for
     * the latest query reach searchResultLiveData.
     */
    private val searchQueryLiveData: MutableLiveData<String?> = MutableLiveData()

    val searchResultLiveData: LiveData<Event<SearchResultDTO>> =
        searchQueryLiveData.switchMap(this::fetchSearchResults).map(this::handleSearchResultEvent)

    /**
     * Readable from outside but set only in handleSearchResultEvent; stays null until the first
     * reply passes through an observed result chain.
     */
    var storedSearchResult: Reply<SearchResultDTO>? = null
        private set

    @Suppress("UNCHECKED_CAST")
    private fun handleCategoriesReply(reply: Reply<*>): DataDTO<List<CategoryDTO>>? {
        return handleResponse(reply) as DataDTO<List<CategoryDTO>>?
    }

    private fun fetchSearchResults(query: String?): LiveData<Reply<SearchResultDTO>> {
        // The non-null assertion relies on the query being set only by performSearch, which takes
        // a non-null String.
        return searchRepository.getSearchResults(query!!)
    }

    private fun handleSearchResultEvent(reply: Reply<SearchResultDTO>): Event<SearchResultDTO> {
        storedSearchResult = reply
        return handleResponseAsEvent(reply)
    }

    fun performSearch(query: String) {
        RingLogger.debug(
            "Perform search with query: $query",
           OnetAudioRingLogCategory. SERVICE
        )
        searchQueryLiveData.value = query
    }

}
