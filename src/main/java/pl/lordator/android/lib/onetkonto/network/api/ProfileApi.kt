/*
 * Retrofit interface that posts a ProfileRequest as the body, with an Authorization header, to the
 * base URL root and returns a UserProfile.
 */
package pl.lordator.android.lib.onetkonto.network.api

import pl.lordator.android.lib.onetkonto.UserProfile
import pl.lordator.android.lib.onetkonto.network.request.ProfileRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ProfileApi {

	@POST("/")
	suspend fun profile(
		@Header("Authorization") sessionTokenHeader: String,
		@Body request: ProfileRequest
	): Response<UserProfile>
}
