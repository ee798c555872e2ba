/*
 * Retrofit call that GETs JSON stream metadata from a full URL given at each call.
 */
package pl.privozo.onetaudio.core.radio.api

import pl.privozo.onetaudio.core.radio.model.StreamMeta

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url

interface RadioAPI {
  @Headers("Accept: application/json")
  @GET
  suspend fun getRadioMetadata(
    @Url url: String,
  ): StreamMeta
}
