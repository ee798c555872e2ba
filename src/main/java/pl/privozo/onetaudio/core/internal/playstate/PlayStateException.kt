/*
 * Unchecked exception, with a message, that is recorded when a play-state fetch or sync fails.
 */
package pl.privozo.onetaudio.core.internal.playstate

internal class PlayStateException(message: String) : RuntimeException(message)
