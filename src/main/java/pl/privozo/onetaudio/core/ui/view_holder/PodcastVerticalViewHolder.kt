/*
 * Binds a podcast row that shows the name, the formatted authors, a cover loaded through a weakly
 * held Glide manager, and a badge counting episodes not yet played. A click on the row passes the
 * model to the listener. Only with the "favourite" customization key is a settings button shown,
 * and its clicks pass the model with the "settings" key. Models that are not PodcastDTO are
 * ignored.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastVerticalBinding
import pl.privozo.onetaudio.core.utils.setupCover

internal class PodcastVerticalViewHolder(
    private val binding: ViewPodcastVerticalBinding,
    private val onClickListener: OnViewHolderClickListener<Any>,
    private val glide: WeakReference<RequestManager>,
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder {

    override fun bind(model: Any, customizationKey: String?) {
        if (model !is PodcastDTO) return
        binding.root.setOnClickListener { onClickListener.onClick(model) }
        binding.nameTextView.text = model.name
        binding.authorTextView.text = model.formattedAuthors
        setupCover(glide, model.thumbnail, binding.coverImageView)
        if (customizationKey == "favourite") {
            binding.settingsButton.visibility = View.VISIBLE
            binding.settingsButton.setOnClickListener {
                onClickListener.onClick(model, "settings")
            }
        } else {
            // Recycled holders may have shown the button before, so both its visibility and its
            // handler are reset.
            binding.settingsButton.visibility = View.GONE
            binding.settingsButton.setOnClickListener(null)
        }
        // A count of 0 hides the badge, 1 to 9 shows the number itself, and any other value, such
        // as 12, shows the nine_plus string.
        when (model.not_played_count) {
            0 -> binding.badge.visibility = View.GONE
            in 1..9 -> {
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
