package pl.privozo.onetaudio.core.ui

/**
 * Abstract, so it cannot be constructed directly; its companion holds the integer codes.
 */
abstract class FilterType {
    companion object {
        /**
         * Each code is a distinct value from 1 to 7.
         */
        val category = 1
        val collection = 2
        val author = 3
        val audioclub = 4
        val recommended = 5
        val collectionArticles = 6
        val collectionArticlesAndEpisodes = 7
    }
}
