/*
 * Shows one collection section of articles and episodes as a titled header with an optional "more"
 * button above an inner vertical list driven by a SectionAdapter. Item taps come back through the
 * SectionAdapter.Delegate methods, are reported to analytics with this holder's position and the
 * bound section, and are then passed to the weakly held delegate. bind stores the section and its
 * id, fills the header, restores the saved scroll position, hands the items to the adapter and
 * then calls ScrollableViewHolder.bind. Scroll changes are reported to the state listener under
 * the section id.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import androidx.core.content.ContextCompat
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.ArticleAndEpisodeCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewArticlesSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.ArticlesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewState
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewStateListener
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder
import pl.privozo.onetaudio.core.utils.collections.DividerForRecyclerView
import pl.privozo.onetaudio.core.utils.setupBrandLogo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * View holder for [ArticleAndEpisodeCollectionSectionDTO].
 */
class ArticlesAndEpisodesSectionViewHolder(
    private val binding: ViewArticlesSectionBinding,
    context: Context,
    private val glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>,
    private val states: HashMap<String, Parcelable?>,
    private val recyclerViewStateListener: RecyclerViewStateListener
) : ScrollableViewHolder(binding.episodesRecyclerView, binding.root), KoinComponent, SectionAdapter.Delegate {

    /**
     * Define delegate.
     */
    interface Delegate {
        fun articlesAndEpisodesSectionViewOnEpisodeClicked(
            articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
            episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        )

        /**
         * The article callback receives the article item holder together with the EpisodeDTO that
         * SectionAdapter passed for it.
         */
        fun articlesAndEpisodesSectionViewOnArticleClicked(
            articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
            articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        )

        fun articlesAndEpisodesSectionViewOnMoreButtonClicked(
            articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
            articleAndEpisodeCollectionSectionDTO: ArticleAndEpisodeCollectionSectionDTO
        )
    }

    private val analytics: ActionsAnalytics by inject()

    /**
     * Created once per holder and reused across binds; it calls back into this holder through a
     * weak reference.
     */
    private val adapter = SectionAdapter(glide, WeakReference(this))

    /**
     * Last bound section, sent to analytics on item taps; it stays null until the first bind with
     * an ArticleAndEpisodeCollectionSectionDTO.
     */
    private var section: ArticleAndEpisodeCollectionSectionDTO? = null

    init {
        with(binding.episodesRecyclerView) {
            layoutManager = LinearLayoutManager(context)
            // Tells RecyclerView that adapter changes do not alter the list's own size, so item
            // updates need no relayout of the list.
            setHasFixedSize(true)
            addItemDecoration(DividerForRecyclerView(ContextCompat.getDrawable(context, R.drawable.shape_ac_separator)))
            this.adapter = this@ArticlesAndEpisodesSectionViewHolder.adapter
        }
    }

    override fun sectionAdapterOnArticleClicked(
        sectionAdapter: SectionAdapter,
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        // bindingAdapterPosition is this section's position in the outer list, not the tapped
        // item's position in the inner list.
        analytics.hpSectionTapped(bindingAdapterPosition, section, episodeDTO)
        delegate.get()?.articlesAndEpisodesSectionViewOnArticleClicked(
            articlesAndEpisodesSectionViewHolder = this,
            articlesSectionItemViewHolder = articlesSectionItemViewHolder,
            episodeDTO = episodeDTO
        )
    }

    override fun sectionAdapterOnEpisodeClicked(
        sectionAdapter: SectionAdapter,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        analytics.hpSectionTapped(bindingAdapterPosition, section, episodeDTO)
        delegate.get()?.articlesAndEpisodesSectionViewOnEpisodeClicked(
            articlesAndEpisodesSectionViewHolder = this,
            episodesSectionItemViewHolder = episodesSectionItemViewHolder,
            episodeDTO = episodeDTO
        )
    }

    override fun bind(
        model: Any,
        customizationKey: String?
    ) {
        // For any other model, only the base scroll handling runs, and it uses the id and section
        // from the previous bind.
        val articleAndEpisodeCollectionSection = model as? ArticleAndEpisodeCollectionSectionDTO ?: return super.bind(
            model = model,
            customizationKey = customizationKey
        )
        this.section = articleAndEpisodeCollectionSection
        // The id must be set before super.bind, which compares it with the last bound id to decide
        // whether to drop its saved position, and it also keys the reported state.
        this.id = articleAndEpisodeCollectionSection.id.toString()

        with(binding.titleTextView) {
            text = articleAndEpisodeCollectionSection.title
            visibility = View.VISIBLE
        }

        setupBrandLogo(
            glide = glide,
            logo = "",
            view = binding.brandLogoImageView
        )
        // The logo view is hidden after setup, so this section never shows a brand logo.
        binding.brandLogoImageView.visibility = View.GONE

        // The listener is set only when showMore is true; otherwise the button is hidden, so a
        // listener left from an earlier bind cannot be tapped.
        if (articleAndEpisodeCollectionSection.showMore) {
            binding.articlesMoreButton.setOnClickListener {
                delegate.get()?.articlesAndEpisodesSectionViewOnMoreButtonClicked(
                    articlesAndEpisodesSectionViewHolder = this,
                    articleAndEpisodeCollectionSectionDTO = articleAndEpisodeCollectionSection
                )
            }
            binding.articlesMoreButton.visibility = View.VISIBLE
        } else {
            binding.articlesMoreButton.visibility = View.GONE
        }

        // Restores the position saved for this section id. super.bind restores again from
        // recyclerViewState afterwards, which this holder saved for the same section only.
        binding.episodesRecyclerView.layoutManager?.onRestoreInstanceState(states[id])

        // Only the "pivot_sort_order" mode reorders: items with sort_order 3, 1, 2 come out as 1,
        // 2, 3 in a new list. Any other or null sort_by keeps the content order as received.
        val list = if (articleAndEpisodeCollectionSection.collection.sort_by != null &&
                articleAndEpisodeCollectionSection.collection.sort_by == "pivot_sort_order") {
            articleAndEpisodeCollectionSection
                .content.sortedBy { it.sort_order }
        } else {
            articleAndEpisodeCollectionSection.content
        }

        adapter.setItems(
            items = list,
            sectionViewHolderType = 33
        )
        // Clears every scroll listener on the inner list and attaches this holder's own, so a
        // recycled holder reports only for the section it now shows.
        super.bind(
            model = model,
            customizationKey = customizationKey
        )
    }

    override fun onRecyclerViewStateChanged(state: Parcelable?) {
        // The state is built with the current id, so after a rebind scroll positions are reported
        // under the new section rather than the old one.
        recyclerViewStateListener.onNewRecyclerViewState(RecyclerViewState.build(id, state))
    }

    /**
     * Settling after a fling triggers no action in this section.
     */
    override fun onSwipePerformed() {
        // Empty
    }
}
