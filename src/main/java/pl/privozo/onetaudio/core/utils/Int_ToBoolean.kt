/*
 * Only 1 gives true, while 0, 2 and negatives give false.
 */
package pl.privozo.onetaudio.core.utils

val Int.asBool: Boolean
    get() = this == 1
