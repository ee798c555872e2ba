/*
 * Declares one Retrofit call that sends a libsyn URL as the "url" query parameter and decodes a
 * single EpisodeDTO inside a DataDTO envelope.
 */
package pl.privozo.onetaudio.core.data.remote.libsyn

import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface LibsynApi {
    @GET("api/libsyn")
    @Headers("Accept: application/json")
    suspend fun getEpisodesByLibsynUrl(
        @Query("url") libsynUrl: String
    ): Response<DataDTO<EpisodeDTO>>
}
