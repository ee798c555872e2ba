// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the HTTP client under the tracking API client.
package com.evrolio.tracking.internal.network

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

internal class NetworkClient(private val debugMode: Boolean = false) {
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .apply {
                if (debugMode) addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            }
            .build()
    }

    fun get(): OkHttpClient = client
}
