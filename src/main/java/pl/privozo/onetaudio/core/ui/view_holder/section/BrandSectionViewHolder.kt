/*
 * Renders a brand section as a logo header, an optional more button and a vertical episode list
 * driven by a nested SectionAdapter. bind stores the section and feeds its content, possibly
 * reordered, to that adapter. Episode taps come back through this holder's SectionAdapter.Delegate
 * method, are logged with the stored section and are then forwarded to the outer Delegate. Both
 * delegates are weak references, so a tap whose target has been collected does nothing.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.BrandSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewArticlesSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder
import pl.privozo.onetaudio.core.utils.collections.DividerForRecyclerView
import pl.privozo.onetaudio.core.utils.setupBrandLogo

class BrandSectionViewHolder(
    private val binding: ViewArticlesSectionBinding,
    private val context: Context,
    private val glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>
) : RecyclerView.ViewHolder(binding.root),
    BindableViewHolder,
    KoinComponent,
    SectionAdapter.Delegate {

    /**
     * Last BrandSectionDTO accepted by bind, read only for analytics; null until the first
     * matching bind.
     */
    private var section: BrandSectionDTO? = null
    private val analytics: ActionsAnalytics by inject()

    private val adapter = SectionAdapter(
        glide,
        WeakReference(this)
    )

    init {
        with(binding.episodesRecyclerView) {
            layoutManager = LinearLayoutManager(this.context)
            setHasFixedSize(true)
            val drawable: Drawable? = ContextCompat.getDrawable(this.context, R.drawable.shape_ac_separator)
            addItemDecoration(DividerForRecyclerView(drawable))
            // Qualified because a bare adapter here resolves to the RecyclerView's own property,
            // not this holder's field.
            adapter = this@BrandSectionViewHolder.adapter
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        // Models of any other type are ignored and leave the previous binding on screen.
        if (model is BrandSectionDTO) {
            section = model
            binding.titleTextView.text = ""
            // INVISIBLE rather than GONE keeps the title's space in the layout while the logo is
            // shown.
            binding.titleTextView.visibility = View.INVISIBLE
            setupBrandLogo(glide, model.brand.logo, binding.brandLogoImageView)
            binding.brandLogoImageView.visibility = View.VISIBLE
            if (model.showMore) {
                // The listener is replaced on every bind so it captures the current model, not one
                // from an earlier binding of a recycled holder.
                binding.articlesMoreButton.setOnClickListener {
                    delegate.get()?.brandSectionViewOnMoreButtonClicked(this, model)
                }
                binding.articlesMoreButton.visibility = View.VISIBLE
            } else {
                binding.articlesMoreButton.visibility = View.GONE
            }
            // Only sort_by equal to pivot_sort_order reorders the items, ascending by sort_order:
            // for example 3, 1, 2 becomes 1, 2, 3. sortedBy is stable, so ties keep their server
            // order, and any other or missing sort_by keeps content as given.
            val sortedItems = if (model.collection?.sort_by != null
                && model.collection.sort_by == "pivot_sort_order"
            ) {
                model.content.sortedBy { it.sort_order }
            } else {
                model.content
            }
            adapter.setItems(
                sortedItems,
                23,
                "without_brand_logo"
            )
        }
    }

    override fun sectionAdapterOnEpisodeClicked(
        sectionAdapter: SectionAdapter,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        // bindingAdapterPosition is RecyclerView.NO_POSITION if the holder is no longer bound to
        // an item.
        analytics.hpSectionTapped(bindingAdapterPosition, section, episodeDTO)
        delegate.get()?.brandSectionViewOnEpisodeClicked(
            this, episodesSectionItemViewHolder, episodeDTO
        )
    }

    interface Delegate {
        fun brandSectionViewOnMoreButtonClicked(
            brandSectionViewHolder: BrandSectionViewHolder,
            model: BrandSectionDTO
        )

        fun brandSectionViewOnEpisodeClicked(
            brandSectionViewHolder: BrandSectionViewHolder,
            episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        )
    }
}
