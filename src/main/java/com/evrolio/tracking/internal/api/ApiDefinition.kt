/*
 * Declares three POST endpoints relative to the base URL. Each sends its request as a Gson-encoded
 * body and the key as the _key query parameter.
 */
package com.evrolio.tracking.internal.api

import com.evrolio.tracking.internal.api.request.ArtemisIdRequest
import com.evrolio.tracking.internal.api.request.EventRequest
import com.evrolio.tracking.internal.api.request.IdentifyRequest
import com.evrolio.tracking.internal.api.response.ArtemisIdResponse
import com.evrolio.tracking.internal.api.response.EventResponse
import com.evrolio.tracking.internal.api.response.IdentifyResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

internal interface ApiDefinition {
    /**
     * Returning Response gives callers the status code and error body rather than an exception for
     * non-2xx replies.
     */
    @POST("v3/user")
    suspend fun getArtemisId(@Query("_key") apiKey: String, @Body body: ArtemisIdRequest): Response<ArtemisIdResponse>

    @POST("v3/me")
    suspend fun identify(@Query("_key") apiKey: String, @Body body: IdentifyRequest): Response<IdentifyResponse>

    @POST("v3")
    suspend fun send(@Query("_key") apiKey: String, @Body body: EventRequest): Response<EventResponse>
}
