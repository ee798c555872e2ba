/*
 * Groups audio API settings; the banner lead time defaults to 10000.
 */
package pl.privozo.onetaudio.core.internal.configuration

data class AudioConfiguration(
    val apiUrl: String = "",
    val radioPosition: Int = 0,
    val timeBeforeEndOfFragmentToShowBanner: Int = 10000
)
