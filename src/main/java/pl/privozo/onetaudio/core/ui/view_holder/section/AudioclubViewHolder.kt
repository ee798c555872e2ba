/*
 * Renders an audioclub section as a title, a more button and a horizontal strip of podcasts filled
 * by a SectionAdapter. Podcast taps come back from the adapter to this holder and are logged with
 * ActionsAnalytics. They are then passed on, together with the item position, to a weakly held
 * Delegate. Unlike the article section, it keeps no scroll state and never changes the more
 * button's visibility.
 */
package pl.privozo.onetaudio.core.ui.view_holder.section

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import pl.privozo.onetaudio.core.data.remote.dto.AudioclubSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastsSectionBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.ui.discover.SectionAdapter
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder

class AudioclubViewHolder(
    private val binding: ViewPodcastsSectionBinding,
    context: Context,
    glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>
) : RecyclerView.ViewHolder(binding.root),
    BindableViewHolder,
    KoinComponent,
    SectionAdapter.Delegate {
    /**
     * Callbacks to the section's owner. The podcast callback also carries the position reported by
     * the adapter for the tapped item.
     */
    interface Delegate {
        fun audioclubViewOnMoreButtonClicked(
            audioclubViewHolder: AudioclubViewHolder,
            audioclobSectionDTO: AudioclubSectionDTO
        )

        fun audioclubViewOnPodcastClicked(
            audioclubViewHolder: AudioclubViewHolder,
            podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
            podcastDTO: PodcastDTO, position: Int
        )
    }

    /**
     * Resolved lazily through Koin when the first podcast tap is logged.
     */
    private val analytics: ActionsAnalytics by inject()

    /**
     * This holder is the adapter's delegate, so podcast taps reach sectionAdapterOnPodcastClicked
     * below.
     */
    private val adapter = SectionAdapter(glide, WeakReference(this))
    /**
     * Last bound section, sent with each tap to analytics; it stays null until a matching model is
     * bound.
     */
    private var section: AudioclubSectionDTO? = null

    init {
        binding.podcastsRecyclerView.apply {
            // Horizontal and not reversed, so podcasts scroll left to right in content order.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            adapter = this@AudioclubViewHolder.adapter
        }
    }

    /**
     * A model of any other type is ignored; no base bind is called.
     */
    override fun bind(model: Any, customizationKey: String?) {
        (model as? AudioclubSectionDTO)?.let { dto ->
            section = dto
            binding.titleTextView.text = dto.title

            // Replaced on every bind, so a tap always refers to the section bound most recently.
            binding.podcastsMoreButton.setOnClickListener {
                delegate.get()?.audioclubViewOnMoreButtonClicked(
                    this,
                    model as AudioclubSectionDTO
                )
            }

            // Content is passed in its received order; no sorting is applied here.
            adapter.setItems(dto.content, 11)
        }
    }

    override fun sectionAdapterOnPodcastClicked(
        sectionAdapter: SectionAdapter,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO, position: Int
    ) {
        // Logs the section's own position in the outer list; the item position goes only to the
        // delegate.
        analytics.hpSectionTapped(bindingAdapterPosition, section, podcastDTO)
        // If the delegate has been collected, the tap is still logged but goes no further.
        delegate.get()?.audioclubViewOnPodcastClicked(
            this,
            podcastSectionItemViewHolder,
            podcastDTO, position
        )
    }
}
