/*
 * Code and message of a failed Reply, also parsed from error-response JSON; the negative constants
 * mark failures raised on the client.
 */
package pl.privozo.onetaudio.core.data.remote

import com.google.gson.annotations.SerializedName

class Error(@SerializedName("code") val code: Int,
            @SerializedName("message") val message: String?) {

    companion object {
        val INTERNAL_EXCEPTION = -11
        val NO_CONNECTION_EXCEPTION = -12
        val AUTH_EXCEPTION = -13
        val NOT_SUPPORTED = -14
    }
}
