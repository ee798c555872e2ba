/*
 * Shows one podcasts section as a title, an optional "more" button and a horizontally scrolling
 * row of items fed by a SectionAdapter. bind fills the title and items from a PodcastsSectionDTO
 * and wires the button. The adapter reports item taps back through the SectionAdapter.Delegate
 * callback, which logs them via the injected analytics and then forwards them to the owner's
 * Delegate. The delegate is held weakly, so once it is collected, taps are dropped without error.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastsSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastsSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder

class PodcastsViewHolder(private val binding: ViewPodcastsSectionBinding, glide: WeakReference<RequestManager>, private val delegate: WeakReference<PodcastsViewHolder.Delegate>) : RecyclerView.ViewHolder(binding.root), BindableViewHolder, KoinComponent, SectionAdapter.Delegate {
    interface Delegate {
        fun podcastsViewOnMoreClicked(podcastsViewHolder: PodcastsViewHolder, podcastSectionDTO: PodcastsSectionDTO)
        fun podcastsViewOnPodcastClicked(podcastViewHolder: PodcastsViewHolder, podcastSectionItemViewHolder: PodcastsSectionItemViewHolder, podcastDTO: PodcastDTO, position: Int)
    }

    private var section: PodcastsSectionDTO? = null

    private val analytics: ActionsAnalytics by inject()

    /**
     * The adapter keeps only a weak reference back to this holder, which acts as its click
     * delegate.
     */
    private val adapter = SectionAdapter(glide, WeakReference(this))

    init {
        binding.podcastsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.HORIZONTAL
            }
            setHasFixedSize(true)
            adapter = this@PodcastsViewHolder.adapter
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model is PodcastsSectionDTO) {
            section = model
            // Only the exact key "hide_button_more" hides the button; null, empty or any other key
            // shows it and sets a fresh listener.
            if (customizationKey != null && customizationKey.isNotEmpty() && customizationKey == "hide_button_more") binding.podcastsMoreButton.visibility = View.GONE else {
                binding.podcastsMoreButton.visibility = View.VISIBLE
                binding.podcastsMoreButton.setOnClickListener {
                    // The listener captures this bind's model, so a recycled holder reports the
                    // section it currently shows.
                    delegate.get()?.podcastsViewOnMoreClicked(this, model)
                }
            }
            binding.titleTextView.text = model.title
            adapter.setItems(model.content, 12)
        }
    }

    override fun sectionAdapterOnPodcastClicked(sectionAdapter: SectionAdapter, podcastSectionItemViewHolder: PodcastsSectionItemViewHolder, podcastDTO: PodcastDTO, position: Int) {
        // bindingAdapterPosition is this section's row in the outer list, while position is the
        // tapped item's index within the section.
        analytics.hpSectionTapped(bindingAdapterPosition, section, podcastDTO)
        delegate.get()?.podcastsViewOnPodcastClicked(this, podcastSectionItemViewHolder, podcastDTO, position)
    }
}
