/*
 * Shows navigation items in a RecyclerView, each row with an icon, a title and a selection
 * indicator. The adapter tracks the selected position and an alternative-icon flag.
 * `setSelectedItem` and the flag's setter push changes through `notifyItemChanged` with a
 * `NavigationItemState` payload, and the payload-aware `onBindViewHolder` uses that state for
 * partial rebinds. A tap on a row passes the bound item's destination id to the listener.
 */
package pl.privozo.onetaudio.core.ui.custom_view.bottom_navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import pl.privozo.onetaudio.core.databinding.ViewBottomNavigationItemBinding
import pl.privozo.onetaudio.core.utils.navigation.NavigationItem
import pl.privozo.onetaudio.core.utils.navigation.NavigationItemState

class BottomNavigationAdapter(
    private val items: ArrayList<NavigationItem>,
    private val onItemClickListener: OnItemClickListener,
) : RecyclerView.Adapter<BottomNavigationAdapter.ViewHolder>() {

    /**
     * Index into `items`, null until the first `setSelectedItem` call that matches an item.
     */
    private var selectedNavigationItemPosition: Int? = null

    var useAlternativeIcon: Boolean = false
        set(value) {
            field = value
            // Runs on every assignment, even if the value is unchanged, and refreshes only the
            // items that have an alternative icon.
            updateAlternativeIconState(value)
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ViewBottomNavigationItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )

        return ViewHolder(binding, onItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An empty payload list makes a full bind fall back to the adapter's own selection and
        // icon state.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Only the first payload is checked. Without a NavigationItemState payload, the item is
        // bound from the selection and icon state tracked by the adapter.
        val itemState = if (payloads.size > 0 && payloads.get(0) is NavigationItemState) {
            payloads.get(0) as NavigationItemState
        } else {
            NavigationItemState(selectedNavigationItemPosition == position, useAlternativeIcon)
        }
        holder.bind(items.get(position), itemState)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Returns true only if the selection moved from one item to another
    fun setSelectedItem(destinationId: Int): Boolean {
        val selectedItemPosition = getItemPosition(destinationId)

        if (selectedItemPosition < 0) return false
        val oldValue = this.selectedNavigationItemPosition

        // On the first selection only the new row is refreshed, and false is returned, so the
        // initial destination does not count as a change; for example, a first match at position 2
        // notifies row 2, stores 2 and returns false.
        if (oldValue == null) {
            notifyItemChanged(selectedItemPosition, NavigationItemState(true, useAlternativeIcon))
            this.selectedNavigationItemPosition = selectedItemPosition
            return false
        }

        if (selectedItemPosition == oldValue) {
            return false
        }

        // For example, if the selection moves from 0 to 2, row 0 is rebound as unselected, row 2
        // as selected, and the method returns true.
        notifyItemChanged(oldValue, NavigationItemState(false, useAlternativeIcon))
        notifyItemChanged(selectedItemPosition, NavigationItemState(true, useAlternativeIcon))
        this.selectedNavigationItemPosition = selectedItemPosition
        return true
    }

    private fun getItemPosition(destinationId: Int): Int {
        // Returns -1 when no item matches; if several items share an id, the first one wins.
        return items.indexOfFirst { item -> item.destinationResId == destinationId }
    }

    private fun updateAlternativeIconState(useAlternativeIcon: Boolean) {
        items.forEachIndexed { idx, item ->
            if (!item.isAlternativeIconSet()) {
                return@forEachIndexed
            }

            notifyItemChanged(
                idx,
                NavigationItemState(
                    selectedNavigationItemPosition == idx,
                    useAlternativeIcon,
                ),
            )
        }
    }

    interface OnItemClickListener {
        fun onClick(destinationId: Int)
    }

    class ViewHolder(
        private val binding: ViewBottomNavigationItemBinding,
        private val listener: OnItemClickListener,
    ) : RecyclerView.ViewHolder(binding.root) {

        private lateinit var item: NavigationItem

        init {
            // The click listener is set once per holder and reads `item` at click time, so it
            // always reports the most recently bound item.
            binding.root.setOnClickListener { view -> listener.onClick(item.destinationResId) }
        }

        fun bind(data: NavigationItem, state: NavigationItemState) {
            item = data

            // The icon resource comes from the item itself and depends on the selection and
            // alternative-icon flags in `state`.
            binding.icon.setImageResource(data.getIcon(state))
            binding.title.setText(data.titleResId)

            if (state.isSelected) {
                binding.selectionIndicatorIcon.visibility = View.VISIBLE
            } else {
                // `INVISIBLE` keeps the indicator's space in the layout, so rows do not shift when
                // the selection changes.
                binding.selectionIndicatorIcon.visibility = View.INVISIBLE
            }
        }
    }
}
