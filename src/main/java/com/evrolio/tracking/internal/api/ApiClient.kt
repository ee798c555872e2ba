/*
 * Wraps the Retrofit service built from ApiDefinition and adds the stored API key to every call.
 * The service is built on first use. It uses a Gson converter that decodes IdsMap through
 * IdsMapDeserializer, and it runs over the HTTP client that NetworkClient supplies.
 */
package com.evrolio.tracking.internal.api

import com.evrolio.tracking.internal.api.data.IdsMap
import com.evrolio.tracking.internal.api.request.ArtemisIdRequest
import com.evrolio.tracking.internal.api.request.EventRequest
import com.evrolio.tracking.internal.api.request.IdentifyRequest
import com.evrolio.tracking.internal.api.serialization.IdsMapDeserializer
import com.evrolio.tracking.internal.network.NetworkClient
import com.google.gson.GsonBuilder
import java.net.URL
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class ApiClient(
    private val apiKey: String,
    private val apiUrl: URL,
    private val networkClient: NetworkClient
) {
    /**
     * Lazy, so networkClient.get() and the Retrofit setup run only when the first request is made.
     */
    private val api by lazy {
        buildRetrofit().create(ApiDefinition::class.java)
    }

    private fun buildRetrofit(): Retrofit {
        // Retrofit rejects a base URL whose path does not end in a slash, so building fails here
        // for such an apiUrl.
        val builder = Retrofit.Builder().baseUrl(apiUrl)
        val gsonBuilder = GsonBuilder()
        // Keeps characters such as < and & literal in JSON bodies instead of escaping them.
        gsonBuilder.disableHtmlEscaping()
        gsonBuilder.registerTypeAdapter(IdsMap::class.java, IdsMapDeserializer())

        builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        builder.client(networkClient.get())

        return builder.build()
    }

    suspend fun getArtemisId(artemisIdRequest: ArtemisIdRequest) = api.getArtemisId(apiKey, artemisIdRequest)

    suspend fun identify(identifyRequest: IdentifyRequest) = api.identify(apiKey, identifyRequest)

    suspend fun send(eventRequest: EventRequest) = api.send(apiKey, eventRequest)
}
