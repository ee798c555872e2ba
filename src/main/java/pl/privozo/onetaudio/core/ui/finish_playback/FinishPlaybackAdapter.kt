/*
 * Lists episode rows and optionally one trailing block: a login or subscribe prompt, or a notice
 * that there are no episodes. setItems builds the new rows, diffs them against the current ones,
 * swaps them in and dispatches the changes. View holders report clicks to this adapter through
 * weak references. The adapter passes each click on to its own weakly held delegate, and a play
 * click also moves that row to the top. The attached RecyclerView is remembered so the list can be
 * scrolled back to the top.
 */
package pl.privozo.onetaudio.core.ui.finish_playback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewEmptyBinding
import pl.privozo.onetaudio.core.databinding.ViewFinishPlaybackNoEpisodesBinding
import pl.privozo.onetaudio.core.databinding.ViewFinishPlaybackNotPremiumBinding
import pl.privozo.onetaudio.core.databinding.ViewFinishPlaybackSectionItemBinding
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EmptyViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackLogOrSubscribeForMoreViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackNoEpisodesViewHolder

class FinishPlaybackAdapter(
    private val glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    FinishPlaybackLogOrSubscribeForMoreViewHolder.Delegate,
    FinishPlaybackItemViewHolder.Delegate {

    /**
     * Set in onAttachedToRecyclerView and cleared in onDetachedFromRecyclerView; while it is null,
     * the scroll-to-top calls do nothing.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Source for every position, view type and bind. DiffCallback reads it as the old list, so it
     * may be replaced only after a diff has been calculated.
     */
    private val viewItems = mutableListOf<FinishPlaybackViewType>()

    /**
     * Inner class, so it can compare the adapter's current viewItems (the old list) against the
     * rows passed in.
     */
    inner class DiffCallback(
        private val newItems: List<FinishPlaybackViewType>
    ) : DiffUtil.Callback() {
        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun getOldListSize(): Int {
            return viewItems.size
        }

        // Episode rows count as the same item when their ids match. Each block matches only a
        // block of its own kind, and mixed kinds never match. For example, old [Episode id 5,
        // NoEpisodes] against new [Episode id 5, LogOrSubscribeForMore] keeps the first row and
        // removes and inserts the second.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = viewItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            return if (oldItem is FinishPlaybackViewType.Episode && newItem is FinishPlaybackViewType.Episode) {
                oldItem.episode.id == newItem.episode.id
            } else {
                (oldItem is FinishPlaybackViewType.LogOrSubscribeForMore && newItem is FinishPlaybackViewType.LogOrSubscribeForMore) ||
                    (oldItem is FinishPlaybackViewType.NoEpisodes && newItem is FinishPlaybackViewType.NoEpisodes)
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = viewItems[oldItemPosition]
            val newItem = newItems[newItemPosition]

            // Episode rows use data-class equality. That covers the EpisodeDTO, by its own equals,
            // and settingsButtonVisible, so flipping the flag alone counts as a change and rebinds
            // the row.
            return if (oldItem is FinishPlaybackViewType.Episode && newItem is FinishPlaybackViewType.Episode) {
                oldItem == newItem
            } else {
                (oldItem is FinishPlaybackViewType.LogOrSubscribeForMore && newItem is FinishPlaybackViewType.LogOrSubscribeForMore) ||
                    (oldItem is FinishPlaybackViewType.NoEpisodes && newItem is FinishPlaybackViewType.NoEpisodes)
            }
        }
    }

    /**
     * Turns each diff operation into the matching notify call on this adapter.
     */
    inner class UpdateCallback : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            notifyItemRangeInserted(position, count)

            // When rows land at index 0, the list scrolls to the top so the new first rows come
            // into view.
            if (position == 0) {
                recyclerView?.layoutManager?.scrollToPosition(0)
            }
        }

        override fun onRemoved(position: Int, count: Int) {
            notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            notifyItemRangeChanged(position, count, payload)
        }
    }

    /**
     * Implemented by the screen; every callback passes this adapter and the view holder that was
     * clicked.
     */
    interface Delegate {
        fun finishPlaybackAdapterOnEpisodeClicked(
            finishPlaybackAdapter: FinishPlaybackAdapter,
            finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
            episodeDTO: EpisodeDTO
        )
        fun finishPlaybackAdapterOnPlayClicked(
            finishPlaybackAdapter: FinishPlaybackAdapter,
            finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
            episodeDTO: EpisodeDTO,
            position: Int
        )
        fun finishPlaybackAdapterOnSettingsClicked(
            finishPlaybackAdapter: FinishPlaybackAdapter,
            finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
            episodeDTO: EpisodeDTO
        )
        fun finishPlaybackAdapterOnLoginClicked(
            finishPlaybackAdapter: FinishPlaybackAdapter,
            finishPlaybackLogOrSubscribeForMoreViewHolder: FinishPlaybackLogOrSubscribeForMoreViewHolder
        )
    }

    fun setItems(
        episodes: List<EpisodeDTO>,
        isPremiumOrLoggedUser: Boolean,
        settingsButtonVisible: Boolean
    ) {
        // Episodes are mapped with the shared flag, and the block from additionalBlock is appended
        // last when there is one. For example, a logged-in user with 0 episodes gets [NoEpisodes],
        // a guest with 2 episodes gets [Episode, Episode, LogOrSubscribeForMore], and a logged-in
        // user with 3 episodes gets just the 3 Episode rows.
        val newItems = additionalBlock(episodes, isPremiumOrLoggedUser)?.let { itemsToAdd ->
            getEpisodes(episodes, settingsButtonVisible).plus(itemsToAdd)
        } ?: getEpisodes(episodes, settingsButtonVisible)
        val diffCallback = DiffCallback(newItems)
        // Runs synchronously on the calling thread and must come before the clear below; clearing
        // first would give an old list of size 0.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // viewItems is replaced before dispatching, so the notify calls find the new data when
        // RecyclerView asks for counts and binds.
        viewItems.clear()
        viewItems.addAll(newItems)
        diffResult.dispatchUpdatesTo(UpdateCallback())
    }

    /**
     * The when is exhaustive over the sealed class, so adding a subtype forces a new case here.
     */
    override fun getItemViewType(position: Int): Int =
        when (viewItems[position]) {
            is FinishPlaybackViewType.Episode -> FINISH_PLAYBACK_EPISODE_VIEW_HOLDER_TYPE
            is FinishPlaybackViewType.LogOrSubscribeForMore -> FINISH_PLAYBACK_LOG_OR_SUBSCRIBE_VIEW_HOLDER_TYPE
            is FinishPlaybackViewType.NoEpisodes -> FINISH_PLAYBACK_NO_EPISODES_VIEW_HOLDER_TYPE
        }

    override fun getItemCount(): Int {
        return viewItems.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null

        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Episode and prompt holders get a weak reference back to this adapter as their delegate. Any
     * view type other than the three constants gets an empty holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            FINISH_PLAYBACK_EPISODE_VIEW_HOLDER_TYPE -> {
                val binding = ViewFinishPlaybackSectionItemBinding.inflate(layoutInflater, parent, false)

                FinishPlaybackItemViewHolder(
                    binding = binding,
                    delegate = WeakReference(this@FinishPlaybackAdapter),
                    glide = glide
                )
            }

            FINISH_PLAYBACK_LOG_OR_SUBSCRIBE_VIEW_HOLDER_TYPE -> {
                val binding = ViewFinishPlaybackNotPremiumBinding.inflate(layoutInflater, parent, false)

                FinishPlaybackLogOrSubscribeForMoreViewHolder(
                    binding = binding,
                    delegate = WeakReference(this@FinishPlaybackAdapter)
                )
            }

            FINISH_PLAYBACK_NO_EPISODES_VIEW_HOLDER_TYPE -> {
                val binding = ViewFinishPlaybackNoEpisodesBinding.inflate(layoutInflater, parent, false)
                FinishPlaybackNoEpisodesViewHolder(binding = binding)
            }

            else -> {
                val binding = ViewEmptyBinding.inflate(layoutInflater, parent, false)
                EmptyViewHolder(binding = binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not BindableViewHolder, such as the empty one, get no data. The
        // position is passed as a string.
        if (holder is BindableViewHolder) {
            holder.bind(viewItems[position], position.toString())
        }
    }

    override fun finishPlaybackItemViewOnEpisodeClicked(
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        // If the delegate has already been collected, the click is dropped silently.
        delegate.get()?.finishPlaybackAdapterOnEpisodeClicked(
            finishPlaybackAdapter = this,
            finishPlaybackItemViewHolder = finishPlaybackItemViewHolder,
            episodeDTO = episodeDTO
        )
    }

    override fun finishPlaybackItemViewOnPlayClicked(
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO,
        position: Int
    ) {
        // The delegate receives the position the row had before the move.
        delegate.get()?.finishPlaybackAdapterOnPlayClicked(
            finishPlaybackAdapter = this,
            finishPlaybackItemViewHolder = finishPlaybackItemViewHolder,
            episodeDTO = episodeDTO,
            position = position
        )

        // For example, a play click at position 3 turns [a, b, c, d] into [d, a, b, c] and
        // notifies a move from 3 to 0.
        moveEpisodeToStart(position)
    }

    override fun finishPlaybackItemViewOnSettingsClicked(
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        delegate.get()?.finishPlaybackAdapterOnSettingsClicked(
            finishPlaybackAdapter = this,
            finishPlaybackItemViewHolder = finishPlaybackItemViewHolder,
            episodeDTO = episodeDTO
        )
    }

    override fun finishPlaybackLoginViewOnLoginClicked(
        finishPlaybackLoginView: FinishPlaybackLogOrSubscribeForMoreViewHolder
    ) {
        delegate.get()?.finishPlaybackAdapterOnLoginClicked(
            finishPlaybackAdapter = this,
            finishPlaybackLogOrSubscribeForMoreViewHolder = finishPlaybackLoginView
        )
    }

    /**
     * Every episode row gets the same settingsButtonVisible value.
     */
    private fun getEpisodes(
        episodes: List<EpisodeDTO>,
        settingsButtonVisible: Boolean
    ): List<FinishPlaybackViewType.Episode> {
        return episodes.map { episode ->
            FinishPlaybackViewType.Episode(episode = episode, settingsButtonVisible = settingsButtonVisible)
        }
    }

    private fun additionalBlock(
        episodes: List<EpisodeDTO>,
        isPremiumOrLoggedUser: Boolean
    ): FinishPlaybackViewType? {
        // Gives NoEpisodes for a premium or logged-in user with an empty list, null for such a
        // user with episodes, and LogOrSubscribeForMore for everyone else, whatever their list.
        return when {
            isPremiumOrLoggedUser && episodes.isEmpty() -> {
                FinishPlaybackViewType.NoEpisodes
            }

            isPremiumOrLoggedUser -> {
                null
            }

            else -> {
                FinishPlaybackViewType.LogOrSubscribeForMore
            }
        }
    }

    /**
     * Moves the row locally without a diff. The position must be a valid index into viewItems, or
     * removeAt throws IndexOutOfBoundsException.
     */
    private fun moveEpisodeToStart(position: Int) {
        synchronized(viewItems) {
            val episode = viewItems.removeAt(position)
            viewItems.add(0, episode)
        }

        notifyItemMoved(position, 0)

        recyclerView?.layoutManager?.scrollToPosition(0)
    }

    companion object {
        /**
         * Distinct view type ids, so each row kind gets its own view holder type in RecyclerView.
         */
        private const val FINISH_PLAYBACK_EPISODE_VIEW_HOLDER_TYPE = 29
        private const val FINISH_PLAYBACK_LOG_OR_SUBSCRIBE_VIEW_HOLDER_TYPE = 30
        private const val FINISH_PLAYBACK_NO_EPISODES_VIEW_HOLDER_TYPE = 31
    }
}
