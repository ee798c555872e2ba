/*
 * Prepares text parameter values by swapping Polish letters for ASCII ones and capping their
 * length, then adds them to a Firebase parameters builder.
 */
@file:JvmName("AnalyticsKt")

package pl.privozo.onetaudio.core.internal.analytics

import com.google.firebase.analytics.ParametersBuilder

// Replaces Polish diacritic letters with their plain ASCII counterparts.
private fun String.normalize(): String {
    val normalizedLetters = arrayOf("Ą", "ą", "Ć", "ć", "Ę", "ę", "Ł", "ł", "Ń", "ń", "Ó", "ó", "Ś", "ś", "Ź", "ź", "Ż", "ż")
    val ascii = arrayOf("A", "a", "C", "c", "E", "e", "L", "l", "N", "n", "O", "o", "S", "s", "Z", "z", "Z", "z")
    return map {
        // Characters are matched one at a time, so only single-character letters are replaced.
        val index = normalizedLetters.indexOf(it.toString())
        if (index >= 0) ascii[index] else it
    }.joinToString("")
}

internal fun ParametersBuilder.normalizeParam(key: String, value: String) {
    val normalizedValue = value.normalize().let {
        val allowedParamLength = 99
        // substring(0..99) is inclusive, so a 150-character value becomes 100 characters, and a
        // value of 100 or fewer passes unchanged.
        if (it.length > allowedParamLength) it.substring(0..allowedParamLength)
        else it
    }

    param(key, normalizedValue)
}
