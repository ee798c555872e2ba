/*
 * Describes an article-episode link: id is the canonical identifier minus its article prefix and
 * slash, and the format type is "article".
 */
package pl.privozo.onetaudio.core.ui.splash.link

import pl.privozo.onetaudio.core.internal.share.BranchUrl

internal class ArticleEpisodeLinkData(private val canonicalIdentifier: String) : LinkData() {

    override val id: String
        get() = canonicalIdentifier.removePrefix("${BranchUrl.config.articleEpisodePrefix}/")

    override val formatType: String
        get() = "article"
}
