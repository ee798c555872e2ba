/*
 * OkHttp interceptor that rebuilds each request with two extra headers, Content-Type set to
 * application/json-rpc and x-onet-app set to the configured client id, and then passes it down the
 * chain.
 */
package pl.lordator.android.lib.onetkonto.network

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import pl.lordator.android.lib.onetkonto.configuration.OnetAccountConfiguration

internal class HeaderInterceptor(
	private val onetAccountConfiguration: OnetAccountConfiguration
) : Interceptor {

	@Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()

		// add appends instead of replacing, so a Content-Type the request already carries stays
		// next to this one.
		val headers = request.headers
			.newBuilder()
			.add(HEADER_CONTENT_TYPE, "application/json-rpc")
			.add(
				name = HEADER_ONET_APP,
				value = onetAccountConfiguration.clientId
			)
			.build()

		return chain.proceed(
			request.newBuilder()
				.headers(headers)
				.build()
		)
	}

	companion object {
		private const val HEADER_ONET_APP = "x-onet-app"
		private const val HEADER_CONTENT_TYPE = "Content-Type"
	}
}
