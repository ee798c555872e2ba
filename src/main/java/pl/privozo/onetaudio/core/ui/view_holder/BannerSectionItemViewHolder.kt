/*
 * Binds a BannerDTO into a banner card: title, an optional authors line, an action label chosen by
 * media type, and a slide image loaded through weakly held Glide. Taps go, with the holder, to a
 * weakly held Delegate. Each optional view is set in both branches, so a recycled card never keeps
 * the previous banner's authors or image.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.data.remote.dto.BannerDTO
import pl.privozo.onetaudio.core.databinding.ViewBannerSectionItemBinding

class BannerSectionItemViewHolder(
    private val binding: ViewBannerSectionItemBinding,
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        (model as? BannerDTO)?.let {
            binding.root.setOnClickListener {
                delegate.get()?.bannerSectionItemViewOnBannerClicked(this, model as BannerDTO)
            }
            binding.titleTextView.text = it.name
            // An empty authors string hides the line. A non-empty one sets the text and makes the
            // line visible again.
            it.getFormattedAuthors().let { authors ->
                if (authors.isNotEmpty()) {
                    binding.authorsTextView.apply {
                        text = authors
                        isVisible = true
                    }
                } else {
                    binding.authorsTextView.isVisible = false
                }
            }
            val type = it.type
            val context = binding.root.context
            // Example: a type equal to MediaType.EPISODE.value gives episode_to_listen. A type
            // matching neither case sets the label to an empty string.
            val actionButtonText = when {
                type == MediaType.EPISODE.value -> context.getString(R.string.episode_to_listen)
                type == MediaType.ARTICLE.value -> context.getString(R.string.article_to_listen)
                else -> ""
            }
            binding.actionButtonLabel.text = actionButtonText
            if (it.slide.isNullOrEmpty().not()) {
                glide.get()?.let { glide ->
                    glide.load(it.slide)
                        ?.centerInside()
                        ?.placeholder(R.drawable.ic_banner_placeholder)
                        ?.into(binding.coverImageView)
                }
            } else {
                // With no slide, any Glide load on the cover is cleared. If Glide has been
                // collected, nothing happens.
                glide.get()?.clear(binding.coverImageView)
            }
        }
    }

    interface Delegate {
        fun bannerSectionItemViewOnBannerClicked(
            bannerSectionItemViewHolder: BannerSectionItemViewHolder,
            article: BannerDTO
        )
    }
}
