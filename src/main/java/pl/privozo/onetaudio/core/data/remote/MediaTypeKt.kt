/*
 * Exact, case-sensitive match of the string to a MediaType value, else null.
 */
@file:JvmName("MediaTypeKt")

package pl.privozo.onetaudio.core.data.remote

fun String.toMediaType(): MediaType? {
    MediaType.values().forEach {
        if (it.value == this) {
            return it
        }
    }
    return null
}
