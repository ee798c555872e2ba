package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.piano.model.BundleMembers
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * With the default offset 0 and limit 100, one call returns at most the first 100 members; later
 * pages need a larger offset.
 */
interface PublisherResourceApi {
    // This method allows to obtain all bundle members
    @GET("/api/v3/publisher/resource/bundle/members")
    fun bundleMembers(
        /*Bundle rid */
        @Query("rid") bundleResourceId: String,
        /*Pagination offset*/
        @Query("offset") offset: Int = 0,
        /*Pagination limit*/
        @Query("limit") limit: Int = 100
    ): Call<BundleMembers>
}
