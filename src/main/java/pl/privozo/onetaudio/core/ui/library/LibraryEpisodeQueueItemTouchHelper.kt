/*
 * Lets the user drag items of the episode queue list up or down, and saves the new order when the
 * item is dropped. Dragging is allowed only while the delegate exists and its isDraggingEnabled
 * flag is true. Each move swaps the two items in a copy of the adapter's list and submits that
 * copy. The callback tracks where the drag began and where it last landed. On drop it starts a
 * coroutine in the delegate's scope that moves the episode in the repository. The delegate is held
 * by a WeakReference, so the helper does not keep it alive, and nothing is saved once it is gone.
 */
package pl.privozo.onetaudio.core.ui.library

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrolio.logger.RingLogger
import java.lang.ref.WeakReference
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pl.privozo.onetaudio.core.data.repository.QueueRepository

class LibraryEpisodeQueueItemTouchHelper(private val delegate: WeakReference<Delegate>):
    ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {

        /**
         * The position where the current drag began, or -1 between drags; it is set only on the
         * first onMoved of a drag, so later swaps keep the start.
         */
        var originalPosition: Int = -1
            private set
        /**
         * The latest target position of the current drag, or -1 between drags.
         */
        var newPosition: Int = -1
            private set

        /**
         * Returning 0 turns off both drag and swipe for the row; the swipe directions given in the
         * constructor are 0 anyway.
         */
        override fun getMovementFlags(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder
        ): Int =
            if(delegate.get()?.isDraggingEnabled == true)
                makeMovementFlags(
                    getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder)
                )
            else 0

        /**
         * Returning true accepts every target, so ItemTouchHelper calls onMoved each time the
         * dragged row passes over another row.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ) = true

        override fun onMoved(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            fromPos: Int,
            target: RecyclerView.ViewHolder,
            toPos: Int,
            x: Int,
            y: Int
        ) {
            val layoutManager = recyclerView.layoutManager

            if (layoutManager is LinearLayoutManager) {
                layoutManager.prepareForDrop(viewHolder.itemView, target.itemView, x, y)
            } else {
                // Keep the dragged item visible when it reaches an edge of the list
                if (layoutManager!!.canScrollHorizontally()) {
                    val l = layoutManager.getDecoratedLeft(target.itemView)
                    if (l <= recyclerView.paddingLeft) {
                        recyclerView.scrollToPosition(toPos)
                    }
                    val r = layoutManager.getDecoratedRight(target.itemView)
                    if (r >= recyclerView.width - recyclerView.paddingRight) {
                        recyclerView.scrollToPosition(toPos)
                    }
                }

                if (layoutManager.canScrollVertically()) {
                    val t = layoutManager.getDecoratedTop(target.itemView)
                    if (t <= recyclerView.paddingTop) {
                        recyclerView.scrollToPosition(toPos)
                    }
                    val b = layoutManager.getDecoratedBottom(target.itemView)
                    if (b >= recyclerView.height - recyclerView.paddingBottom) {
                        recyclerView.scrollToPosition(toPos)
                    }
                }
            }

            val adapter: LibraryEpisodeQueueAdapter = recyclerView.adapter as LibraryEpisodeQueueAdapter

            val fromPosition = viewHolder.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition

            // currentList is read-only, so the swap is done on a mutable copy, and the adapter
            // diffs the new list against the old one.
            val episodesInQueue = adapter.currentList.toMutableList()
            Collections.swap(episodesInQueue, fromPosition, toPosition)
            adapter.submitList(episodesInQueue)

            // For example, a drag from 0 down to 2 may call onMoved(0→1) and then onMoved(1→2);
            // originalPosition stays 0 and newPosition ends at 2.
            if(originalPosition == -1)
                originalPosition = fromPosition
            newPosition = toPosition
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                // A row dropped back where it started has equal positions, so the repository is
                // not called.
                if (originalPosition != newPosition) {
                    delegate.get()?.run {
                        coroutineScope.launch {
                            // A null throwable means success and triggers queueOrderHasChanged;
                            // otherwise the error is logged and dragging is turned off, which
                            // makes getMovementFlags refuse later drags.
                            queueRepository.moveEpisodeInQueue(originalPosition, newPosition) { throwable ->
                                throwable?.let {
                                    RingLogger.warning(it.toString())
                                    isDraggingEnabled = false
                                }?: queueOrderHasChanged()
                            }
                        }
                    }
                }
                // Both positions are cleared on every drop, whether or not a move was saved, so
                // the next drag starts fresh.
                originalPosition = -1
                newPosition = -1
            }
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }
    }) {

    // The owner of the list supplies the repository, the scope for the save, the drag switch and a
    // notice after a successful reorder.
    interface Delegate {
        val queueRepository: QueueRepository
        val coroutineScope: CoroutineScope
        var isDraggingEnabled: Boolean
        fun queueOrderHasChanged()
    }
}
