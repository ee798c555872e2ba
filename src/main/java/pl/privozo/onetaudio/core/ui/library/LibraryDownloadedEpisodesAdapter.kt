/*
 * Shows downloaded episodes in a RecyclerView, and ListAdapter uses DiffUtil to update rows when a
 * new list is submitted. Every position uses one view type. Each holder gets the shared delegate
 * and image loader still wrapped in their weak references, so the adapter does not keep them
 * alive.
 */
package pl.privozo.onetaudio.core.ui.library

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.databinding.ViewDownloadedEpisodeBinding
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.DownloadedEpisodeViewHolder

internal class LibraryDownloadedEpisodesAdapter(
    private val glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<DownloadedEpisodeViewHolder.Delegate>
) : ListAdapter<DownloadedEpisodeWithExtras, RecyclerView.ViewHolder>(
    DownloadedLibraryDiffCallback()
) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DownloadedEpisodeViewHolder(
            ViewDownloadedEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            delegate, glide
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not BindableViewHolder are left unbound, and the second bind argument
        // is always null here.
        if (holder is BindableViewHolder) {
            @Suppress("UNCHECKED_CAST")
            (holder as BindableViewHolder).bind(getItem(position), null)
        }
    }
}
