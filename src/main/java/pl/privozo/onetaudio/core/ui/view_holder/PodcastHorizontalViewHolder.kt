/*
 * Binds a PodcastDTO into a horizontal podcast cell. A click on the whole row hands the model to
 * the shared click listener, the name fills the label, and setupCover loads the thumbnail through
 * the given Glide RequestManager.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastHorizontalBinding
import pl.privozo.onetaudio.core.utils.setupCover

class PodcastHorizontalViewHolder(
    private val binding: ViewPodcastHorizontalBinding,
    private val onClickListener: OnViewHolderClickListener<Any>,
    private val glide: RequestManager
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, payload: String?) {
        // Models of any other type are ignored, and payload is never read.
        if (model is PodcastDTO) {
            binding.root.setOnClickListener { onClickListener.onClick(model) }
            binding.nameTextView.text = model.name
            setupCover(glide, model.thumbnail, binding.coverImageView, false)
        }
    }
}
