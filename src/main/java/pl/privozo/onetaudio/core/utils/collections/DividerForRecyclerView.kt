/*
 * Draws a divider drawable over a RecyclerView, spanning the width inside the horizontal padding
 * and placed just under each child's bottom margin. The divider's intrinsic height sets its
 * thickness, and a null drawable draws nothing.
 */
package pl.privozo.onetaudio.core.utils.collections

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DividerForRecyclerView(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left: Int = parent.paddingLeft
        val right: Int = (parent.width - parent.paddingRight)

        // No divider is drawn below the last child.
        val childCount: Int = (parent.childCount - 2)
        // With three children the count above is 1, so the range 0..1 covers the first two; with
        // one child the range 0..-1 is empty and nothing is drawn.
        for (i: Int in 0..childCount) {
            val child: View = parent.getChildAt(i)

            val params: RecyclerView.LayoutParams = (child.layoutParams as RecyclerView.LayoutParams)

            val top: Int = (child.bottom + params.bottomMargin)
            val bottom: Int = (top + (divider?.intrinsicHeight ?: 0))

            divider?.setBounds(left, top, right, bottom)
            divider?.draw(canvas)
        }
    }
}
