/*
 * Finds the FormatType whose value equals this string exactly, else null.
 */
@file:JvmName("FormatTypeKt")

package pl.privozo.onetaudio.core.data.remote

fun String.toFormatType(): FormatType? {
    FormatType.values().forEach {
        if (it.value == this) {
            return it
        }
    }
    return null
}
