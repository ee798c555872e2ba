/*
 * Builds one OkHttp client, one Moshi instance and one Retrofit instance from the configuration,
 * and hands out Retrofit-generated implementations of the five API interfaces. All services share
 * the same client, so every request passes through the same interceptors and JSON conversion.
 * Retrofit and each service are created lazily on first access.
 */
package pl.lordator.android.lib.paywall.piano.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import pl.lordator.android.lib.module.UserAgentInterceptor
import pl.lordator.android.lib.paywall.api.AuthHeaderInterceptor
import pl.lordator.android.lib.paywall.piano.PianoConfiguration
import pl.lordator.android.lib.paywall.piano.api.common.UnixTimeDateAdapter
import pl.lordator.android.lib.paywall.piano.api.request.ConversionExternalApi
import pl.lordator.android.lib.paywall.piano.api.request.PublisherConversionApi
import pl.lordator.android.lib.paywall.piano.api.request.PublisherResourceApi
import pl.lordator.android.lib.paywall.piano.api.request.PublisherTermApi
import pl.lordator.android.lib.paywall.piano.api.request.PublisherUserApi

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.create

internal class PianoApiInvoker(
    pianoConfiguration: PianoConfiguration,
    userAgentInterceptor: UserAgentInterceptor,
    httpLoggingInterceptor: HttpLoggingInterceptor,
    authHeaderInterceptor: AuthHeaderInterceptor,
    pianoQueryParametersInterceptor: PianoQueryParametersInterceptor,
) {
    /**
     * Interceptors run on the request in the order they are added: query parameters, auth header,
     * user agent, then logging. Logging last means the logged request already includes the changes
     * made by the earlier interceptors.
     */
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(pianoQueryParametersInterceptor)
        .addInterceptor(authHeaderInterceptor)
        .addInterceptor(userAgentInterceptor)
        .addInterceptor(httpLoggingInterceptor)
        .build()

    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(UnixTimeDateAdapter())
        .build()

    /**
     * Being lazy, apiHostPath is read and parsed as the base URL only when the first service is
     * requested, not at construction.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(pianoConfiguration.apiHostPath)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
    }

    /**
     * The no-argument create infers the interface to implement from the property type.
     */
    val conversionExternalApi: ConversionExternalApi by lazy { retrofit.create() }
    val publisherConversionApi: PublisherConversionApi by lazy { retrofit.create() }
    val publisherResourceApi: PublisherResourceApi by lazy { retrofit.create() }
    val publisherTermApi: PublisherTermApi by lazy { retrofit.create() }
    val publisherUserApi: PublisherUserApi by lazy { retrofit.create() }

}
