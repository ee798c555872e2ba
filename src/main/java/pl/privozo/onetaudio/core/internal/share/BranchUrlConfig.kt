/*
 * Holds the prefixes, description and link settings that BranchUrl reads when building share
 * identifiers and link properties.
 */
package pl.privozo.onetaudio.core.internal.share

data class BranchUrlConfig(
    val podcastPrefix: String,
    val podcastEpisodePrefix: String,
    val articleEpisodePrefix: String,
    val offerLpPrefix: String,
    val contentDescription: String,
    val featureShare: String,
    val channelShare: String,
    val desktopUrl: String,
    val controlParameter: String
)
