/*
 * Shows episodes in the extended episode layout as a RecyclerView list, with
 * EpisodeAdapterDiffCallback working out row changes between submitted lists. Each row is an
 * EpisodeExtendedViewHolder built with the shared Glide reference and the screen's delegate.
 * Binding passes the row's item along with customizationKey. The adapter holds on to the
 * RecyclerView only between the attach and detach callbacks.
 */
package pl.privozo.onetaudio.core.ui.episodes

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import androidx.recyclerview.widget.ListAdapter

import java.lang.ref.WeakReference

import pl.privozo.onetaudio.core.databinding.ViewEpisodeExtendedBinding
import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder

class FinishEpisodesAdapter(
    private val glide: WeakReference<RequestManager>,
    private val viewHolderDelegate: EpisodeExtendedViewHolder.Delegate
) : ListAdapter<EpisodeWithExtras, RecyclerView.ViewHolder>(EpisodeAdapterDiffCallback()) {

    private var customizationKey: String? = null
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position) ?: return

        // Only holders that implement BindableViewHolder receive data; any other holder stays as
        // it was created.
        if (holder is BindableViewHolder) {
            (holder as BindableViewHolder).bind(item, customizationKey)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ViewEpisodeExtendedBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // Each holder gets its own WeakReference to the delegate, so holders never keep the
        // delegate reachable on their own.
        return EpisodeExtendedViewHolder(binding, WeakReference(viewHolderDelegate), glide)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The reference is dropped on detach so the adapter does not keep a RecyclerView it no
        // longer serves.
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }

}
