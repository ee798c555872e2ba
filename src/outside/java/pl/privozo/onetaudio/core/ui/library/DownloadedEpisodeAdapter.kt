/*
 * Shows downloaded episodes in a RecyclerView and keeps its own mutable list of them. setEpisodes
 * replaces the whole list and redraws everything. The update and remove methods find a single row,
 * by download id or by episode id, and refresh only that row. Every row is built as the same
 * holder type, with the shared image loader and click listener.
 */
package pl.privozo.onetaudio.core.ui.library

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import pl.privozo.onetaudio.core.data.local.AudioclubDownloadedEpisode
import pl.privozo.onetaudio.core.databinding.ViewDownloadedEpisodeBinding
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.DownloadedEpisodeViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener

class DownloadedEpisodeAdapter(
    private val glide: RequestManager,
    private val onItemClickListener: OnViewHolderClickListener<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setEpisodes replaces this list, while the update methods change its elements in place.
     */
    private var items = mutableListOf<AudioclubDownloadedEpisode>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only holders that implement BindableViewHolder are bound, and the second argument is
        // always null.
        if (holder is BindableViewHolder)
            @Suppress("UNCHECKED_CAST")
            (holder as BindableViewHolder).bind(items[position], null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ViewDownloadedEpisodeBinding.inflate(layoutInflater, parent, false)
        return DownloadedEpisodeViewHolder(binding, onItemClickListener, glide)
    }

    fun setEpisodes(items: List<AudioclubDownloadedEpisode>) {
        // The list is copied so that removals here never change the caller's list. The episode
        // objects themselves are still shared.
        this.items = items.toMutableList()
        notifyDataSetChanged()
    }

    fun updateEpisodeState(downloadId: Int, status: String) {
        // Only the first row with this download id is changed. An unknown id leaves the list as it
        // is and sends no notification.
        val index = items.indexOfFirst { it.downloadId == downloadId }
        if (index >= 0) {
            items[index].status = status
            notifyItemChanged(index)
        }
    }

    fun removeEpisode(downloadId: Int) {
        val index = items.indexOfFirst { it.downloadId == downloadId }
        if (index >= 0) {
            items.removeAt(index)
            // This notifies after removing, so rows below the removed one move up by one position.
            notifyItemRemoved(index)
        }
    }

    /**
     * A null argument leaves that field as it is. For example, (5, true, null) sets only
     * currentlyPlayed on the first row with episodeId 5.
     */
    fun updateEpisodeState(episodeId: Long, currentlyPlayed: Boolean?, currentPosition: Long?) {
        val index = items.indexOfFirst { it.episodeId == episodeId }
        if (index >= 0) {
            if (currentlyPlayed != null) items[index].currentlyPlayed = currentlyPlayed
            if (currentPosition != null) items[index].currentPosition = currentPosition

            notifyItemChanged(index)
        }
    }

    fun removeEpisode(episodeId: Long) {
        // This matches on episodeId rather than downloadId. Only the first match is removed, and a
        // missing id does nothing.
        val index = items.indexOfFirst { it.episodeId == episodeId }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
