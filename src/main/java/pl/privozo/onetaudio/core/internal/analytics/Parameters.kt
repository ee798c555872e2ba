package pl.privozo.onetaudio.core.internal.analytics

import android.os.Bundle
import mi.b_2

class Parameters {
    private val parametersBuilder = b_2()

    /**
     * A null value is skipped, so nothing reaches the builder for that key.
     */
    fun param(key: String, value: String?) {
        if (value != null) {
            parametersBuilder.normalizeParam(key, value)
        }
    }

    fun param(key: String, value: Long?) {
        if (value != null) {
            parametersBuilder.b(key, value)
        }
    }

    fun getBundle(): Bundle = parametersBuilder.a()
}
