/*
 * Declares Retrofit calls that read play states and write them in a batch, each identified by a
 * token query parameter and answering with a DataDTO list of PlayStateResponseDTO.
 */
package pl.privozo.onetaudio.core.data.remote.playstate

import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStateResponseDTO
import pl.privozo.onetaudio.core.data.remote.dto.PlayStatesDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PlayStateApi {
    @GET("api/playstates")
    @Headers("Accept: application/json")
    suspend fun getPlayStates(
        @Query("token") token: String
    ): Response<DataDTO<List<PlayStateResponseDTO>>>

    /**
     * The leading slash resolves this from the host root, unlike the relative read path. The token
     * stays in the query while the states go in the body.
     */
    @POST("/api/playstates/batch")
    @Headers("Accept: application/json")
    suspend fun setPlayStates(
        @Body data: PlayStatesDTO,
        @Query("token") token: String
    ): Response<DataDTO<List<PlayStateResponseDTO>>>
}
