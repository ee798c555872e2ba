/*
 * Describes a podcast link whose id is the identifier minus the podcast prefix and slash;
 * unprefixed identifiers stay unchanged.
 */
package pl.privozo.onetaudio.core.ui.splash.link

import pl.privozo.onetaudio.core.internal.share.BranchUrl

internal class PodcastLinkData(private val canonicalIdentifier: String) : LinkData() {

    override val id: String
        get() = canonicalIdentifier.removePrefix("${BranchUrl.config.podcastPrefix}/")

    override val formatType: String
        get() = "podcast"
}
