/*
 * Binds a CategoryDTO into a clickable cell with its name and a Glide-loaded thumbnail; other
 * model types are ignored.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.data.remote.dto.CategoryDTO
import pl.privozo.onetaudio.core.databinding.ViewCategoryBinding

class CategoryViewHolder(
    private val binding: ViewCategoryBinding,
    private val onClickListener: OnViewHolderClickListener<Any>,
    private val glide: RequestManager
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        when (model) {
            is CategoryDTO -> {
                binding.root.setOnClickListener {
                    onClickListener.onClick(model)
                }

                binding.nameTextView.text = model.name
                // A null or blank thumbnail clears the image view, which cancels any pending load
                // for it, so a recycled cell does not keep the previous category's picture.
                if (!model.thumbnail.isNullOrBlank()) {
                    glide
                        .load(model.thumbnail)
                        .centerInside()
                        .into(binding.coverImageView)
                } else {
                    glide
                        .clear(binding.coverImageView)
                }

            }
        }
    }
}
