/*
 * OkHttp interceptor that rebuilds every outgoing request with the same url plus one header whose
 * name and value come from pianoConfiguration.authConfig. addHeader appends rather than replaces,
 * so an existing header of that name is kept alongside.
 */
package pl.lordator.android.lib.paywall.api

import okhttp3.Interceptor
import okhttp3.Response
import pl.lordator.android.lib.paywall.piano.PianoConfiguration

internal class AuthHeaderInterceptor(
    private val pianoConfiguration: PianoConfiguration
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(
            request.newBuilder()
                .url(request.url)
                .addHeader(
                    pianoConfiguration.authConfig.headerKey,
                    pianoConfiguration.authConfig.headerValue
                )
                .build()
        )
    }
}
