/*
 * One search result row; Type marks which kind of entry its id and text describe.
 */
package pl.privozo.onetaudio.core.ui.custom_view.search_view

class SearchResultItem(
    val type: Type,
    val id: Long,
    val title: String,
    val description: String,
    val thumbnail: String
) {
    enum class Type {
        RecentlySearched,
        Podcast,
        Episode,
        Author,
        Collection
    }
}
