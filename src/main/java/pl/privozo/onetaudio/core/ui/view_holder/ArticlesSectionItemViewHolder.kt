/*
 * Binds an EpisodeDTO into an article-section row (name, formatted authors, cover and brand logo)
 * and sends taps to a weakly held Delegate. The adapter calls bind with any model. A model of
 * another type leaves the row untouched.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.databinding.ViewArticlesSectionItemBinding
import pl.privozo.onetaudio.core.utils.setupBrandLogo
import pl.privozo.onetaudio.core.utils.setupCover

class ArticlesSectionItemViewHolder(
    private val binding: ViewArticlesSectionItemBinding,
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        (model as? EpisodeDTO)?.let {
            // The delegate is resolved on each tap rather than at bind time, so once it has been
            // garbage collected the tap is silently dropped.
            binding.root.setOnClickListener {
                delegate.get()?.articlesSectionItemViewOnArticleClicked(this, model as EpisodeDTO)
            }
            binding.articleNameTextView.text = it.name
            binding.authorsTextView.text = it.formattedAuthors
            // Glide is passed to the helpers as the weak reference itself, not as a resolved
            // RequestManager. For the logo, an empty string replaces format.art whenever the
            // condition below holds.
            setupCover(glide, it.thumbnail, binding.coverImageView)
            // The brand logo is hidden when the customization asks for it or the item is not an article
            setupBrandLogo(
                glide,
                if (customizationKey.isNullOrEmpty().not() && customizationKey == "without_brand_logo" || it.isArticle.not()) "" else it.format.art,
                binding.brandLogoImageView
            )
        }
    }

    interface Delegate {
        fun articlesSectionItemViewOnArticleClicked(
            articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
            article: EpisodeDTO
        )
    }
}
