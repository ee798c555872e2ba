package pl.lordator.android.lib.module

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's user agent with every request, in place of OkHttp's own.
 */
class UserAgentInterceptor(private val userAgent: String) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(
            chain.request().newBuilder()
                .header(USER_AGENT_HEADER, userAgent)
                .build()
        )

    private companion object {
        const val USER_AGENT_HEADER = "User-Agent"
    }
}
