/*
 * Shows the user's episodes under a filter header row and narrows them by the filter chosen in
 * that header. setEpisodesList stores the full list and rebuilds a filtered copy, and item count
 * and getItem read that copy rather than ListAdapter's submitted list. Position 0 is always the
 * header, and episode rows are shifted by one. Choosing a filter notifies the delegate first, then
 * refilters and redraws every row.
 */
package pl.privozo.onetaudio.core.ui.library

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.databinding.ViewEpisodeExtendedBinding
import pl.privozo.onetaudio.core.databinding.ViewMyEpisodesFiltersBinding
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder

internal class LibraryEpisodeQueueAdapter(
    private val context: Context,
    private val glide: WeakReference<RequestManager>,
    private val viewHolderDelegate: WeakReference<EpisodeExtendedViewHolder.Delegate>,

) : ListAdapter<EpisodeWithExtras, RecyclerView.ViewHolder>(
    LibraryEpisodeQueueDiffCallback()
) {
    /**
     * The view type depends only on position: 0 is the header and every later row is an episode.
     */
    companion object {
        private const val VIEW_TYPE_FILTERS = 0
        private const val VIEW_TYPE_EPISODE = 1
    }
    private var recyclerView: RecyclerView? = null
    /**
     * This is kept across setEpisodesList calls, so a new list is filtered by the last chosen
     * filter. It starts as ALL.
     */
    private var currentFilterType = MyEpisodesFilterType.ALL
    /**
     * The unfiltered source, which also decides whether the header is told the list is empty.
     */
    private var episodesList : List<EpisodeWithExtras> = emptyList()
    var filteredEpisodesLists: List<EpisodeWithExtras> = emptyList()
        private set

    private fun filterEpisodes(filterType: MyEpisodesFilterType) {
        currentFilterType = filterType
        filteredEpisodesLists = getFilteredEpisodes(episodesList)
        notifyDataSetChanged() // Notify the adapter that the data set has changed
    }

    /**
     * ALL returns the input unchanged. The other filters use the unplayedEpisodes and
     * inProgressEpisodes list extensions.
     */
    private fun getFilteredEpisodes(filteredEpisodes: List<EpisodeWithExtras>): List<EpisodeWithExtras> {
        return when (currentFilterType) {
            MyEpisodesFilterType.ALL -> filteredEpisodes
            MyEpisodesFilterType.UNPLAYED -> filteredEpisodes.unplayedEpisodes
            MyEpisodesFilterType.IN_PROGRESS -> filteredEpisodes.inProgressEpisodes
        }
    }

    /**
     * The header holder calls this. If the delegate has been collected, the notification is
     * skipped but filtering still runs.
     */
    private fun onFilterTypeChanged(filterType: MyEpisodesFilterType) {
        viewHolderDelegate.get()?.episodeViewFilterChanged(filterType)
        filterEpisodes(filterType)
    }

    /**
     * Empties both lists and redraws, then drops the recycler reference and clears both weak
     * references, so their get() returns null from then on.
     */
    fun clean() {
        this.submitList(emptyList())
        episodesList = emptyList()
        filterEpisodes(currentFilterType)
        recyclerView = null
        glide.clear()
        viewHolderDelegate.clear()
    }

    /**
     * One extra row holds the header, so the filters show even when the filtered list is empty.
     * For example, three filtered episodes give a count of four.
     */
    override fun getItemCount() = filteredEpisodesLists.size + 1

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_FILTERS
            else -> VIEW_TYPE_EPISODE
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_FILTERS -> {
                MyEpisodesFiltersHolder(
                    context,
                    ViewMyEpisodesFiltersBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    ::onFilterTypeChanged
                )
            }

            VIEW_TYPE_EPISODE -> {
                EpisodeExtendedViewHolder(
                    ViewEpisodeExtendedBinding.inflate(
                        LayoutInflater.from(parent.context), parent, false
                    ),
                    viewHolderDelegate,
                    glide,
                    isPodcastNameVisible = true
                )
            }

            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyEpisodesFiltersHolder) {
            // The flag is true only when the unfiltered list is empty, not when a filter alone
            // left no episodes.
            holder.bind(currentFilterType, !episodesList.any())
        } else if (holder is EpisodeExtendedViewHolder) {
            // Skips past the header, so adapter position 2 reads filteredEpisodesLists[1].
            holder.bind(getItem(position-1), "hide_cover")
        }
    }

    // Items come from the filtered list, not from the submitted list
    public override fun getItem(position: Int): EpisodeWithExtras {
        return filteredEpisodesLists[position]
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * Reapplies the current filter to the new list and rebinds every row through
     * notifyDataSetChanged.
     */
    fun setEpisodesList(value: List<EpisodeWithExtras>){
        episodesList = value
        filterEpisodes(currentFilterType)
    }
}
