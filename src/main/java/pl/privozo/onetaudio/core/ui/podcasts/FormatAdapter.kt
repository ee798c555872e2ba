/*
 * Feeds a RecyclerView from one mixed list, choosing a row layout by each item's runtime type:
 * PodcastDTO and BrandDTO get their vertical holders, anything else an empty holder. The list can
 * be replaced whole, appended to or shrunk by one item, and each change sends the matching
 * RecyclerView notification. Both typed holders share the click listener and Glide reference.
 */
package pl.privozo.onetaudio.core.ui.podcasts

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference

import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewBrandVerticalBinding
import pl.privozo.onetaudio.core.databinding.ViewEmptyBinding
import pl.privozo.onetaudio.core.databinding.ViewPodcastVerticalBinding
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BrandVerticalViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EmptyViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener
import pl.privozo.onetaudio.core.ui.view_holder.PodcastVerticalViewHolder

class FormatAdapter(
    private val glide: WeakReference<RequestManager>,
    private val onItemClickListener: OnViewHolderClickListener<Any>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * setItems stores a fresh copy, so later addItems or removeItem calls do not mutate the list
     * the caller passed in.
     */
    private var items = mutableListOf<Any>()

    /**
     * Passed to every bind call; changing it does not rebind rows already on screen.
     */
    var customizationKey: String? = null

    fun addItems(items: List<Any>) {
        val origin = this.items.size
        this.items.addAll(items)
        // origin is the position of the first appended item. With 10 items held and 5 added,
        // positions 10 to 14 are notified as inserted.
        notifyItemRangeInserted(origin, items.size)
    }

    override fun getItemCount() = items.size

    /**
     * Any item that is neither PodcastDTO nor BrandDTO gets -1, which onCreateViewHolder sends to
     * its else branch and so to EmptyViewHolder.
     */
    override fun getItemViewType(position: Int) =
        when (items[position]) {
            is PodcastDTO -> {
                TYPE_NEWEST_VERTICAL
            }
            is BrandDTO -> {
                TYPE_BRAND_VERTICAL
            }
            else -> {
                -1
            }
        }

    /**
     * Gives -1 for an empty list; the fragment compares it with the last visible position to
     * decide when to load the next page.
     */
    fun getLastItemPosition() = items.size.minus(1)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not BindableViewHolder are left unbound.
        if (holder is BindableViewHolder) {
            (holder as BindableViewHolder).bind(items[position], customizationKey)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_BRAND_VERTICAL -> {
                BrandVerticalViewHolder(ViewBrandVerticalBinding.inflate(inflater, parent, false), onItemClickListener, glide)
            }
            TYPE_NEWEST_VERTICAL -> {
                PodcastVerticalViewHolder(ViewPodcastVerticalBinding.inflate(inflater, parent, false), onItemClickListener, glide)
            }
            else -> {
                EmptyViewHolder(ViewEmptyBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * Only the first item equal to model is removed; when none matches, indexOf gives -1 and
     * nothing changes.
     */
    fun removeItem(model: Any) {
        val index = items.indexOf(model)
        if (index > -1) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun setItems(items: List<Any>) {
        this.items = items.toMutableList()
        // A full refresh, since the new list may share nothing with the old one.
        notifyDataSetChanged()
    }

    companion object {
        private const val TYPE_BRAND_VERTICAL = 26
        private const val TYPE_NEWEST_VERTICAL = 4
    }
}
