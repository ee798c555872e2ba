/*
 * Lists authors as horizontal rows in a plain RecyclerView adapter with no diffing. setItems
 * replaces the whole list and redraws every row. Each row is an AuthorHorizontalViewHolder that
 * shares the optional click listener and the Glide reference.
 */
package pl.privozo.onetaudio.core.ui.episodes.episode

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference

import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.databinding.ViewAuthorHorizontalBinding
import pl.privozo.onetaudio.core.ui.view_holder.AuthorHorizontalViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener

class EpisodeAuthorAdapter(
    private val glide: WeakReference<RequestManager>,
    private val onClickListener: OnViewHolderClickListener<Any>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so the item count is zero until setItems is called.
     */
    private var items: List<AuthorDTO> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Authors bind with a null second argument; holders that are not BindableViewHolder are
        // skipped.
        if (holder is BindableViewHolder) {
            (holder as BindableViewHolder).bind(items[position], null)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ViewAuthorHorizontalBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return AuthorHorizontalViewHolder(binding, onClickListener, glide)
    }

    /**
     * Keeps the caller's list reference as is, then rebinds every row, e.g. replacing three
     * authors with two rebinds both rows and removes the third.
     */
    fun setItems(items: List<AuthorDTO>) {
        this.items = items
        notifyDataSetChanged()
    }

}
