/*
 * Declares a Retrofit form-encoded POST that creates an external conversion for a term and user,
 * and parses the body as a Conversion.
 */
package pl.lordator.android.lib.paywall.piano.api.request

import pl.lordator.android.lib.paywall.piano.model.Conversion
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal interface ConversionExternalApi {

    /**
     * user_provider defaults to publisher_user_ref, and Retrofit leaves null field values out of
     * the form.
     */
    @POST("/api/v3/conversion/external/create")
    @FormUrlEncoded
    fun create(
        @Field("term_id") termId: String?,
        @Field("fields") fields: String?,
        @Field("user_ref") userRef: String?,
        @Field("user_provider") userProvider: String? = "publisher_user_ref",
    ): Call<Conversion>
}
