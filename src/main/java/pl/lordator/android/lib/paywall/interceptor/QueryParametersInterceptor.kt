/*
 * Sets the aid query parameter to the configured application id on every outgoing request, tags
 * the thread's traffic, then forwards the rewritten request.
 */
package pl.lordator.android.lib.paywall.interceptor

import android.net.TrafficStats

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.Response

import pl.lordator.android.lib.paywall.PaywallConfiguration

class QueryParametersInterceptor @Inject constructor(private val paywallConfiguration: PaywallConfiguration) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // setQueryParameter removes existing aid values first, so ?aid=1&x=2 becomes ?x=2 followed
        // by a single aid.
        val url = request.url.newBuilder()
            .setQueryParameter("aid", paywallConfiguration.applicationId)
            .build()
        TrafficStats.setThreadStatsTag(TrafficStatsTags.QUERY_SID_TAG)
        return chain.proceed(
            request.newBuilder()
                .url(url)
                .build()
        )
    }
}
