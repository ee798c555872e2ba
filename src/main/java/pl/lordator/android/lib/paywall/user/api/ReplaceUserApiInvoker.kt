/*
 * Replaces a placeholder user with a real account by calling a remote migration endpoint and
 * turning the reply into a success or error result. One OkHttp client carries the auth, user agent
 * and logging interceptors. Retrofit is built on that client only when the configuration gives a
 * migration URL, and the API proxy is created lazily from it. replaceFakeUser checks configuration
 * first, runs the call synchronously on the calling thread, and reports success only when the body
 * has every field.
 */
package pl.lordator.android.lib.paywall.user.api


import java.io.IOException

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import pl.lordator.android.lib.module.UserAgentInterceptor
import pl.lordator.android.lib.paywall.api.AuthHeaderInterceptor
import pl.lordator.android.lib.paywall.piano.PianoConfiguration
import pl.lordator.android.lib.paywall.user.ReplaceUserResponse
import pl.lordator.android.lib.paywall.user.ReplaceUserResponseError
import pl.lordator.android.lib.paywall.user.ReplaceUserResponseStatus
import pl.lordator.android.lib.paywall.user.ReplaceUserResponseSuccess
import pl.lordator.android.lib.paywall.user.UserAuthData

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import pl.lordator.android.lib.paywall.user.api.data.ReplaceUserResponseBody

internal class ReplaceUserApiInvoker(
    val pianoConfiguration: PianoConfiguration,
    userAgentInterceptor: UserAgentInterceptor,
    httpLoggingInterceptor: HttpLoggingInterceptor,
    authHeaderInterceptor: AuthHeaderInterceptor
) {
    /**
     * Interceptors run in the order added, so the logging interceptor sees the headers set by the
     * auth and user agent interceptors.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(authHeaderInterceptor)
        .addInterceptor(userAgentInterceptor)
        .addInterceptor(httpLoggingInterceptor).build()

    /**
     * Stays null when no migration URL is configured; that null flows into publisherUserApi and
     * makes replaceFakeUser return a configuration error instead of calling out.
     */
    private val retrofit = pianoConfiguration.fakeUsersMigrationUrl?.let {
        // Make sure the base URL ends with a separator
        val baseUrl = if (it.endsWith('/')) it else "$it/"
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(baseUrl)
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().apply { add(KotlinJsonAdapterFactory()) }.build())
            )
            .build()
    }

    private val publisherUserApi by lazy { retrofit?.create(ReplaceUserApiDefinition::class.java) }

    /**
     * A null body or any status other than the two known strings maps to null, which
     * replaceFakeUser treats as an error.
     */
    private fun ReplaceUserResponseBody?.mapStatus(): ReplaceUserResponseStatus? =
        when (this?.status) {
            "REPLACED" -> ReplaceUserResponseStatus.REPLACED
            "DELETED" -> ReplaceUserResponseStatus.DELETED
            else -> null
        }

    @Throws(IOException::class)
    fun replaceFakeUser(fakeUserData: UserAuthData, newAccountData: UserAuthData?) = when {
        // The URL check comes before the account check, so a missing URL is reported even when
        // newAccountData is also null.
        publisherUserApi == null -> ReplaceUserResponse(
            error = ReplaceUserResponseError(
                error = "Configuration error",
                message = "Wrong configuration. Missing fakeUsersMigrationUrl")
        )
        newAccountData == null -> ReplaceUserResponse(
            error = ReplaceUserResponseError(
                error = "Configuration error",
                message = "Wrong configuration. Missing authData"))
        else -> {
            // The old user comes only from userRef; token and client id belong to the new account.
            // body() is null for a non-2xx reply, and network failures surface as IOException.
            val response = publisherUserApi!!.create(
                accessToken = newAccountData.accessToken,
                userRef = fakeUserData.userRef,
                clientId = newAccountData.clientId,
                applicationId = pianoConfiguration.applicationId
            ).execute().body() as ReplaceUserResponseBody?

            val status = response.mapStatus()
            when {
                // Here the error text always reads "Response null".
                response == null -> ReplaceUserResponse(
                    error = ReplaceUserResponseError(
                        error = "Response $response",
                        message = "Response is null or empty"))
                // Every field must be present and the status known; otherwise the whole body is
                // echoed in the error.
                status == null || response.message == null ||
                    response.oldUserId == null || response.newUserId == null -> {
                    ReplaceUserResponse(
                        error = ReplaceUserResponseError(
                            error = "Wrong response $response",
                            message = "Response with error"))
                }
                else -> {
                    ReplaceUserResponse(
                        success = ReplaceUserResponseSuccess(
                            message = response.message,
                            oldUserId = response.oldUserId,
                            newUserId = response.newUserId,
                            replaceUserResponseStatus = status
                        )
                    )
                }
            }
        }
    }
}
