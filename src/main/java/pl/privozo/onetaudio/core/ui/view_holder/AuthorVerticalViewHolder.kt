/*
 * Binds an AuthorDTO into a vertical author cell with its name and avatar, and reports taps to a
 * required, strongly held listener typed for AuthorDTO.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.databinding.ViewAuthorVerticalBinding
import pl.privozo.onetaudio.core.utils.setupAvatar

class AuthorVerticalViewHolder(
    private val binding: ViewAuthorVerticalBinding,
    private val onClickListener: OnViewHolderClickListener<AuthorDTO>,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        (model as? AuthorDTO)?.let {
            binding.root.setOnClickListener {
                // This cast cannot fail, because the listener is only installed inside the
                // safe-cast block, which runs only for an AuthorDTO.
                onClickListener.onClick(model as AuthorDTO)
            }
            binding.nameTextView.text = it.name
            setupAvatar(glide, it.avatar, binding.avatarImageView)
        }
    }
}
