/*
 * Lazily creates one RadioAPI service from the shared Retrofit client.
 */
package pl.privozo.onetaudio.core.radio.api

object RadioAPIClient {
  val service: RadioAPI by lazy {
    RadioRetrofitClient.client.create(RadioAPI::class.java)
  }
}
