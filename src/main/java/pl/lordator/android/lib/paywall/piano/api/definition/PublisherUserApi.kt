package pl.lordator.android.lib.paywall.piano.api.definition

import pl.lordator.android.lib.paywall.piano.model.AccessCheckResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * expand_bundled and limit are sent as strings; there is no offset, so one call returns at most
 * 10000 accesses.
 */
interface PublisherUserApi {
    // This method lists given user's accesses
    @GET("/api/v3/publisher/user/access/list")
    fun accessCheck(
        @Query("uid") userId: String,
        // Whether Cross App accesses are included
        @Query("cross_app") crossApp: Boolean = false,
        // This flag expands bundled resource members into separated entities
        @Query("expand_bundled") expandBundled: String = "true",
        // Maximum number of returned accesses
        @Query("limit") limit: String = "10000"
    ): Call<AccessCheckResponse>
}
