/*
 * Connect and read timeouts default to 15, the player buffering timeout to 15_000.
 */
package pl.privozo.onetaudio.core.internal.configuration

data class SessionConfiguration(
    val connectTimeout: Long = 15L,
    val readTimeout: Long = 15L,
    val playerBufferingTimeout: Long = 15_000L
)
