/*
 * Adds one configured header, whose name and value both come from authConfig, to every outgoing
 * request, then tags the thread's traffic and forwards it.
 */
package pl.lordator.android.lib.paywall.interceptor

import android.net.TrafficStats

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

import pl.lordator.android.lib.paywall.PaywallConfiguration

class AuthHeaderInterceptor @Inject constructor(private val pianoConfiguration: PaywallConfiguration) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The tag is set on the calling thread before proceeding, so this request's sockets count
        // under AUTH_HEADER_TAG. It stays set afterwards.
        TrafficStats.setThreadStatsTag(TrafficStatsTags.AUTH_HEADER_TAG)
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
