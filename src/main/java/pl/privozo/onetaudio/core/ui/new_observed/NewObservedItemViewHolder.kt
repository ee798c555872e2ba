/*
 * Binds one FormatDTO to a row: it loads the cover through setupCover and shows a badge for the
 * not-played count. The bound item is kept so that a later tap on the row root can report it to
 * the weakly held delegate. The tap is also logged, with the current adapter position, to an
 * analytics object injected by Koin.
 */
package pl.privozo.onetaudio.core.ui.new_observed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewNewObservedItemBinding
import pl.privozo.onetaudio.core.internal.analytics.NewObservedAnalytics
import pl.privozo.onetaudio.core.utils.setupCover
import java.lang.ref.WeakReference

class NewObservedItemViewHolder(
    private val binding: ViewNewObservedItemBinding,
    private val delegate: WeakReference<Delegate>,
    private val glide: WeakReference<RequestManager>
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    interface Delegate {
        fun newObservedItemViewOnClicked(
            newObservedItemViewHolder: NewObservedItemViewHolder,
            formatDTO: FormatDTO
        )
    }

    private val analytics: NewObservedAnalytics by inject()
    private var item: FormatDTO? = null

    init {
        // The listener is registered once, at construction. It acts on whichever item was bound
        // last, so a recycled holder reports its current item.
        binding.root.setOnClickListener(::onRootClicked)
    }

    private fun onRootClicked(view: View) {
        // A tap before the first bind has no item and is ignored.
        item?.let { item ->
            delegate.get()?.newObservedItemViewOnClicked(this, item)
            analytics.itemTapped(item, bindingAdapterPosition)
        }
    }

    fun bind(item: FormatDTO) {
        this.item = item

        // Brands use logo_square and podcasts use thumbnail. Other FormatDTO kinds set no cover
        // here.
        when (item) {
            is BrandDTO -> setupCover(glide, item.logo_square, binding.coverImageView)
            is PodcastDTO -> setupCover(glide, item.thumbnail, binding.coverImageView)
        }
        when {
            item.not_played_count == 0 -> {
                binding.badge.visibility = View.GONE
            }

            // Counts above nine show the nine_plus string, for example for 12. A count such as 4
            // shows "4".
            item.not_played_count > 9 -> {
                binding.badge.setText(R.string.nine_plus)
                binding.badge.visibility = View.VISIBLE
            }

            else -> {
                binding.badge.text = item.not_played_count.toString()
                binding.badge.visibility = View.VISIBLE
            }
        }

    }
}
