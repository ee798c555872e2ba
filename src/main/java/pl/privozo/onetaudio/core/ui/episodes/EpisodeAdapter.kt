/*
 * Shows a paged list of episodes with their extras in a RecyclerView, using one extended episode
 * layout for every row. Each row's view holder fills itself in. When new paging data arrives, the
 * diff callback decides which rows are moved, changed or left alone. The Glide request manager and
 * the row delegate reach each holder only through weak references. The adapter also keeps the
 * recycler it is attached to and passes an optional customization key into every bind.
 */
package pl.privozo.onetaudio.core.ui.episodes

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference

import pl.privozo.onetaudio.core.databinding.ViewEpisodeExtendedBinding
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder

import androidx.paging.PagingDataAdapter

class EpisodeAdapter(
    private val glide: WeakReference<RequestManager>,
    private val viewHolderDelegate: EpisodeExtendedViewHolder.Delegate
) : PagingDataAdapter<EpisodeWithExtras, RecyclerView.ViewHolder>(EpisodeAdapterDiffCallback()) {

    private var customizationKey: String? = null
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The recycler is held only between attach and detach.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The reference is cleared before the superclass detaches, so nothing keeps the recycler
        // alive afterwards.
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem gives null for a placeholder whose page is not loaded yet, and such a row is
        // left unbound until the data arrives.
        val item = getItem(position) ?: return
        (holder as? BindableViewHolder)?.bind(item, customizationKey)
    }

    /**
     * viewType is ignored because every row uses the same extended episode holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ViewEpisodeExtendedBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        // Each holder gets its own WeakReference to the shared delegate, while all holders share
        // the adapter's single Glide reference.
        return EpisodeExtendedViewHolder(
            binding,
            WeakReference(viewHolderDelegate),
            glide
        )
    }
}
