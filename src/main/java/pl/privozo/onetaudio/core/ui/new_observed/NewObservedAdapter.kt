/*
 * Shows a list of FormatDTO entries in a RecyclerView, with each row holder inflated from
 * ViewNewObservedItemBinding. setItems compares the new list with the current one, first by id and
 * then by not-played count and art, so only rows that changed are updated. A tap goes from the
 * view holder's delegate callback into this adapter, which passes it on, together with itself, to
 * its own weakly held delegate. If that delegate has been cleared, the tap is dropped. Glide's
 * request manager is handed on weakly to every holder.
 */
package pl.privozo.onetaudio.core.ui.new_observed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.databinding.ViewNewObservedItemBinding
import java.lang.ref.WeakReference

class NewObservedAdapter(
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.Adapter<NewObservedItemViewHolder>(), NewObservedItemViewHolder.Delegate {

    /**
     * Current rows. DiffCallback reads this list as the old list, so it must still hold the
     * previous items while the diff runs.
     */
    private val items: MutableList<FormatDTO> = mutableListOf()

    interface Delegate {
        fun newObservedAdapterOnClicked(
            newObservedAdapter: NewObservedAdapter,
            newObservedItemViewHolder: NewObservedItemViewHolder,
            formatDTO: FormatDTO
        )
    }

    fun setItems(items: List<FormatDTO>) {
        synchronized(items) {
            // The diff is computed before the clear because DiffCallback reads the old size and
            // entries from this.items. Clearing first would make every new row look like an
            // insertion.
            val diffResult = DiffUtil.calculateDiff(DiffCallback(items))
            this.items.clear()
            this.items.addAll(items)
            // Updates are dispatched after the swap so that the notified positions match the new
            // contents.
            diffResult.dispatchUpdatesTo(this)
        }
    }

    override fun onBindViewHolder(holder: NewObservedItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewObservedItemViewHolder =
        NewObservedItemViewHolder(
            ViewNewObservedItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            WeakReference(this@NewObservedAdapter),
            glide
        )

    override fun getItemCount(): Int {
        return items.size
    }

    override fun newObservedItemViewOnClicked(
        newObservedItemViewHolder: NewObservedItemViewHolder,
        formatDTO: FormatDTO
    ) {
        delegate.get()?.newObservedAdapterOnClicked(this, newObservedItemViewHolder, formatDTO)
    }

    inner class DiffCallback(
        private val newItems: List<FormatDTO>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = this@NewObservedAdapter.items.size
        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is the id alone. For example, the same id with a new count is treated as a
            // change, not as a removal plus an insertion.
            return this@NewObservedAdapter.items[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldEntity = this@NewObservedAdapter.items[oldItemPosition]
            val newEntity = newItems[newItemPosition]
            // Only these two fields decide whether a row is rebound. A change in any other field
            // leaves the old bound row as it is.
            return oldEntity.not_played_count == newEntity.not_played_count &&
                    oldEntity.art == newEntity.art
        }
    }
}
