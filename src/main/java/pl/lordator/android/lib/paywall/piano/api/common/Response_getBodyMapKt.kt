/*
 * Recovers the form fields sent with a Retrofit call as a map from encoded names to encoded
 * values. A missing or non-form body gives an empty map, and a repeated name keeps its last value.
 */
@file:JvmName("Response_getBodyMapKt")

package pl.lordator.android.lib.paywall.piano.api.common

import okhttp3.FormBody
import pl.lordator.android.lib.paywall.piano.model.ApiResponse
import retrofit2.Response

fun Response<out ApiResponse>.getRequestMap(): Map<String, String> = raw()
    .request
    .body
    .let {
        mutableMapOf<String, String>().apply {
            val formBody = it as? FormBody
            formBody?.run {
                for (i in 0 until size) put(encodedName(i), encodedValue(i))
            }
        }
    }
