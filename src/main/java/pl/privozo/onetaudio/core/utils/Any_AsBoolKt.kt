/*
 * Converts any value to a Boolean; a Number is true only if it equals the Double 1.0.
 */
package pl.privozo.onetaudio.core.utils

val Any?.asBool: Boolean get() = when(this) {
    is Boolean -> this
    is Number -> this == 1.0
    else -> true
}
