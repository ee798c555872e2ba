/*
 * Binds a remote EpisodeDTO into a clickable row that shows the episode name, its format's name
 * and a thumbnail cover. Tapping the row passes the DTO to the supplied click listener.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewEpisodeBinding
import pl.privozo.onetaudio.core.utils.setupCover

class EpisodeViewHolder(
    private val binding: ViewEpisodeBinding,
    private val onClickListener: OnViewHolderClickListener<Any>,
    private val glide: WeakReference<RequestManager>
):  RecyclerView.ViewHolder(binding.root),
    BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        // A model that is not an EpisodeDTO is ignored, so a recycled row keeps its previous text,
        // cover and click listener.
        val model = model as? EpisodeDTO ?: return

        // The listener captures this bind's model, and each rebind replaces it with a new one.
        binding.root.setOnClickListener {
            onItemClick(model, it)
        }

        binding.episodeNameTextView.text = model.name
        binding.podcastNameTextView.text = model.format.name

        val coverImageUrl = model.thumbnail
        setupCover(glide, coverImageUrl, binding.coverImageView)
    }

    private fun onItemClick(item: Any, view: View) {
        onClickListener.onClick(item)
    }
}
