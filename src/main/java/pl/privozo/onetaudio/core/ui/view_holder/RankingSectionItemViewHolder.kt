/*
 * Binds one episode into a ranking row: the ordinal text comes from the customization key, the
 * podcast and episode names come from the episode, and the cover is loaded through setupCover with
 * the weakly held Glide manager. A tap on the row is forwarded to the delegate with this holder
 * and the episode.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewRankingSectionItemBinding
import pl.privozo.onetaudio.core.utils.setupCover

/**
 * View holder for [EpisodeDTO].
 */
class RankingSectionItemViewHolder(
    private val binding: ViewRankingSectionItemBinding,
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    /**
     * Define delegate.
     */
    interface Delegate {
        fun rankingSectionItemViewOnEpisodeClicked(
            rankingSectionItemViewHolder: RankingSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        )
    }

    override fun bind(
        model: Any,
        customizationKey: String?
    ) {
        // A model that is not an EpisodeDTO returns early, so the row keeps its previous texts,
        // cover and click listener.
        val episode = model as? EpisodeDTO ?: return
        binding.root.setOnClickListener {
            delegate.get()?.rankingSectionItemViewOnEpisodeClicked(this, episode)
        }
        // A null key shows an empty ordinal instead of failing.
        binding.ordinalNumberTextView.text = customizationKey.orEmpty()
        binding.podcastNameTextView.text = episode.format.name
        binding.episodeNameTextView.text = episode.name
        setupCover(
            glide = glide,
            cover = episode.thumbnail,
            view = binding.coverImageView
        )
    }
}
