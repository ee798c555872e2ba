/*
 * An OkHttp interceptor that adds the configured application id as the aid query parameter to each
 * request passing through it, then continues the chain.
 */
package pl.lordator.android.lib.paywall.piano.api

import okhttp3.Interceptor
import okhttp3.Response
import pl.lordator.android.lib.paywall.piano.PianoConfiguration

internal class PianoQueryParametersInterceptor(
    private val pianoConfiguration: PianoConfiguration
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // setQueryParameter replaces any aid values already in the URL, so the request leaves with
        // exactly one aid.
        val newUrl = originalRequest.url.newBuilder()
            .setQueryParameter("aid", pianoConfiguration.applicationId)
            .build()
        return chain.proceed(
            originalRequest.newBuilder()
                .url(newUrl)
                .build()
        )
    }
}
