/*
 * Tags each request passing through this OkHttp interceptor with the app id header.
 */
package piano.net

import okhttp3.Interceptor
import okhttp3.Response

class AppIdInterceptor(
    private val appId: String
) : Interceptor {

    companion object {
        private const val APP_HEADER = "piano-app-id"
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any earlier value rather than adding a duplicate.
        val req = chain.request().newBuilder().header(APP_HEADER, appId).build()
        return chain.proceed(req)
    }
}
