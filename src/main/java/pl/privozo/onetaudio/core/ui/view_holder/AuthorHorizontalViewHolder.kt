/*
 * Binds an AuthorDTO into a horizontal author cell, showing its name and avatar, and forwards taps
 * to an optional listener.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.databinding.ViewAuthorHorizontalBinding
import pl.privozo.onetaudio.core.utils.setupAvatar

class AuthorHorizontalViewHolder(
    private val binding: ViewAuthorHorizontalBinding,
    private val onClickListener: OnViewHolderClickListener<Any>?,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        (model as? AuthorDTO)?.let {
            binding.root.setOnClickListener {
                // The listener is typed for Any and may be null. With no listener, taps do
                // nothing. The model is passed as received, without a cast.
                onClickListener?.onClick(model)
            }
            binding.nameTextView.text = it.name
            setupAvatar(glide, it.avatar, binding.avatarImageView)
        }
    }
}
