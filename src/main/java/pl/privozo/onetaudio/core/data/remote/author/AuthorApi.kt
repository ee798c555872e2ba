/*
 * Retrofit endpoints for paged author lists, each returning the raw Response so the caller can
 * check the status before reading the DataPageDTO body.
 */
package pl.privozo.onetaudio.core.data.remote.author

import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface AuthorApi {
    /**
     * Both arguments become URL query values, for example api/authors?collection=5&page=2.
     */
    @GET("api/authors")
    @Headers("Accept: application/json")
    suspend fun getAuthorsByCollection(
        @Query("collection") collectionId: Long,
        @Query("page") page: Int
    ): Response<DataPageDTO<List<AuthorDTO>>>

    @GET("api/authors/all")
    @Headers("Accept: application/json")
    suspend fun getRecommendedAuthors(
        @Query("page") page: Int
    ): Response<DataPageDTO<List<AuthorDTO>>>
}
