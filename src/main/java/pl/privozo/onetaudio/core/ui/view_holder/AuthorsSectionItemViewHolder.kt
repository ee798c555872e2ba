/*
 * Binds an AuthorDTO into an authors-section item and reports taps, together with this holder, to
 * a weakly held Delegate. The adapter drives bind through BindableViewHolder. A model of any other
 * type leaves the item as it was.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.databinding.ViewAuthorsSectionItemBinding
import pl.privozo.onetaudio.core.utils.setupAvatar

class AuthorsSectionItemViewHolder(
    private val binding: ViewAuthorsSectionItemBinding,
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        (model as? AuthorDTO)?.let {
            binding.root.setOnClickListener {
                // The holder itself travels with the author. If the delegate has been collected,
                // the tap does nothing.
                delegate.get()?.authorSectionItemViewOnAuthorClicked(this, model as AuthorDTO)
            }
            binding.authorTextView.text = it.name
            setupAvatar(glide, it.avatar, binding.avatarImageView)
        }
    }


    interface Delegate {
        fun authorSectionItemViewOnAuthorClicked(
            authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
            author: AuthorDTO
        )
    }
}
