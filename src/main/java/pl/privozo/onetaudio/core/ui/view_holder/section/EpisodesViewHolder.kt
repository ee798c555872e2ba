/*
 * Renders a discover section of episodes as a vertical list inside a row of an outer list. bind
 * fills the title, the optional more button and the inner SectionAdapter. Episode taps come back
 * from that adapter through the SectionAdapter.Delegate callback. Each tap is logged to analytics
 * with this row's position and the last bound section, then passed to the weakly held Delegate.
 * Events are skipped when that delegate has been collected.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodesSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewEpisodesSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder
import pl.privozo.onetaudio.core.utils.collections.DividerForRecyclerView
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference

class EpisodesViewHolder(
    private val binding: ViewEpisodesSectionBinding,
    context: Context,
    glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>
): RecyclerView.ViewHolder(binding.root), BindableViewHolder, KoinComponent, SectionAdapter.Delegate {

    // Dependency scope captured on creation; analytics is resolved from it lazily
    private val scope = getKoin()
    /**
     * Resolved on first use, so the lookup happens at the first episode tap rather than at
     * construction. No qualifier or parameters are passed.
     */
    private val analytics: ActionsAnalytics by lazy<ActionsAnalytics> {
        scope.get(ActionsAnalytics::class, null, null)
    }

    /**
     * Gets only a weak reference back to this holder, so it can report taps without keeping the
     * holder alive.
     */
    private val adapter = SectionAdapter(
        glide = glide,
        delegate = WeakReference(this)
    )
    /**
     * Null until bind receives an EpisodesSectionDTO, and read only when reporting taps to
     * analytics.
     */
    private var section: EpisodesSectionDTO? = null

    /**
     * Implemented by the owner of the outer list; each callback passes this holder as the source.
     */
    interface Delegate {
        fun episodesViewOnMoreButtonClicked(
            episodesView: EpisodesViewHolder,
            episodesSectionDTO: EpisodesSectionDTO
        )
        fun episodesViewOnEpisodeClicked(
            episodesView: EpisodesViewHolder,
            episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        )
    }

    /**
     * Does nothing if the delegate has already been collected.
     */
    private fun bindMoreButtonClick(model: EpisodesSectionDTO) {
        delegate.get()?.apply {
            episodesViewOnMoreButtonClicked(this@EpisodesViewHolder, model)
        }
    }

    /**
     * The inner list is set up once per holder: a vertical linear layout with dividers between
     * rows and a fixed size.
     */
    init {
        binding.episodesRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            addItemDecoration(DividerForRecyclerView(ContextCompat.getDrawable(context, R.drawable.shape_ac_separator)))
            adapter = this@EpisodesViewHolder.adapter
        }
    }

    /**
     * bindingAdapterPosition can be NO_POSITION (-1) if this row is no longer bound, and section
     * is null if bind never accepted a model. The owner is told only after the event is logged.
     */
    override fun sectionAdapterOnEpisodeClicked(
        sectionAdapter: SectionAdapter,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        analytics.hpSectionTapped(
            position = bindingAdapterPosition,
            section = section,
            episodeDTO = episodeDTO
        )
        delegate.get()?.episodesViewOnEpisodeClicked(
            this,
            episodesSectionItemViewHolder,
            episodeDTO
        )
    }

    /**
     * Models of other types are ignored, and the view keeps what it showed before. The listener is
     * replaced on each bind, so a recycled holder reports the current model.
     */
    override fun bind(model: Any, customizationKey: String?) {

        if (model is EpisodesSectionDTO) {
            section = model
            binding.titleTextView.text = model.title
            if (model.showMore) {
                binding.episodesMoreButton.setOnClickListener { bindMoreButtonClick(model) }
                binding.episodesMoreButton.visibility = View.VISIBLE
            } else binding.episodesMoreButton.visibility = View.GONE

            // Only pivot_sort_order reorders episodes, ascending by sort_order, so 3, 1, 2 becomes
            // 1, 2, 3 in a new list. A null collection or any other key keeps the received order.
            val filteredContent: List<EpisodeDTO> =
                when {
                    model.collection?.sort_by != null &&
                            model.collection.sort_by == "pivot_sort_order" -> {
                        model.content.sortedBy { it.sort_order }
                    }
                    else -> {
                        model.content
                    }
                }
            adapter.setItems(filteredContent, 13)
        }
    }

    /**
     * Uses the log implementation inherited from SectionAdapter.Delegate.
     */
    override fun log() {
        super<SectionAdapter.Delegate>.log()
    }
}
