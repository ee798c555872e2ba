/*
 * Shows a titled horizontal row of podcasts or brands for one collection section, with an optional
 * "more" button. `bind` stores the section, takes its id as the key for scroll state, sets up the
 * header and button, restores the saved scroll position and passes the content to a
 * `SectionAdapter`. The adapter reports taps back through `SectionAdapter.Delegate`. Podcast and
 * brand taps are logged to analytics with the stored section and then forwarded to the weakly held
 * outer delegate. Every other tap kind uses the interface's default handling. Scroll changes go to
 * the listener under the same id that `bind` set.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context
import android.os.Parcelable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference
import java.util.HashMap

import org.koin.core.component.KoinComponent

import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.BannerDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastsSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.ArticlesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.AuthorsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BannerSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RankingSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewState
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewStateListener
import pl.privozo.onetaudio.core.ui.view_holder.ScrollableViewHolder

class PodcastCollectionViewHolder(
    private val binding: ViewPodcastsSectionBinding,
    context: Context,
    glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>,
    private val states: HashMap<String, Parcelable?>,
    private val recyclerViewStateListener: RecyclerViewStateListener
): ScrollableViewHolder(binding.podcastsRecyclerView, binding.root), KoinComponent, SectionAdapter.Delegate {

    /**
     * Kept from the last matching bind so analytics can report which section was tapped. If a
     * later model of another type is bound, the old value stays.
     */
    private var section: PodcastCollectionSectionDTO? = null

    private val rootScope = getKoin()

    /**
     * Resolved from Koin on the first podcast or brand tap, not when the holder is built.
     */
    private val analytics by lazy { rootScope.get<ActionsAnalytics>() }

    /**
     * The adapter holds this holder weakly and calls back into the `sectionAdapterOn...` overrides
     * below.
     */
    private val adapter = SectionAdapter(glide, WeakReference(this))


    init {
        with(binding.podcastsRecyclerView) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // The row is marked fixed-size, so adapter content changes do not make the
            // RecyclerView resize itself.
            setHasFixedSize(true)
            adapter = this@PodcastCollectionViewHolder.adapter
        }
    }

    override fun sectionAdapterOnEpisodeClicked(
        adapter: SectionAdapter,
        holder: EpisodesSectionItemViewHolder,
        dto: EpisodeDTO
    ) {
        // Each overload names `SectionAdapter.Delegate` in its `super` call to pick that
        // interface's default implementation, so this tap kind gets no behaviour specific to this
        // holder.
        super<SectionAdapter.Delegate>.sectionAdapterOnEpisodeClicked(adapter, holder, dto)
    }

    override fun sectionAdapterOnEpisodeClicked(
        adapter: SectionAdapter,
        holder: RankingSectionItemViewHolder,
        dto: EpisodeDTO
    ) {
        super<SectionAdapter.Delegate>.sectionAdapterOnEpisodeClicked(adapter, holder, dto)
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model is PodcastCollectionSectionDTO) {
            section = model
            // The section id becomes the key that both the `states` lookup below and
            // `onRecyclerViewStateChanged` use.
            id = model.id.toString()
            with(binding) {
                titleTextView.text = model.title

                // Brand collections never show the "more" button, whatever `showMore` says. Other
                // types show it only when `showMore` is true.
                if (model.collection.type == "brands") {
                    podcastsMoreButton.visibility = View.GONE
                } else {
                    if (model.showMore) {
                        podcastsMoreButton.setOnClickListener {
                            // The listener captures this `model`, so a tap reports the section
                            // that was bound when the listener was set.
                            delegate.get()?.podcastCollectionViewOnMoreButtonClicked(this@PodcastCollectionViewHolder, model)
                        }
                        podcastsMoreButton.visibility = View.VISIBLE
                    } else {
                        podcastsMoreButton.visibility = View.GONE
                    }
                }
            }
            // The scroll position saved under the new `id` is restored before the items are
            // replaced, so the next layout can use it.
            binding.podcastsRecyclerView.layoutManager?.onRestoreInstanceState(states[id])
            adapter.setItems(model.content, 14)
        }
        super.bind(model, customizationKey)
    }

    override fun onRecyclerViewStateChanged(state: Parcelable?) {
        // The state is keyed by the id set in `bind`, which lets a later bind of the same section
        // restore it from `states`.
        recyclerViewStateListener.onNewRecyclerViewState(RecyclerViewState.build(id, state))
    }

    override fun onSwipePerformed() {

    }

    override fun sectionAdapterOnPodcastClicked(
        sectionAdapter: SectionAdapter,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    ) {
        // `bindingAdapterPosition` is this row's position in the outer list, while `position` is
        // the tapped item's place within the row. Analytics is recorded even when the outer
        // delegate is gone.
        analytics.hpSectionTapped(bindingAdapterPosition, section, podcastDTO)
        delegate.get()?.podcastCollectionViewOnPodcastClicked(
            podcastsCollectionViewHolder = this,
            podcastSectionItemViewHolder = podcastSectionItemViewHolder,
            podcastDTO = podcastDTO,
            position = position
        )
    }

    override fun sectionAdapterOnArticleClicked(
        adapter: SectionAdapter,
        holder: ArticlesSectionItemViewHolder,
        dto: EpisodeDTO
    ) {
        super<SectionAdapter.Delegate>.sectionAdapterOnArticleClicked(adapter, holder, dto)
    }

    override fun sectionAdapterOnAuthorClicked(
        adapter: SectionAdapter,
        holder: AuthorsSectionItemViewHolder,
        dto: AuthorDTO
    ) {
        super<SectionAdapter.Delegate>.sectionAdapterOnAuthorClicked(adapter, holder, dto)
    }

    override fun sectionAdapterOnBannerClicked(
        adapter: SectionAdapter,
        holder: BannerSectionItemViewHolder,
        dto: BannerDTO
    ) {
        super<SectionAdapter.Delegate>.sectionAdapterOnBannerClicked(adapter, holder, dto)
    }

    override fun sectionAdapterOnBrandClicked(
        sectionAdapter: SectionAdapter,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        brandDTO: BrandDTO,
        position: Int
    ) {
        // Brand taps are logged the same way as podcast taps before they go to the delegate.
        analytics.hpSectionTapped(bindingAdapterPosition, section, brandDTO)
        delegate.get()?.podcastCollectionViewOnBrandClicked(
            podcastsCollectionViewHolder = this,
            podcastSectionItemViewHolder = podcastSectionItemViewHolder,
            brandDTO = brandDTO,
            position = position
        )
    }

    /**
     * The owning screen implements this to handle podcast, brand and "more" taps; this holder
     * keeps only a weak reference to it.
     */
    interface Delegate {
        fun podcastCollectionViewOnPodcastClicked(
            podcastsCollectionViewHolder: PodcastCollectionViewHolder,
            podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
            podcastDTO: PodcastDTO,
            position: Int
        )

        fun podcastCollectionViewOnBrandClicked(
            podcastsCollectionViewHolder: PodcastCollectionViewHolder,
            podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
            brandDTO: BrandDTO,
            position: Int
        )

        fun podcastCollectionViewOnMoreButtonClicked(
            podcastsCollectionViewHolder: PodcastCollectionViewHolder,
            podcastCollectionSectionDTO: PodcastCollectionSectionDTO
        )
    }
}
