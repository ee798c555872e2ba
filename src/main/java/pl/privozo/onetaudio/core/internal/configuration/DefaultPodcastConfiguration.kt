/*
 * Default podcast toggle; the defaults leave it disabled with podcast id 0.
 */
package pl.privozo.onetaudio.core.internal.configuration

data class DefaultPodcastConfiguration(
    val isEnabled: Boolean = false,
    val podcastId: Long = 0
)
