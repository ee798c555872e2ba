/*
 * Binds an EpisodeDTO into an episode row that shows the episode name, the name of its format and
 * a cover loaded through the shared Glide request manager. Row taps go to a delegate. The holder
 * keeps the delegate and the request manager only as weak references.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewEpisodesSectionItemBinding
import pl.privozo.onetaudio.core.utils.setupCover

class EpisodesSectionItemViewHolder(
    private val binding: ViewEpisodesSectionItemBinding,
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>,
) : RecyclerView.ViewHolder(binding.root),
    BindableViewHolder {

    interface Delegate {
        fun episodeSectionItemViewOnEpisodeClicked(episodesSectionItemViewHolder: EpisodesSectionItemViewHolder, episodeDTO: EpisodeDTO)
    }

    /**
     * A model that is not an EpisodeDTO leaves the row as it is, including any click listener set
     * by an earlier bind. For an EpisodeDTO the listener is replaced, so a tap reports the episode
     * bound most recently.
     */
    override fun bind(model: Any, customizationKey: String?) {
        if (model is EpisodeDTO) {
            binding.root.setOnClickListener {
                onRootClick(model)
            }

            val episodeDTO = model

            binding.episodeNameTextView.text = episodeDTO.name
            binding.podcastNameTextView.text = episodeDTO.format.name

            setupCover(glide,
                cover = episodeDTO.thumbnail,
                view = binding.coverImageView,
            )
        }
    }

    private fun onRootClick(episodeDTO: EpisodeDTO) {
        // If the delegate has already been collected, the tap is dropped without effect.
        delegate.get()?.episodeSectionItemViewOnEpisodeClicked(this, episodeDTO)
    }
}
