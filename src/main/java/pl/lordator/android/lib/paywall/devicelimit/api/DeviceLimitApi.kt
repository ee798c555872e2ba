/*
 * Performs the device limit check over HTTP and turns the raw HTTP status into a Response holding
 * either a Success or an Error. The OkHttp client, with its auth, user agent, logging and account
 * interceptors, is built when the object is created. Retrofit and the ApiDefinition proxy are
 * built lazily on the first call. getDeviceLimit runs the call synchronously and maps each status
 * code through one of the small private builders.
 */
package pl.lordator.android.lib.paywall.devicelimit.api

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import java.io.IOException
import javax.inject.Inject
import okhttp3.OkHttpClient
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.devicelimit.api.data.Body
import pl.lordator.android.lib.paywall.devicelimit.api.data.Error
import pl.lordator.android.lib.paywall.devicelimit.api.data.Request
import pl.lordator.android.lib.paywall.devicelimit.api.data.Response
import pl.lordator.android.lib.paywall.devicelimit.api.data.Success
import pl.lordator.android.lib.paywall.devicelimit.data.DeviceLimitData
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory
import pl.lordator.android.lib.paywall.piano.api.CONNECTION_TIMEOUT
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class DeviceLimitApi @Inject constructor(
    configuration: PaywallConfiguration,
    interceptorFactory: InterceptorFactory
) {
    /**
     * Application interceptors run in the order they are added, so the logging interceptor sees
     * what the auth and user agent interceptors did but not what the account interceptor does.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptorFactory.authHeaderInterceptor)
        .addInterceptor(interceptorFactory.userAgentInterceptor)
        .addInterceptor(interceptorFactory.httpLoggingInterceptor)
        .addInterceptor(interceptorFactory.accountSidInterceptor)
        .connectTimeout(CONNECTION_TIMEOUT)
        .readTimeout(CONNECTION_TIMEOUT)
        .build()

    /**
     * Built on first use, so the configured host is read at that moment rather than at
     * construction.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(httpClient)
            .baseUrl(configuration.deviceLimitHost ?: "")
            .addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()
                )
            )
            .build()
    }

    private val api: ApiDefinition by lazy {
        retrofit.create(ApiDefinition::class.java)
    }

    /**
     * The error builders put the status code as text in error; for example, 400 gives error "400"
     * and a message starting with "Bad request".
     */
    private fun badRequest(response: retrofit2.Response<Body>?) = Response(
        error = Error("${response?.code()}", "Bad request ${response?.message()}")
    )

    private fun invalidAccessToken(response: retrofit2.Response<Body>?) = Response(
        error = Error("${response?.code()}", "Invalid access token ${response?.message()}")
    )

    private fun limitNotExceeded() = Response(success = Success(DeviceLimitData.Status.ACCESS))

    private fun notSupportedResponseCode(response: retrofit2.Response<Body>?) = Response(
        error = Error(
            "${response?.code()}",
            "Not supported response ${response?.message()}"
        )
    )

    /**
     * The url may be null when the 200 response has no body or no managementViewUrl.
     */
    private fun openDeviceManagementView(body: Body?) = Response(
        success = Success(
            DeviceLimitData.Status.OPEN_MANAGEMENT_TOOL,
            body?.managementViewUrl
        )
    )

    private fun serverInternalError(response: retrofit2.Response<Body>?) = Response(
        error = Error(
            "${response?.code()}",
            "Server internal error ${response?.message()}"
        )
    )

    /**
     * Blocks the calling thread until the reply arrives, and network failures reach the caller as
     * IOException instead of an Error.
     */
    @Throws(IOException::class)
    internal fun getDeviceLimit(deviceLimitData: Request): Response =
        api?.let { api ->
            val response = api.checkDeviceLimit(
                deviceLimitData.androidId,
                deviceLimitData.clientId,
                deviceLimitData.appId
            ).execute()
            // 200 means the device limit is reached and the management view should open, 204 means access
            when (response.code()) {
                200 -> openDeviceManagementView(response.body())
                204 -> limitNotExceeded()
                // Only 500 and 599 count as server errors, so other 5xx codes such as 503 fall to
                // the unsupported branch.
                500,
                599 -> serverInternalError(
                    response
                )
                400 -> badRequest(response)
                401,
                403 -> invalidAccessToken(response)
                else -> notSupportedResponseCode(response)
            }
        } ?: Response(error = Error("Configuration error", "Device limit error. ApiImplementation is null"))
}
