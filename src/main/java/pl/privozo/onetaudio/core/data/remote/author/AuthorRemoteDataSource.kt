/*
 * Passes each AuthorApi call to getResult, inherited from BaseDataSource, which turns the Retrofit
 * Response into a Reply for the caller; the arguments go through unchanged.
 */
package pl.privozo.onetaudio.core.data.remote.author

import pl.privozo.onetaudio.core.data.remote.BaseDataSource
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO

class AuthorRemoteDataSource(
    private val api: AuthorApi
) : BaseDataSource() {
    suspend fun getAuthorsByCollection(collectionId: Long, page: Int): Reply<DataPageDTO<List<AuthorDTO>>> {
        // The request is handed over as a lambda rather than called here.
        return getResult { api.getAuthorsByCollection(collectionId, page) }
    }

    suspend fun getRecommendedAuthors(page: Int): Reply<DataPageDTO<List<AuthorDTO>>> {
        return getResult { api.getRecommendedAuthors(page) }
    }
}
