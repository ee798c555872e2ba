/*
 * Declares a Retrofit form-encoded POST that creates an external conversion for a term and user,
 * parsed into a Conversion.
 */
package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.piano.model.Conversion
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ConversionExternalApi {
    /**
     * user_provider defaults to publisher_user_ref unless a caller overrides it.
     */
    @POST("/api/v3/conversion/external/create")
    @FormUrlEncoded
    fun create(
        @Field("term_id") termId: String,
        @Field("fields") fields: String,
        @Field("user_ref") userRef: String,
        @Field("user_provider") externalUserReferenceProvider: String = "publisher_user_ref"
    ): Call<Conversion>
}
