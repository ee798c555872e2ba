/*
 * Declares the single Retrofit GET endpoint that checks the device limit for one Android device.
 */
package pl.lordator.android.lib.paywall.devicelimit.api

import pl.lordator.android.lib.paywall.devicelimit.api.data.Body
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ApiDefinition {
    /**
     * The Android id fills the path, while the client and app ids become query parameters.
     */
    @GET("/userProfile/limits/MobileApp_Android_{androidId}")
    fun checkDeviceLimit(
        @Path("androidId") androidId: String,
        @Query("clientId") clientId: String,
        @Query("appId") applicationId: String
    ): Call<Body>
}
