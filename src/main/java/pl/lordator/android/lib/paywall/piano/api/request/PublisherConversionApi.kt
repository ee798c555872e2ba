/*
 * Declares a Retrofit form-encoded POST that logs a publisher conversion for a tracking id and
 * term, and parses the body as a LogResponse.
 */
package pl.lordator.android.lib.paywall.piano.api.request

import pl.lordator.android.lib.paywall.piano.model.LogResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface PublisherConversionApi {

    /**
     * amount, currency and custom_params default to null, and Retrofit omits null fields, so
     * callers can send only the first three.
     */
    @POST("/api/v3/publisher/conversion/log")
    @FormUrlEncoded
    fun log(
        @Field("tracking_id") trackingId: String?,
        @Field("term_id") termId: String?,
        @Field("term_name") termName: String?,
        @Field("amount") amount: String? = null,
        @Field("currency") currency: String? = null,
        @Field("custom_params") customParams: String? = null,
    ): Call<LogResponse>
}
