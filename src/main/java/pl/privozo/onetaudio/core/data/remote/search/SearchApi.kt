/*
 * Retrofit interface with one suspend GET to api/search that sends the text as the query parameter
 * and requests JSON.
 */
package pl.privozo.onetaudio.core.data.remote.search

import pl.privozo.onetaudio.core.data.remote.dto.SearchResultDTO

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SearchApi {

    @Headers("Accept: application/json")
    @GET("api/search")
    suspend fun getSearchResults(@Query("query") query: String): Response<SearchResultDTO>

}
