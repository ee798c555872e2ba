/*
 * Retrofit interface with two suspend GET endpoints. Both ask for JSON and return the raw Retrofit
 * Response, so callers can check the status before using the body.
 */
package pl.privozo.onetaudio.core.data.remote.section

import pl.privozo.onetaudio.core.data.remote.dto.ContentDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface SectionApi {

    /**
     * The tab query is fixed, so this call fetches home-tab sections only.
     */
    @GET("api/sections?tab=home")
    @Headers("Accept: application/json")
    suspend fun getSections(): Response<DataDTO<List<SectionDTO>>>

    @GET("api/content")
    @Headers("Accept: application/json")
    suspend fun getContent(): Response<ContentDTO>

}
