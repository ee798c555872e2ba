/*
 * Asks a remote endpoint to replace a placeholder user with a real account and turns the HTTP
 * reply into a success-or-error result. Retrofit and the service proxy are built lazily on first
 * use from the configured migration URL. If the configuration is missing or the URL is null, both
 * stay null, and replaceFakeUser returns a configuration error without making a request. The
 * request runs synchronously through execute(), so it blocks the calling thread.
 */
package pl.lordator.android.lib.paywall.user.api

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import java.io.IOException
import javax.inject.Inject
import okhttp3.OkHttpClient
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory
import pl.lordator.android.lib.paywall.noConfigured
import pl.lordator.android.lib.paywall.piano.api.CONNECTION_TIMEOUT
import pl.lordator.android.lib.paywall.user.api.data.ReplaceUserResponse
import pl.lordator.android.lib.paywall.user.api.data.ReplaceUserResponseError
import pl.lordator.android.lib.paywall.user.api.data.ReplaceUserResponseStatus
import pl.lordator.android.lib.paywall.user.api.data.ReplaceUserResponseSuccess
import pl.lordator.android.lib.paywall.user.data.UserAuthData
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ReplaceUserApi @Inject constructor(
    val pianoConfiguration: PaywallConfiguration,
    interceptorFactory: InterceptorFactory
) {

    /**
     * Built once at construction. Application interceptors run in the order added, so the logging
     * interceptor sees the auth and user-agent headers.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptorFactory.authHeaderInterceptor)
        .addInterceptor(interceptorFactory.userAgentInterceptor)
        .addInterceptor(interceptorFactory.httpLoggingInterceptor)
        .connectTimeout(CONNECTION_TIMEOUT)
        .readTimeout(CONNECTION_TIMEOUT)
        .build()

    /**
     * A lazy delegate also caches a null result, so a missing URL is not checked again on later
     * calls.
     */
    private val retrofit: Retrofit? by lazy { initRetrofit(this) }

    /**
     * Depends on retrofit, so it is null whenever retrofit is null.
     */
    private val publisherUserApi: ReplaceUserApiDefinition? by lazy { initPublisherUserApi(this) }

    /**
     * The reflective Kotlin adapter is added last so it only handles types that no earlier adapter
     * claims.
     */
    private fun buildRetrofit(url: String): Retrofit =
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(url)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder()
                        .addLast(KotlinJsonAdapterFactory())
                        .build()
                )
            )
            .build()

    @Throws(IOException::class)
    fun replaceFakeUser(
        fakeUserData: UserAuthData,
        newAccountData: UserAuthData?
    ): ReplaceUserResponse {

        // A null proxy means the configuration or migration URL is absent. This check runs before
        // the account check, so its message takes precedence.
        val publisherUserApi = publisherUserApi
            ?: return ReplaceUserResponse(
                error = ReplaceUserResponseError(
                    error = "Configuration error",
                    message = "Wrong configuration. Missing fakeUsersMigrationUrl"
                )
            )

        newAccountData ?:
        return ReplaceUserResponse(
            error = ReplaceUserResponseError(
                error = "Configuration error",
                message = "Wrong configuration. Missing authData"
            )
        )

        // IOException from a network failure propagates to the caller, as the Throws annotation
        // declares.
        val response = publisherUserApi.create(
            accessToken = newAccountData.accessToken,
            userRef = fakeUserData.userRef,
            clientId = newAccountData.clientId,
            applicationId = pianoConfiguration.applicationId
        ).execute()

        // Any status other than the two known strings, or a null body, maps to null and later
        // yields an error.
        val replaceUserResponseStatus = when (response.body()?.status) {
            "DELETED" -> ReplaceUserResponseStatus.DELETED
            "REPLACED" -> ReplaceUserResponseStatus.REPLACED
            else -> null
        }

        // Retrofit returns a null body for non-2xx responses, so HTTP failures also land here, and
        // the error text embeds "null".
        return if (response.body() == null) {
            ReplaceUserResponse(
                error = ReplaceUserResponseError(
                    error = "Response ${response.body()}",
                    message = "Response is null or empty"
                )
            )
        } else response.body()?.let {
            // All four values are required. For example, a REPLACED reply with no oldUserId
            // becomes an error.
            if (replaceUserResponseStatus == null ||
                it.message == null ||
                it.oldUserId == null ||
                it.newUserId == null
            ) {
                ReplaceUserResponse(
                    error = ReplaceUserResponseError(
                        error = "Wrong response ${response.body()}",
                        message = "Response with error"
                    )
                )
            } else {
                ReplaceUserResponse(
                    success = ReplaceUserResponseSuccess(
                        message = it.message,
                        oldUserId = it.oldUserId,
                        newUserId = it.newUserId,
                        replaceUserResponseStatus = replaceUserResponseStatus
                    )
                )
            }
        } ?: ReplaceUserResponse(
            error = ReplaceUserResponseError(
                error = "Response ${response.body()}",
                message = "Response is null or empty"
            )
        )
    }

    companion object {

        private fun initRetrofit(api: ReplaceUserApi): Retrofit? {
            // Returns null when noConfigured reports true, before the URL is read.
            if (api.pianoConfiguration.noConfigured()) return null

            var fakeUsersMigrationUrl = api.pianoConfiguration.fakeUsersMigrationUrl
            if (fakeUsersMigrationUrl != null) {
                // Retrofit rejects a base URL without a trailing slash, so ".../migrate" becomes
                // ".../migrate/". The "." path then resolves to that URL itself.
                if (!fakeUsersMigrationUrl.endsWith('/')) {
                    fakeUsersMigrationUrl += '/'
                }

                return api.buildRetrofit(fakeUsersMigrationUrl)
            }

            return null
        }

        /**
         * Creates the service proxy from the lazy Retrofit instance.
         */
        private fun initPublisherUserApi(api: ReplaceUserApi): ReplaceUserApiDefinition? {
            return api.retrofit?.create(ReplaceUserApiDefinition::class.java)
        }
    }
}
