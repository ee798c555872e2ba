package pl.privozo.onetaudio.core.ui.view_holder

import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * View holder which supports scrolling & saving the scroll state.
 */
abstract class ScrollableViewHolder(
    private val recyclerView: RecyclerView,
    binding: View
) : RecyclerView.ViewHolder(binding), BindableViewHolder {

    var recyclerViewState: Parcelable? = null

    var id: String = ""

    /**
     * The id bound last. A holder bound to another section drops the position it saved for the
     * earlier one.
     */
    private var boundId: String = ""

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int
        ) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the switch to SETTLING, after a fling or animated scroll, counts as a swipe. A
            // drag that stops without momentum does not.
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                onSwipePerformed()
            }
        }

        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int
        ) {
            // State is saved on every scroll event, so the latest position is kept when this
            // holder is recycled.
            recyclerViewState = recyclerView.layoutManager?.onSaveInstanceState()
            onRecyclerViewStateChanged(recyclerViewState)
        }
    }

    override fun bind(
        model: Any,
        customizationKey: String?
    ) {
        with(recyclerView) {
            // This removes every scroll listener on the list, not only this holder's, and then
            // adds this one once, so rebinding never stacks callbacks.
            clearOnScrollListeners()
            addOnScrollListener(scrollListener)
            // Restores the position last saved by this holder's own scroll listener, for the same
            // section only.
            if (boundId != this@ScrollableViewHolder.id) recyclerViewState = null
            boundId = this@ScrollableViewHolder.id
            layoutManager?.onRestoreInstanceState(recyclerViewState)
        }
    }

    /**
     * Called when scroll of [recyclerView] was performed and state changed.
     */
    abstract fun onRecyclerViewStateChanged(state: Parcelable?)

    /**
     * Called when swipe of [recyclerView] was performed.
     */
    abstract fun onSwipePerformed()
}
