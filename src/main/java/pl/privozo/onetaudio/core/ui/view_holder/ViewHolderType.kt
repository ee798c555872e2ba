/*
 * Holds integer codes, one per kind of list row such as headers, podcasts, episodes, banners,
 * rankings and brands.
 */
package pl.privozo.onetaudio.core.ui.view_holder

class ViewHolderType {
    companion object {
        /**
         * The codes run from 0 through 26 with no gaps or repeats, so a new kind can take 27 and
         * keep every value distinct.
         */
        const val Empty = 0
        const val Header = 1
        const val Divider = 2
        const val Category = 3
        const val PodcastVerical = 4
        const val PodcastHorizontal = 5
        const val AuthorVertical = 6
        const val AuthorHorizontal = 7
        const val Episode = 8
        const val RecommendedAuthors = 9
        const val RecommendedPodcasts = 10
        const val Audioclub = 11
        const val Podcasts = 12
        const val Episodes = 13
        const val PodcastCollection = 14
        const val EpisodeCollection = 15
        const val AuthorCollection = 16
        const val PodcastDetails = 17
        const val BannerCollection = 18
        const val Banner = 19
        const val Ranking = 20
        const val RankingItem = 21
        const val ArticleCollection = 22
        const val Brand = 23
        const val Article = 24
        const val BrandDetails = 25
        const val BrandVertical = 26
    }
}
