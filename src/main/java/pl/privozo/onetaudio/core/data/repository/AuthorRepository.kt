/*
 * Serves paged author lists as LiveData of Reply, choosing between a collection source and a
 * recommended source by an integer filter code. Each fetch goes through
 * BaseRepository.performGetOperation over AuthorRemoteDataSource. Any Exception thrown while the
 * LiveData is being built becomes a reply through getExceptionLiveDataReply, so callers get a
 * LiveData back instead of a throw.
 */
package pl.privozo.onetaudio.core.data.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import pl.privozo.onetaudio.core.data.remote.Error
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.author.AuthorRemoteDataSource
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import pl.privozo.onetaudio.core.ui.FilterType

class AuthorRepository(private val authorRemoteDataSource: AuthorRemoteDataSource) : BaseRepository() {

    fun getAuthors(
        filter: Int,
        id: Long,
        page: Int
    ): LiveData<Reply<DataPageDTO<List<AuthorDTO>>>> {
        return try {
            // An unknown filter code is returned at once as a NOT_SUPPORTED error Reply rather
            // than thrown. The id argument is ignored for recommended authors.
            when (filter) {
                FilterType.collection -> getAuthorsByCollection(id, page)
                FilterType.recommended -> getRecommendedAuthors(page)
                else -> MutableLiveData(
                    Reply.error(
                        Error(
                            Error.NOT_SUPPORTED,
                            "Filter not supported"
                        )
                    )
                )
            }
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    fun getAuthorsByCollection(
        collectionId: Long,
        page: Int
    ): LiveData<Reply<DataPageDTO<List<AuthorDTO>>>> {
        return try {
            // The collection id and page go to the remote call unchanged. Only an exception thrown
            // out of this performGetOperation call itself is caught here.
            performGetOperation { authorRemoteDataSource.getAuthorsByCollection(collectionId, page) }
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }

    fun getRecommendedAuthors(page: Int): LiveData<Reply<DataPageDTO<List<AuthorDTO>>>> {
        return try {
            performGetOperation { authorRemoteDataSource.getRecommendedAuthors(page) }
        } catch (e: Exception) {
            getExceptionLiveDataReply(e)
        }
    }
}
