/*
 * Wraps any receiver value in a new, single-consumption OneTimeEvent.
 */
package pl.privozo.onetaudio.core.utils

fun <T> T.toOneTimeEvent(): OneTimeEvent<T> {
    return OneTimeEvent(this)
}
