/*
 * Requests further pages of a list as the user scrolls near its end. A loading flag gates the
 * requests: once loadMore is called, nothing more is asked for until the item count grows past the
 * last recorded total. The listener starts in loading mode, so no request is made until the first
 * items arrive.
 */
package pl.privozo.onetaudio.core.utils.collections

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.ceil
import pl.privozo.onetaudio.core.Config

class EndlessRecyclerViewScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val loadMore: (Int) -> Unit
) : RecyclerView.OnScrollListener() {

    private var previousTotal: Int = 0
    private var loading: Boolean = true

    private val visibleThreshold: Int = 5
    private val paginationLimit: Float = Config.finishPlaybackConfiguration.episodesOnPage.toFloat()

    private fun getNextPageIndex(): Int {
        // With 20 items and 10 per page this yields 2, and 25 items yield 3.
        return ceil(layoutManager.itemCount / paginationLimit).toInt()
    }

    private fun isNotFirstPage(): Boolean {
        return getNextPageIndex() > 0
    }

    private fun isReachedEndOfPage(): Boolean {
        // True when fewer than five items remain past the last visible one: with 30 items,
        // position 26 passes (31 > 30) but 25 does not.
        return layoutManager.findLastVisibleItemPosition() + visibleThreshold > layoutManager.itemCount
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (loading) {// After load more items, save previous items size.
            val currentNumberOfItems: Int = layoutManager.itemCount
            if (currentNumberOfItems > previousTotal) {
                loading = false
                previousTotal = currentNumberOfItems
            }
        } else if (isReachedEndOfPage() && isNotFirstPage()) {
            loadMore(getNextPageIndex())
            loading = true
        }
    }
}
