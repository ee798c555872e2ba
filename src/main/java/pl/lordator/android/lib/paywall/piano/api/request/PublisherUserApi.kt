/*
 * Declares a Retrofit GET that checks whether a user can access a resource.
 */
package pl.lordator.android.lib.paywall.piano.api.request

import pl.lordator.android.lib.paywall.piano.model.AccessCheckResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

internal interface PublisherUserApi {

    /**
     * cross_app defaults to false and is sent in the query as the text true or false.
     */
    @GET("/api/v3/publisher/user/access/check")
    fun accessCheck(
        @Query("uid") userId: String,
        @Query("rid") resourceId: String,
        @Query("cross_app") crossApp: Boolean = false,
    ): Call<AccessCheckResponse>
}
