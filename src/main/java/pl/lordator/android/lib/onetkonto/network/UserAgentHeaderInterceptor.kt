/*
 * Sets the User-Agent header on each request passing through, using the configured app name and
 * version, then continues the chain.
 */
package pl.lordator.android.lib.onetkonto.network

import okhttp3.Interceptor
import okhttp3.Response

import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration

class UserAgentHeaderInterceptor(
    private val onetAccountConfiguration: OnetAccountConfiguration
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Removing the header before adding it leaves exactly one User-Agent and replaces any
        // value the caller set.
        val newRequest = request.newBuilder()
            .removeHeader(USER_AGENT_HEADER)
            .addHeader(USER_AGENT_HEADER, createNewUserAgent(onetAccountConfiguration.appName, onetAccountConfiguration.appVersion))
            .build()

        return chain.proceed(newRequest)
    }
}
