/*
 * Renders one article collection section as a title, an optional more button and a vertical inner
 * list of its episodes, filled by a SectionAdapter. The inner adapter reports item taps back to
 * this holder, which logs them through ActionsAnalytics and passes them on to a weakly held
 * Delegate. The inner list's scroll state is restored on each bind from the states map, keyed by
 * section id. Changes are reported outward through RecyclerViewStateListener.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import androidx.core.content.ContextCompat
import android.content.Context
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference
import java.util.HashMap

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.ArticleCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewArticlesSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.ArticlesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewState
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewStateListener
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder
import pl.privozo.onetaudio.core.utils.setupBrandLogo
import pl.privozo.onetaudio.core.utils.collections.DividerForRecyclerView

/**
 * The states map is only read here, by section id. glide and delegate are held weakly, so taps are
 * dropped once the delegate has been collected.
 */
class ArticlesSectionViewHolder(
    private val binding: ViewArticlesSectionBinding,
    context: Context,
    private val glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>,
    private val states: HashMap<String, Parcelable?>,
    private val recyclerViewStateListener: RecyclerViewStateListener
) : ScrollableViewHolder(binding.episodesRecyclerView, binding.root),
    KoinComponent,
    SectionAdapter.Delegate {
    /**
     * Callbacks to whoever owns the section list; each one receives this holder along with the
     * tapped item or section.
     */
    interface Delegate {
        fun articlesSectionViewOnArticleClicked(
            articlesSectionViewHolder: ArticlesSectionViewHolder, articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        )

        fun articlesSectionViewOnEpisodeClicked(
            articlesSectionViewHolder: ArticlesSectionViewHolder, episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        )

        fun articlesSectionViewOnMoreButtonClicked(
            articlesSectionViewHolder: ArticlesSectionViewHolder,
            articleCollectionSectionDTO: ArticleCollectionSectionDTO
        )
    }

    /**
     * Resolved lazily through Koin, so the lookup happens on the first item tap.
     */
    private val analytics: ActionsAnalytics by inject()

    /**
     * Gets this holder as its delegate, so item taps arrive at the sectionAdapterOn overrides
     * below.
     */
    private val adapter = SectionAdapter(glide, WeakReference(this))
    /**
     * Last bound section, kept only so that item taps can be reported to analytics with it; it
     * stays null until the first bind.
     */
    private var section: ArticleCollectionSectionDTO? = null

    init {
        binding.episodesRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
            addItemDecoration(
                DividerForRecyclerView(ContextCompat.getDrawable(context, R.drawable.shape_ac_separator))
            )
            // The label is needed because inside apply the bare name adapter refers to the
            // RecyclerView's own property.
            adapter = this@ArticlesSectionViewHolder.adapter
        }
    }

    /**
     * A model that is not an ArticleCollectionSectionDTO leaves the views untouched but still
     * reaches super.bind.
     */
    override fun bind(model: Any, customizationKey: String?) {
        (model as? ArticleCollectionSectionDTO)?.let { dto ->
            section = dto
            // Sets the key under which this section's scroll state is looked up in states and
            // reported to the listener.
            id = dto.id.toString()
            binding.titleTextView.text = dto.title
            binding.titleTextView.visibility = View.VISIBLE

            setupBrandLogo(glide, "", binding.brandLogoImageView)
            // The logo view is hidden right after the setup call, so no brand logo is shown for
            // this section.
            binding.brandLogoImageView.visibility = View.GONE

            // The more button is shown and given a click handler only when the section sets
            // showMore.
            if (dto.showMore) {
                binding.articlesMoreButton.setOnClickListener {
                    delegate.get()?.articlesSectionViewOnMoreButtonClicked(
                        this,
                        model as ArticleCollectionSectionDTO
                    )
                }
                binding.articlesMoreButton.visibility = View.VISIBLE
            } else {
                binding.articlesMoreButton.visibility = View.GONE
            }

            // A missing key yields null, which is handed to onRestoreInstanceState as it is.
            binding.episodesRecyclerView.layoutManager?.onRestoreInstanceState(states[id])

            // Only a sort_by of pivot_sort_order reorders content, into a new list in ascending
            // sort_order; any other value or null keeps the received order. For example,
            // sort_order values 3, 1, 2 are shown as 1, 2, 3.
            val items = dto.takeIf { it.collection.sort_by != null && it.collection.sort_by == "pivot_sort_order" }
                ?.let {
                    dto.content.sortedBy { it.sort_order }
                } ?: dto.content

            adapter.setItems(items, 22)
        }

        // The base bind runs after the inner adapter has received its items.
        super.bind(model, customizationKey)
    }

    override fun onSwipePerformed() {}

    override fun sectionAdapterOnArticleClicked(
        sectionAdapter: SectionAdapter,
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        // bindingAdapterPosition is this section's position in the outer list, not the position of
        // the tapped item.
        analytics.hpSectionTapped(bindingAdapterPosition, section, episodeDTO)
        delegate.get()?.articlesSectionViewOnArticleClicked(
            this,
            articlesSectionItemViewHolder,
            episodeDTO
        )
    }

    override fun sectionAdapterOnEpisodeClicked(
        sectionAdapter: SectionAdapter,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        analytics.hpSectionTapped(bindingAdapterPosition, section, episodeDTO)
        delegate.get()?.articlesSectionViewOnEpisodeClicked(
            this,
            episodesSectionItemViewHolder,
            episodeDTO
        )
    }

    /**
     * Tags the new inner list state with this section's id, so the listener can keep one state per
     * section.
     */
    override fun onRecyclerViewStateChanged(state: Parcelable?) {
        recyclerViewStateListener.onNewRecyclerViewState(
            RecyclerViewState.build(id, state)
        )
    }
}
