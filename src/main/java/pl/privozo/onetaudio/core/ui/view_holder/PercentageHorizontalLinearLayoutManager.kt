/*
 * A LinearLayoutManager that lays its items out horizontally and sets each child's width to a
 * fraction of the RecyclerView's width. Scrolling can be enabled or disabled through the
 * constructor.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PercentageHorizontalLinearLayoutManager(context: Context, private val percentage: Double, private val canScrollHorizontally: Boolean) :
    LinearLayoutManager(
        context,
        RecyclerView.VERTICAL,
        false,
    ) {

    /**
     * Horizontal scrolling can be switched off even though the items are laid out side by side.
     */
    override fun canScrollHorizontally(): Boolean {
        return canScrollHorizontally
    }

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // The width is set as a side effect when the RecyclerView checks a child's params. For
        // example, a 1000 px wide list with percentage 0.4 gives each item 400 px. Returning true
        // means the params are never replaced.
        lp?.width = (width * percentage).toInt()
        return true
    }

    // Always lays out horizontally, whatever orientation is requested
    override fun setOrientation(orientation: Int) {
        super.setOrientation(RecyclerView.HORIZONTAL)
    }
}
