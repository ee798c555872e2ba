/*
 * Binds one item of a podcasts section, showing only a cover image. Which delegate method receives
 * the click depends on whether the item is a podcast or a brand. The delegate is held weakly, so
 * clicks are dropped once it is collected. Cover loading goes through a weakly held Glide manager.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastsSectionItemBinding
import pl.privozo.onetaudio.core.utils.setupCover

class PodcastsSectionItemViewHolder(
    private val binding: ViewPodcastsSectionItemBinding,
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>,
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    /**
     * Shows the cover of a podcast or a brand and forwards clicks to the matching delegate method.
     */
    override fun bind(model: Any, customizationKey: String?) {
        // Models that are not FormatDTO are ignored; a FormatDTO that is neither a podcast nor a
        // brand sets nothing and leaves whatever an earlier bind set.
        if (model !is FormatDTO) return
        if (model is PodcastDTO) {
            // Podcasts use their thumbnail as the cover.
            setupCover(glide, model.thumbnail, binding.coverImageView)
            binding.root.setOnClickListener {
                delegate.get()?.podcastSectionItemViewOnPodcastClicked(this, model)
            }
        } else if (model is BrandDTO) {
            // Brands use their square logo instead of a thumbnail.
            setupCover(glide, model.logo_square, binding.coverImageView)
            binding.root.setOnClickListener {
                delegate.get()?.podcastSectionItemViewOnBrandClicked(this, model)
            }
        }
    }

    /**
     * Each click passes this holder along with the typed model, so the receiver gets the podcast
     * or brand without casting.
     */
    interface Delegate {
        fun podcastSectionItemViewOnPodcastClicked(podcastSectionItemViewHolder: PodcastsSectionItemViewHolder, podcastDTO: PodcastDTO)
        fun podcastSectionItemViewOnBrandClicked(podcastSectionItemViewHolder: PodcastsSectionItemViewHolder, brandDTO: BrandDTO)
    }
}
