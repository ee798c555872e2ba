/*
 * Builds Retrofit service interfaces for the Piano endpoints on top of one shared OkHttp client
 * and one Moshi instance. Retrofit and every service are created lazily on first access and then
 * cached for the life of the instance. If the configured apiHostPath is null or empty at that
 * moment, Retrofit is null and each service property also resolves to null. So callers must handle
 * a null service.
 */
package pl.lordator.android.lib.paywall.piano.api

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.evrolio.logger.RingLogger
import javax.inject.Inject
import okhttp3.OkHttpClient
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.interceptor.InterceptorFactory
import pl.lordator.android.lib.paywall.piano.api.common.UnixTimeDateAdapter
import pl.lordator.android.lib.paywall.piano.api.definition.ConversionExternalApi
import pl.lordator.android.lib.paywall.piano.api.definition.PublisherConversionApi
import pl.lordator.android.lib.paywall.piano.api.definition.PublisherResourceApi
import pl.lordator.android.lib.paywall.piano.api.definition.PublisherTermApi
import pl.lordator.android.lib.paywall.piano.api.definition.PublisherUserApi
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi

class PianoApi @Inject constructor(
    private val paywallConfiguration: PaywallConfiguration,
    interceptorFactory: InterceptorFactory
) {
    /**
     * Re-reads the configuration on every access, but its result only matters the first time the
     * lazy retrofit is evaluated.
     */
    private val notConfigured: Boolean
        get() = paywallConfiguration.apiHostPath.isNullOrEmpty()

    private val moshi =
        Moshi.Builder()
            .apply {
                add(KotlinJsonAdapterFactory())
                // Lets Date fields in responses and requests be read and written as Unix seconds.
                add(UnixTimeDateAdapter())
            }
            .build()
    /**
     * OkHttp runs application interceptors in the order they are added. The logging interceptor
     * therefore sees the request after the query parameters, auth header and user agent have been
     * applied.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(interceptorFactory.queryParametersInterceptor)
        .addInterceptor(interceptorFactory.authHeaderInterceptor)
        .addInterceptor(interceptorFactory.userAgentInterceptor)
        .addInterceptor(interceptorFactory.httpLoggingInterceptor)
        .connectTimeout(CONNECTION_TIMEOUT)
        .readTimeout(CONNECTION_TIMEOUT)
        .build()
    /**
     * Lazy so that the configuration is checked when a service is first needed rather than at
     * injection; a null result is cached as well.
     */
    private val retrofit by lazy { createRetrofit(this) }

    /**
     * Each service delegates to retrofit, so the first service accessed triggers creation of the
     * shared Retrofit instance.
     */
    val conversionExternalApi by lazy { createConversionExternalApi(this) }
    val publisherConversionApi by lazy { createPublisherConversionApi(this) }
    val publisherResourceApi by lazy { createPublisherResourceApi(this) }
    val publisherTermApi by lazy { createPublisherTermApi(this) }
    val publisherUserApi by lazy { createPublisherUserApi(this) }

    companion object {
        private fun createRetrofit(api: PianoApi): Retrofit? {
            if (api.notConfigured) {
                RingLogger.warning("Piano API not configured", logCategory)
                return null
            }
            // Retrofit's builder rejects a base URL that does not end with a slash, so a non-empty
            // but badly formed apiHostPath throws here instead of returning null.
            return Retrofit
                .Builder()
                .client(api.okHttpClient)
                .baseUrl(api.paywallConfiguration.apiHostPath)
                .addConverterFactory(MoshiConverterFactory.create(api.moshi))
                .build()
        }

        private fun createPublisherUserApi(api: PianoApi) = api.retrofit?.create(
            PublisherUserApi::class.java
        )

        private fun createPublisherConversionApi(api: PianoApi) = api.retrofit?.create(
            PublisherConversionApi::class.java
        )

        private fun createPublisherTermApi(api: PianoApi) = api.retrofit?.create(
            PublisherTermApi::class.java
        )

        private fun createPublisherResourceApi(api: PianoApi) = api.retrofit?.create(
            PublisherResourceApi::class.java
        )

        private fun createConversionExternalApi(api: PianoApi) = api.retrofit?.create(
            ConversionExternalApi::class.java
        )
    }
}
