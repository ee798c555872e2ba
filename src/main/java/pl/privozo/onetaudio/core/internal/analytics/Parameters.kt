/*
 * Wraps Firebase's ParametersBuilder so callers can pass nullable values; a null value is dropped
 * and its key never reaches the Bundle returned by getBundle.
 */
package pl.privozo.onetaudio.core.internal.analytics

import android.os.Bundle
import com.google.firebase.analytics.ParametersBuilder

class Parameters {
    private val parametersBuilder = ParametersBuilder()

    fun param(key: String, value: String?) {
        if (value != null) {
            parametersBuilder.normalizeParam(key, value)
        }
    }

    fun param(key: String, value: Long?) {
        if (value != null) {
            parametersBuilder.param(key, value)
        }
    }

    fun getBundle(): Bundle = parametersBuilder.bundle
}
