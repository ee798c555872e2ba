/*
 * Binds either a PodcastDTO or a BrandDTO into the same horizontal tile, showing a name and a
 * cover. Podcasts use their thumbnail as the cover, and brands use logo_square. A tap passes the
 * bound DTO to a single OnViewHolderClickListener with no action, so the listener has to tell the
 * two types apart itself. The listener is held strongly, unlike the Glide request manager.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastHorizontalBinding
import pl.privozo.onetaudio.core.utils.setupCover

class PodcastBrandHorizontalViewHolder(
    private val binding: ViewPodcastHorizontalBinding,
    private val onClickListener: OnViewHolderClickListener<Any>,
    private val glide: WeakReference<RequestManager>,
) : RecyclerView.ViewHolder(binding.root),
    BindableViewHolder {

    /**
     * Any model that is neither a podcast nor a brand leaves the tile, its text, its cover and its
     * click listener exactly as the previous bind left them.
     */
    override fun bind(model: Any, customizationKey: String?) {
        if (model is PodcastDTO) {
            binding.root.setOnClickListener {
                onPodcastClick(model)
            }

            binding.nameTextView.text = model.name
            setupCover(glide,
                cover = model.thumbnail,
                view = binding.coverImageView,
            )
        } else if (model is BrandDTO) {
            binding.root.setOnClickListener {
                onBrandClick(model)
            }

            binding.nameTextView.text = model.name
            setupCover(glide,
                cover = model.logo_square,
                view = binding.coverImageView,
            )
        }
    }

    /**
     * Both click handlers forward the model unchanged, using the listener's default null action.
     */
    private fun onPodcastClick(model: Any) {
        onClickListener.onClick(model)
    }

    private fun onBrandClick(model: Any) {
        onClickListener.onClick(model)
    }
}
