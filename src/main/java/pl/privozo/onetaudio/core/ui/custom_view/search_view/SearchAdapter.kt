/*
 * Turns a flat list of mixed search items into RecyclerView rows, choosing each row's layout from
 * the item's runtime class. String items become section headers, podcast and brand DTOs share one
 * horizontal layout, and episode and author DTOs each get their own layout. Anything else falls
 * through to an empty row. Every clickable holder receives the same click listener and weak Glide
 * reference, and rows only appear after setItems supplies a list.
 */
package pl.privozo.onetaudio.core.ui.custom_view.search_view

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager

import java.lang.ref.WeakReference

import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewAuthorHorizontalBinding
import pl.privozo.onetaudio.core.databinding.ViewEmptyBinding
import pl.privozo.onetaudio.core.databinding.ViewEpisodeBinding
import pl.privozo.onetaudio.core.databinding.ViewHeaderBinding
import pl.privozo.onetaudio.core.databinding.ViewPodcastHorizontalBinding
import pl.privozo.onetaudio.core.ui.view_holder.AuthorHorizontalViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EmptyViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.HeaderViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener
import pl.privozo.onetaudio.core.ui.view_holder.PodcastBrandHorizontalViewHolder

class SearchAdapter(
    private val glide: WeakReference<RequestManager>,
    private val onItemClickListener: OnViewHolderClickListener<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds whatever list setItems last received; it starts empty, so getItemCount returns 0 until
     * then.
     */
    private var items: List<Any> = emptyList()

    override fun getItemCount(): Int = items.size

    /**
     * PodcastDTO and BrandDTO both return TYPE_PODCAST_HORIZONTAL, so their rows share one holder
     * type and recycle into each other.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is String -> TYPE_SECTION_NAME
            is PodcastDTO, is BrandDTO -> TYPE_PODCAST_HORIZONTAL
            is EpisodeDTO -> TYPE_EPISODE
            is AuthorDTO -> TYPE_AUTHOR_HORIZONTAL
            else -> -1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not a BindableViewHolder are left unbound, and the second bind argument
        // is always null here.
        val viewHolder = holder as? BindableViewHolder
        viewHolder?.bind(items[position], null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch catches the -1 from getItemViewType and any other unknown type,
        // inflating ViewEmptyBinding instead of throwing.
        return when (viewType) {
            TYPE_SECTION_NAME -> HeaderViewHolder(
                binding = ViewHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

            TYPE_PODCAST_HORIZONTAL -> PodcastBrandHorizontalViewHolder(
                binding = ViewPodcastHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onClickListener = onItemClickListener,
                glide = glide
            )

            TYPE_AUTHOR_HORIZONTAL -> AuthorHorizontalViewHolder(
                binding = ViewAuthorHorizontalBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onClickListener = onItemClickListener, glide = glide
            )

            TYPE_EPISODE -> EpisodeViewHolder(
                binding = ViewEpisodeBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                onClickListener = onItemClickListener,
                glide = glide
            )

            else -> EmptyViewHolder(
                binding = ViewEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * Replaces the stored reference and calls notifyDataSetChanged, so every visible row is
     * rebound with no diffing or item animations.
     */
    fun setItems(items: List<Any>) {
        this.items = items
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Type ids only need to differ from each other and from -1; their values carry no further
         * meaning in this code.
         */
        private const val TYPE_SECTION_NAME = 1
        private const val TYPE_EPISODE = 8
        private const val TYPE_PODCAST_HORIZONTAL = 5
        private const val TYPE_AUTHOR_HORIZONTAL = 7
    }
}
