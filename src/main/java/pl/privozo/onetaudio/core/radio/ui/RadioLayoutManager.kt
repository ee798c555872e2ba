/*
 * Lays the radio list out horizontally and sizes every child to half the RecyclerView's width
 * minus radio_item_offset.
 */
package pl.privozo.onetaudio.core.radio.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.privozo.onetaudio.core.R

internal class RadioLayoutManager(private val context: Context) :
    LinearLayoutManager(context, VERTICAL, false) {

    override fun canScrollHorizontally(): Boolean = true

    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean {
        // For example, a width of 1080 px with a 24 px offset gives children 516 px wide.
        lp?.width = (0.5 * width).toInt() - context.resources.getDimension(
            R.dimen.radio_item_offset,
        ).toInt()
        // Any layout params are accepted once their width has been overwritten.
        return true
    }

    // Always lays out horizontally, whatever orientation is requested.
    override fun setOrientation(orientation: Int) {
        super.setOrientation(HORIZONTAL)
    }
}
