/*
 * Describes a podcast-episode link: id is the identifier minus the episode prefix and slash, and
 * the format type comes from MediaType.EPISODE and is sent with the details request.
 */
package pl.privozo.onetaudio.core.ui.splash.link

import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.internal.share.BranchUrl

internal class PodcastEpisodeLinkData(private val canonicalIdentifier: String) :
    LinkData() {
    override val id: String
        get() = canonicalIdentifier.removePrefix("${BranchUrl.config.podcastEpisodePrefix}/")

    override val formatType: String
        get() = MediaType.EPISODE.value
}
