package pl.privozo.onetaudio.core.ui

/**
 * Abstract with no members; its companion holds distinct integer codes 1 to 7.
 */
abstract class FilterType {
    companion object {
        val Category = 1
        val Collection = 2
        val Author = 3
        val Audioclub = 4
        val Recommended = 5
        val CollectionArticles = 6
        val CollectionArticlesAndEpisodes = 7
    }
}
