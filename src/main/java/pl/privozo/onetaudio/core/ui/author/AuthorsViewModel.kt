/*
 * Holds the filter, the collected authors and the paging position, which outlive the fragment's
 * views. Each request sets GetAuthorsArgs on a LiveData; switchMap moves to the repository's
 * LiveData for those arguments, and map wraps each reply in a one-shot Event. On success,
 * handleAuthorsPackage appends the authors and recomputes canLoadMore.
 */
package pl.privozo.onetaudio.core.ui.author

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import pl.privozo.onetaudio.core.data.repository.AuthorRepository
import pl.privozo.onetaudio.core.ui.base.BaseViewModel
import pl.privozo.onetaudio.core.utils.Event

class AuthorsViewModel(private val authorRepository: AuthorRepository) : BaseViewModel() {

    var title = ""
    var collectionType: Int = -1
    var collectionId: Long = -1L

    var canLoadMore = false
        private set

    val authors: MutableList<AuthorDTO> = arrayListOf()
    private var page = FIRST_PAGE

    private val _geAuthorsPackageArgs = MutableLiveData<GetAuthorsArgs>()

    val authorsPackage =
        _geAuthorsPackageArgs.switchMap { args ->
            authorRepository.getAuthors(args.filter, args.filterId, args.page)
        }.map { reply ->
            handleResponseAsEvent(reply, onSuccess = ::handleAuthorsPackage)
        }

    private fun handleAuthorsPackage(data: DataPageDTO<List<AuthorDTO>>?): Event<DataPageDTO<List<AuthorDTO>>?> {
        data?.let {
            try {
                // Page 2 of last_page 3 gives true, and page 3 gives false. Any exception while
                // reading the meta leaves it false.
                canLoadMore = page < it.meta.last_page
            } catch (e: Exception) {
                canLoadMore = false
            }

            authors.addAll(it.data)
        }
        return Event(data)
    }

    fun getFirsPageWithAuthors() {
        // Resets only the page counter and does not clear the authors already collected.
        page = FIRST_PAGE
        _geAuthorsPackageArgs.value = GetAuthorsArgs(collectionType, collectionId, FIRST_PAGE)
    }

    fun getNextPageWithAuthors() {
        // The pre-increment advances page before the request, so after page 1 this asks for page
        // 2.
        _geAuthorsPackageArgs.value = GetAuthorsArgs(collectionType, collectionId, ++page)
    }

    class GetAuthorsArgs(val filter: Int, val filterId: Long, val page: Int)

    companion object {
        private const val FIRST_PAGE = 1
    }
}
