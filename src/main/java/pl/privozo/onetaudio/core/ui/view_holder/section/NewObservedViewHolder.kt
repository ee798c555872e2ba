/*
 * Shows a horizontal row of newly observed items in a RecyclerView that is also the view holder's
 * root view. When `bind` gets a `NewObservedSectionDTO` in the `Items` state, it restores the
 * saved scroll position and hands the items to the inner adapter. The error, gone and loading
 * states change nothing here. Taps on items come back from the adapter through
 * `NewObservedAdapter.Delegate` and go to the weakly held outer delegate. Scroll state changes are
 * reported to the listener under this holder's `id`, which is the same key `bind` reads from
 * `states`.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.os.Parcelable

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference
import java.util.HashMap

import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.NewObservedSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewNewObservedBinding
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedAdapter
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedItemViewHolder
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedState
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewState
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewStateListener
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder

class NewObservedViewHolder(
    private val binding: ViewNewObservedBinding,
    private val delegate: WeakReference<Delegate>,
    glide: WeakReference<RequestManager>,
    private val states: HashMap<String, Parcelable?>,
    private val recyclerViewStateListener: RecyclerViewStateListener
): ScrollableViewHolder(binding.root, binding.root), BindableViewHolder, NewObservedAdapter.Delegate {

    /**
     * The adapter holds this holder only through a weak reference and sends item taps back to
     * `newObservedAdapterOnClicked`.
     */
    private val adapter = NewObservedAdapter(WeakReference(this), glide)

    init {
        binding.root.adapter = adapter
        binding.root.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model is NewObservedSectionDTO) {
            when (model.state) {
                is NewObservedState.Error -> {
                }
                NewObservedState.Gone -> {
                }
                NewObservedState.Loading -> {
                }
                is NewObservedState.Items -> {
                    // The saved layout state is looked up by `id` and restored before the new
                    // items are set, so the next layout pass can reuse the earlier scroll
                    // position; a missing key gives null.
                    binding.root.layoutManager?.onRestoreInstanceState(states[id])
                    adapter.setItems(model.state.items)
                }
            }
        }
        // The base bind runs for every model, including ones that are not a new-observed section
        // or not in the `Items` state.
        super.bind(model, customizationKey)
    }

    override fun newObservedAdapterOnClicked(
        newObservedAdapter: NewObservedAdapter,
        newObservedItemViewHolder: NewObservedItemViewHolder,
        formatDTO: FormatDTO
    ) {
        // If the outer delegate has already been collected, the tap is dropped without any other
        // effect.
        delegate.get()?.newObservedViewOnClicked(this, newObservedItemViewHolder, formatDTO)
    }

    /**
     * The state is tagged with the same `id` that `bind` uses to read from `states`, so a later
     * bind of this section can restore it.
     */
    override fun onRecyclerViewStateChanged(state: Parcelable?) {
        recyclerViewStateListener.onNewRecyclerViewState(RecyclerViewState.build(id, state))
    }

    override fun onSwipePerformed() {
    }

    interface Delegate {
        fun newObservedViewOnClicked(
            newObservedViewHolder: NewObservedViewHolder,
            newObservedItemViewHolder: NewObservedItemViewHolder,
            formatDTO: FormatDTO
        )
    }
}
