/*
 * Retrofit service that posts a form to the base URL itself. The tokens go as headers, and the
 * client and application ids go as form fields.
 */
package pl.lordator.android.lib.paywall.user.api

import pl.lordator.android.lib.paywall.user.api.data.ReplaceUserResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface ReplaceUserApiDefinition {

    @FormUrlEncoded
    @POST(".")
    fun create(
        @Header("x-access-token") accessToken: String,
        @Header("x-user-ref") userRef: String,
        @Field("clientId") clientId: String,
        @Field("appId") applicationId: String
    ): Call<ReplaceUserResponseBody>
}
