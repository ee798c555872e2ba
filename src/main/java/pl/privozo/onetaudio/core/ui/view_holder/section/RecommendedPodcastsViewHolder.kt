/*
 * Shows a recommended-podcasts section as a titled, horizontally scrolling list fed by a
 * SectionAdapter that this holder owns and listens to. bind fills the title, the list and the more
 * button from a RecommendedPodcastsSectionDTO and ignores any other model; no scroll position is
 * saved or restored here. Podcast taps come back from the adapter and are logged to analytics with
 * this section. They are then forwarded, with the position the adapter supplied, to the weakly
 * held Delegate.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.RecommendedPodcastsSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastsSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference

class RecommendedPodcastsViewHolder(
    binding: ViewPodcastsSectionBinding,
    context: Context,
    glide: WeakReference<RequestManager>,
    delegate: WeakReference<Delegate>
) :
    RecyclerView.ViewHolder(binding.root),
    BindableViewHolder,
    KoinComponent,
    SectionAdapter.Delegate {
    private val binding: ViewPodcastsSectionBinding = binding
    private val delegate: WeakReference<Delegate> = delegate
    /**
     * Taken from Koin lazily, on the first podcast tap.
     */
    private val analytics by lazy {
        getKoin().get<ActionsAnalytics>()
    }
    /**
     * Kept for analytics; it stays null until a RecommendedPodcastsSectionDTO is bound.
     */
    private var section: RecommendedPodcastsSectionDTO? = null

    /**
     * Weakly held receiver of this section's taps; if it has been collected, taps are still logged
     * but not forwarded.
     */
    interface Delegate {
        fun recommendedPodcastsViewOnPodcastClicked(
            recommendedPodcastsViewHolder: RecommendedPodcastsViewHolder,
            podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
            podcastDTO: PodcastDTO,
            position: Int
        )

        fun recommendedPodcastsViewOnMoreButtonClicked(
            recommendedPodcastsViewHolder: RecommendedPodcastsViewHolder,
            recommendedPodcastsSectionDTO: RecommendedPodcastsSectionDTO
        )
    }

    /**
     * The adapter reports item taps back here through a weak reference to this holder.
     */
    private val adapter =
        SectionAdapter(
            glide,
            WeakReference<SectionAdapter.Delegate>(this)
        )

    init {
        binding.podcastsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = this@RecommendedPodcastsViewHolder.adapter
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model is RecommendedPodcastsSectionDTO) {
            section = model
            binding.titleTextView.text = model.title
            // Re-set on each bind so the callback carries the section this recycled holder now
            // shows.
            binding.podcastsMoreButton.setOnClickListener {
                delegate.get()?.recommendedPodcastsViewOnMoreButtonClicked(this, model)
            }
            adapter.setItems(model.content, 10)
        }
    }

    override fun sectionAdapterOnPodcastClicked(
        sectionAdapter: SectionAdapter,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    ) {
        // Logging happens before forwarding, so a tap is recorded even when the delegate is gone.
        // bindingAdapterPosition is this holder's position in its own adapter.
        analytics.hpSectionTapped(
            bindingAdapterPosition,
            section,
            podcastDTO
        )
        delegate.get()?.recommendedPodcastsViewOnPodcastClicked(
            this,
            podcastSectionItemViewHolder,
            podcastDTO,
            position
        )
    }
}
