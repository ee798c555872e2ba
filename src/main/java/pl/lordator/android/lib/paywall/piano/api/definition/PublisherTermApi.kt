/*
 * Declares a Retrofit GET for the publisher term list.
 */
package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.piano.model.TermList
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PublisherTermApi {
    /**
     * The defaults request the first 100 external terms, and each include_type list item becomes a
     * separate query parameter.
     */
    @GET("/api/v3/publisher/term/list")
    fun list(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 100,
        @Query("include_type") includeType: List<String> = listOf("external")
    ): Call<TermList>
}
