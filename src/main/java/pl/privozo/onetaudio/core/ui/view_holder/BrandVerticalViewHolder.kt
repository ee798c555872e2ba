/*
 * Binds a BrandDTO into a vertical list cell: its name, a cover loaded through setupCover with a
 * weakly held Glide manager, an optional settings button and an unplayed-episode badge. Clicks on
 * the cell and on the settings button go to the same listener, and the settings click is tagged
 * "settings".
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.databinding.ViewBrandVerticalBinding
import pl.privozo.onetaudio.core.utils.setupCover

class BrandVerticalViewHolder(
    private val binding: ViewBrandVerticalBinding,
    private val onClickListener: OnViewHolderClickListener<Any>,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        if (model is BrandDTO) {
            binding.root.setOnClickListener {
                onClickListener.onClick(model)
            }

            binding.nameTextView.text = model.name

            setupCover(glide, model.logo_square, binding.coverImageView)


            // Only the "favourite" customization shows the settings button; otherwise its listener
            // is removed so a recycled cell cannot fire it.
            if (customizationKey != null && customizationKey == "favourite") {
                binding.settingsButton.visibility = View.VISIBLE
                binding.settingsButton.setOnClickListener {
                    onClickListener.onClick(model, "settings")
                }
            } else {
                binding.settingsButton.visibility = View.GONE
                binding.settingsButton.setOnClickListener(null)
            }

            when {
                model.not_played_count == 0 -> {
                    binding.badge.visibility = View.GONE
                }

                model.not_played_count in 1..9 -> {
                    binding.badge.text = model.not_played_count.toString()
                    binding.badge.visibility = View.VISIBLE
                }

                else -> {
                    binding.badge.setText(R.string.nine_plus)
                    binding.badge.visibility = View.VISIBLE
                }
            }
        }
    }
}
