/*
 * Renders a titled episode collection: a title, an optional more button and a vertical episode
 * list backed by a nested SectionAdapter. bind keeps the section and pushes its content into that
 * adapter, sorted when the collection asks for it. The adapter reports episode taps to this
 * holder, which logs them with the kept section and forwards them to the outer Delegate. The
 * Delegate and the adapter's link back to this holder are both weak references, so a tap is
 * dropped once its target has been collected.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import androidx.core.content.ContextCompat
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewEpisodesSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder
import pl.privozo.onetaudio.core.utils.collections.DividerForRecyclerView

class EpisodeCollectionViewHolder(
    private val binding: ViewEpisodesSectionBinding,
    context: Context,
    glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>
) : RecyclerView.ViewHolder(binding.root),
    BindableViewHolder,
    KoinComponent,
    SectionAdapter.Delegate {

    /**
     * Section from the latest matching bind, used only in the tap analytics; null before any.
     */
    private var section: EpisodeCollectionSectionDTO? = null
    private val analytics: ActionsAnalytics by inject()

    private val adapter = SectionAdapter(
        glide,
        WeakReference(this)
    )

    init {
        with(binding.episodesRecyclerView) {
            // Unqualified context here is the constructor parameter, since parameters take
            // precedence over the RecyclerView receiver's property.
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            addItemDecoration(
                DividerForRecyclerView(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.shape_ac_separator
                    )
                )
            )
            adapter = this@EpisodeCollectionViewHolder.adapter
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        // Any other model type is ignored, leaving the views as they were last bound.
        if (model is EpisodeCollectionSectionDTO) {
            section = model
            binding.titleTextView.text = model.title

            if (model.showMore) {
                // Re-registered on each bind so the click reports the model now shown, not one
                // from before recycling.
                binding.episodesMoreButton.setOnClickListener {
                    delegate.get()?.episodeCollectionViewOnMoreButtonClicked(this, model)
                }
                binding.episodesMoreButton.visibility = View.VISIBLE
            } else {
                binding.episodesMoreButton.visibility = View.GONE
            }

            // Reorders only when sort_by is pivot_sort_order, ascending by sort_order: for example
            // 2, 3, 1 becomes 1, 2, 3. Ties keep their order because sortedBy is stable; otherwise
            // content is shown as received.
            val sortedItems = if (model.collection?.sort_by != null
                && model.collection.sort_by == "pivot_sort_order"
            ) {
                model.content.sortedBy { it.sort_order }
            } else {
                model.content
            }
            adapter.setItems(
                sortedItems,
                15
            )
        }
    }

    override fun sectionAdapterOnEpisodeClicked(
        sectionAdapter: SectionAdapter,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        // Logs before forwarding, so the event is recorded even when the weakly held delegate is
        // already gone.
        analytics.hpSectionTapped(bindingAdapterPosition, section, episodeDTO)
        delegate.get()?.episodeCollectionViewOnEpisodeClicked(
            this, episodesSectionItemViewHolder, episodeDTO
        )
    }

    interface Delegate {
        fun episodeCollectionViewOnMoreButtonClicked(
            episodeCollectionViewHolder: EpisodeCollectionViewHolder,
            model: EpisodeCollectionSectionDTO
        )

        fun episodeCollectionViewOnEpisodeClicked(
            episodeCollectionViewHolder: EpisodeCollectionViewHolder,
            episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        )
    }
}
