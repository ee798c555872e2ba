/*
 * Shows a podcast or brand page as one paged list that mixes header details, podcast sections and
 * episode rows. getItemViewType maps each item's runtime type to a numeric code,
 * onCreateViewHolder turns that code into a holder built on the matching binding, and
 * onBindViewHolder binds the item with a flag string chosen by the holder type. The adapter passes
 * itself, wrapped in a WeakReference, as delegate to every holder it creates. It forwards each tap
 * to the outer Delegate, which is also held weakly, so taps are dropped once that delegate has
 * been collected. Before forwarding a play tap, the adapter builds a play queue from the currently
 * loaded snapshot.
 */
package pl.privozo.onetaudio.core.ui.podcasts.podcast

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastsSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewBrandDetailsBinding
import pl.privozo.onetaudio.core.databinding.ViewEmptyBinding
import pl.privozo.onetaudio.core.databinding.ViewEpisodeExtendedBinding
import pl.privozo.onetaudio.core.databinding.ViewPodcastDetailsBinding
import pl.privozo.onetaudio.core.databinding.ViewPodcastsSectionBinding
import pl.privozo.onetaudio.core.ui.PlayerItem
import pl.privozo.onetaudio.core.ui.library.MyEpisodesFilterType
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BrandDetailsViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EmptyViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastDetailsViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.PodcastsViewHolder
import androidx.paging.PagingDataAdapter

/**
 * Items are typed Any because the list mixes several DTO types. getItem can return null for a
 * position whose page is not loaded yet, and every method below treats null as nothing to show.
 */
class PodcastElementAdapter(private val context: Context, private val glide: WeakReference<RequestManager>, private val delegate: WeakReference<Delegate?>) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(PodcastElementDiffCallback()), EpisodeExtendedViewHolder.Delegate, PodcastDetailsViewHolder.Delegate, BrandDetailsViewHolder.Delegate, PodcastsViewHolder.Delegate {

    // region props
    private var recyclerView: RecyclerView? = null
    // endregion

    // region PagingDataAdapter
    override fun getItemViewType(position: Int): Int {
        // A null placeholder gets -1, which onCreateViewHolder maps to the empty holder.
        val model = getItem(position) ?: return -1

        if (model is PodcastDetailsDTO) {
            return 17
        } else if (model is PodcastsSectionDTO) {
            return 12
        } else if (model is BrandDetailsDTO) {
            return 25
        } else if (model is EpisodeDTO || model is EpisodeWithExtras && !model.episodeDTO.isArticle) {
            return 8
        } else if (model is EpisodeWithExtras && model.episodeDTO.isArticle) {
            return 24
        }
        // Any other type, or a wrapped episode that matches neither branch, falls through to -1
        // and gets the empty holder.
        return -1
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The RecyclerView reference is valid only between attach and detach;
        // onDetachedFromRecyclerView sets it back to null.
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // Both episode codes share one holder. The holder gets this adapter weakly as its
            // delegate and the same weak Glide reference the adapter was given.
            8, 24 -> {
                val binding = ViewEpisodeExtendedBinding.inflate(inflater, parent, false)
                EpisodeExtendedViewHolder(binding, WeakReference(this), glide)
            }
            12 -> {
                val binding = ViewPodcastsSectionBinding.inflate(inflater, parent, false)
                PodcastsViewHolder(binding, glide, WeakReference(this))
            }
            17 -> {
                val binding = ViewPodcastDetailsBinding.inflate(inflater, parent, false)
                // The detail holders receive the adapter's context instead of the Glide reference.
                PodcastDetailsViewHolder(binding, context, WeakReference(this))
            }
            25 -> {
                val binding = ViewBrandDetailsBinding.inflate(inflater, parent, false)
                BrandDetailsViewHolder(binding, context, WeakReference(this))
            }
            else -> {
                // Reached for -1 and for any code not listed above, so every position,
                // placeholders included, still gets a view.
                val binding = ViewEmptyBinding.inflate(inflater, parent, false)
                EmptyViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing is bound while the item at this position is still a placeholder.
        val model = getItem(position) ?: return

        // This check runs first, so an episode holder gets "hide_cover" even if it is also a
        // BindableViewHolder. Every other BindableViewHolder gets "hide_button_more", and a holder
        // that is neither is not bound at all.
        if (holder is EpisodeExtendedViewHolder) {
            holder.bind(model, "hide_cover")
        } else if (holder is BindableViewHolder) {
            val bindable = holder as BindableViewHolder
            bindable.bind(model, "hide_button_more")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // The stored reference is cleared before the superclass handles the detach.
        this.recyclerView = null
        super.onDetachedFromRecyclerView(recyclerView)
    }
    // endregion

    // region EpisodeViewDelegate
    override fun episodeViewFilterChanged(filterType: MyEpisodesFilterType) {

    }

    /**
     * Each handler below reads the weak delegate once and calls it only if it is still alive;
     * otherwise the tap is dropped.
     */
    override fun episodeViewOnAddToDownloadsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        val del = delegate.get()
        del?.podcastElementAdapterOnDownloadClicked(episodeExtendedViewHolder, episodeDTO)
    }

    override fun episodeViewOnAddToMyEpisodes(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        val del = delegate.get()
        // An add to My Episodes tap is forwarded as podcastElementAdapterOnAddToQueue.
        del?.podcastElementAdapterOnAddToQueue(episodeExtendedViewHolder, episodeDTO)
    }

    override fun episodeViewOnCancelDownloadingClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        val del = delegate.get()
        del?.podcastElementAdapterOnDownloadCancelClicked(episodeExtendedViewHolder, episodeDTO)
    }

    override fun episodeViewOnEpisodeClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        val del = delegate.get()
        del?.podcastElementAdapterOnEpisodeClicked(episodeExtendedViewHolder, episodeDTO)
    }

    /**
     * snapshot() holds only the items loaded so far, with nulls for unloaded positions.
     * filterIsInstance drops those nulls, the headers, sections and bare EpisodeDTO items, so the
     * queue can only contain loaded EpisodeWithExtras rows. Articles among them are kept, because
     * the filter checks only the type.
     */
    override fun episodeViewOnPlayClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        playerItem: PlayerItem
    ) {
        // queue: episodes newer than the played one that are not fully played yet
        val sortedEpisodes = snapshot()
            .filterIsInstance<EpisodeWithExtras>()
            .sortedByDescending { it.episodeDTO.published_at }
        // If the played episode is not in the snapshot, indexOfFirst gives -1, which is clamped to
        // 0, so the queue is empty. Because the list is sorted newest first, the prefix before the
        // played episode holds exactly the newer ones. Example: the played episode sits at index
        // 3, so indices 0..2 are taken, and any of them with fullyPlayed == true is dropped. The
        // queue stays in newest-first order.
        val queueItems = sortedEpisodes
            .subList(0, sortedEpisodes
                .indexOfFirst { it.episodeDTO.id == playerItem.episodeId }.coerceAtLeast(0)
            ).filter { it.episodeState?.fullyPlayed != true }
            .map { it.episodeDTO }
            .toList()

        // queueItems can be empty, for example when the played episode is the newest one or is not
        // in the snapshot.
        val del = delegate.get()
        del?.podcastElementAdapterOnPlayClicked(episodeExtendedViewHolder, playerItem, queueItems)
    }

    override fun episodeViewOnRemoveFromDownloadsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO,
        completion: (Boolean) -> Unit
    ) {
        val del = delegate.get()
        // The holder's completion is passed on inside a lambda. If the delegate is gone,
        // completion is never called.
        del?.podcastElementAdapterOnDownloadRemoveClicked(episodeExtendedViewHolder, episodeDTO) { completion(it) }
    }

    override fun episodeViewOnRemoveFromMyEpisodes(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        val del = delegate.get()
        // A remove from My Episodes tap is forwarded as podcastElementAdapterOnRemoveFromQueue.
        del?.podcastElementAdapterOnRemoveFromQueue(episodeExtendedViewHolder, episodeDTO)
    }

    override fun episodeViewOnSettingsClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        val del = delegate.get()
        del?.podcastElementAdapterOnSettingsClicked(episodeExtendedViewHolder, episodeDTO)
    }

    override fun episodeViewOnShareClicked(
        episodeExtendedViewHolder: EpisodeExtendedViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        val del = delegate.get()
        del?.podcastElementAdapterOnShareClicked(episodeExtendedViewHolder, episodeDTO)
    }
    // endregion

    // region PodcastDetailsViewDelegate
    override fun podcastDetailsViewOnFollowClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder) {
        // This calls the Follow overload whose parameter is a PodcastDetailsViewHolder. The brand
        // handler below reaches the BrandDetailsViewHolder overload of the same name, and Kotlin
        // picks the overload by the holder's static type.
        val del = delegate.get()
        del?.podcastElementAdapterOnFollowClicked(podcastDetailsViewHolder)
    }

    override fun podcastDetailsViewOnSortClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder) {
        val del = delegate.get()
        del?.podcastElementAdapterOnSortClicked(podcastDetailsViewHolder)
    }

    override fun podcastDetailsViewOnTabSelected(
        podcastDetailsViewHolder: PodcastDetailsViewHolder,
        seasonName: Int
    ) {
        // The season value is an Int and is passed through unchanged.
        val del = delegate.get()
        del?.podcastElementAdapterOnTabSelected(podcastDetailsViewHolder, seasonName)
    }

    override fun podcastDetailsViewOnUnfollowClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder) {
        val del = delegate.get()
        del?.podcastElementAdapterOnUnfollowClicked(podcastDetailsViewHolder)
    }
    // endregion

    // region BrandsViewDelegate
    override fun brandDetailsViewOnFollowClicked(brandDetailsViewHolder: BrandDetailsViewHolder) {
        val del = delegate.get()
        // This calls the brand overload of the Follow method, chosen by the BrandDetailsViewHolder
        // argument type.
        del?.podcastElementAdapterOnFollowClicked(brandDetailsViewHolder)
    }

    override fun brandDetailsViewOnUnfollowClicked(brandDetailsViewHolder: BrandDetailsViewHolder) {
        val del = delegate.get()
        del?.podcastElementAdapterOnUnfollowClicked(brandDetailsViewHolder)
    }
    // endregion

    // region PodcastsViewHolderDelegate
    override fun podcastsViewOnMoreClicked(
        podcastsViewHolder: PodcastsViewHolder,
        podcastSectionDTO: PodcastsSectionDTO
    ) {
        val del = delegate.get()
        del?.podcastElementAdapterOnMoreClicked(podcastsViewHolder, podcastSectionDTO)
    }

    override fun podcastsViewOnPodcastClicked(
        podcastViewHolder: PodcastsViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    ) {
        val del = delegate.get()
        // The position is passed through exactly as the section holder reported it.
        del?.podcastElementAdapterOnPodcastClicked(
            podcastViewHolder,
            podcastSectionItemViewHolder,
            podcastDTO,
            position
        )
    }
    // endregion

    interface Delegate {
        /**
         * The nine episode callbacks from here to podcastElementAdapterOnRemoveFromQueue have no
         * body, so every implementer must provide them.
         */
        fun podcastElementAdapterOnEpisodeClicked(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            episodeDTO: EpisodeDTO
        )
        /**
         * queueItems comes from episodeViewOnPlayClicked: it holds loaded episodes newer than the
         * played one that are not fully played, newest first, and it may be empty.
         */
        fun podcastElementAdapterOnPlayClicked(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            playerItem: PlayerItem,
            queueItems: List<EpisodeDTO>
        )
        fun podcastElementAdapterOnSettingsClicked(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            episodeDTO: EpisodeDTO
        )
        fun podcastElementAdapterOnShareClicked(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            episodeDTO: EpisodeDTO
        )
        fun podcastElementAdapterOnDownloadClicked(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            episodeDTO: EpisodeDTO
        )
        fun podcastElementAdapterOnDownloadCancelClicked(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            episodeDTO: EpisodeDTO
        )
        /**
         * completion is the holder's own callback, so the holder learns the result only when the
         * implementer calls it.
         */
        fun podcastElementAdapterOnDownloadRemoveClicked(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            episodeDTO: EpisodeDTO,
            completion: (Boolean) -> Unit
        )
        fun podcastElementAdapterOnAddToQueue(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            episodeDTO: EpisodeDTO
        )
        fun podcastElementAdapterOnRemoveFromQueue(
            episodeExtendedViewHolder: EpisodeExtendedViewHolder,
            episodeDTO: EpisodeDTO
        )
        /**
         * This member and the rest of the interface have empty default bodies, so an implementer
         * that ignores these taps need not override them.
         */
        fun podcastElementAdapterOnPodcastClicked(podcastViewHolder: PodcastsViewHolder,
                                                  podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
                                                  podcastDTO: PodcastDTO, position: Int) {}

        fun podcastElementAdapterOnMoreClicked(podcastsViewHolder: PodcastsViewHolder, podcastSectionDTO: PodcastsSectionDTO) {}
        /**
         * Follow and Unfollow each come in two overloads: one for brand holders and one for
         * podcast detail holders.
         */
        fun podcastElementAdapterOnFollowClicked(brandDetailsViewHolder: BrandDetailsViewHolder) {}
        fun podcastElementAdapterOnUnfollowClicked(brandDetailsViewHolder: BrandDetailsViewHolder) {}
        fun podcastElementAdapterOnFollowClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder) {}
        fun podcastElementAdapterOnUnfollowClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder) {}
        fun podcastElementAdapterOnSortClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder) {}
        /**
         * seasonName is an Int.
         */
        fun podcastElementAdapterOnTabSelected(podcastDetailsViewHolder: PodcastDetailsViewHolder, seasonName: Int) {}
    }
}
