/*
 * Shows a ranking section as a title over a horizontal row of episodes and keeps that row's scroll
 * position across recycling. bind sets the inherited id from the section, restores any layout
 * state saved under that id in the shared states map, then loads the items, reordered when the
 * section asks for it. Scroll changes are sent back to recyclerViewStateListener tagged with the
 * same id. Episode taps from the SectionAdapter are logged via analytics and forwarded to the
 * weakly held Delegate.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context
import android.os.Parcelable

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference
import java.util.HashMap

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.RankingSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewRankingSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.RankingSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewState
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewStateListener
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder

class RankingViewHolder(private val binding: ViewRankingSectionBinding, context: Context, glide: WeakReference<RequestManager>, private val delegate: WeakReference<RankingViewHolder.Delegate>, private val states: HashMap<String, Parcelable?>, private val recyclerViewStateListener: RecyclerViewStateListener) : ScrollableViewHolder(binding.podcastsRecyclerView, binding.root), KoinComponent, SectionAdapter.Delegate {

    interface Delegate {
        fun rankingViewOnEpisodeClicked(rankingViewHolder: RankingViewHolder, rankingSectionItemViewHolder: RankingSectionItemViewHolder, episodeDTO: EpisodeDTO)
    }

    private var section: RankingSectionDTO? = null

    private val analytics: ActionsAnalytics by inject()

    private val adapter = SectionAdapter(glide, WeakReference(this))

    init {
        binding.podcastsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context).apply { orientation = RecyclerView.HORIZONTAL }
            setHasFixedSize(true)
            adapter = this@RankingViewHolder.adapter
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model is RankingSectionDTO) {
            section = model
            id = model.id.toString()
            binding.titleTextView.text = model.title
            val layoutManager = binding.podcastsRecyclerView.layoutManager
            // A section with no saved entry looks up null, so nothing from the map is restored for
            // it.
            layoutManager?.onRestoreInstanceState(states[id])
            // Reordering happens only when collection.sort_by is exactly "pivot_sort_order": items
            // are sorted ascending by sort_order, e.g. 3, 1, 2 becomes 1, 2, 3; otherwise the
            // content order is kept.
            val content = if (model.collection?.sort_by != null && model.collection.sort_by == "pivot_sort_order") model.content.sortedBy { it.sort_order } else model.content
            adapter.setItems(content, 20, "ranking")
        }
        // super.bind runs for every model, after id has been set from a matching section.
        super.bind(model, customizationKey)
    }

    override fun onRecyclerViewStateChanged(state: Parcelable?) {
        // The state is tagged with the id set in bind, the same key bind reads back from states.
        recyclerViewStateListener.onNewRecyclerViewState(RecyclerViewState.build(id, state))
    }

    override fun sectionAdapterOnEpisodeClicked(sectionAdapter: SectionAdapter, rankingSectionItemViewHolder: RankingSectionItemViewHolder, episodeDTO: EpisodeDTO) {
        analytics.hpSectionTapped(bindingAdapterPosition, section, episodeDTO)
        delegate.get()?.rankingViewOnEpisodeClicked(this, rankingSectionItemViewHolder, episodeDTO)
    }

    override fun onSwipePerformed() {}
}
