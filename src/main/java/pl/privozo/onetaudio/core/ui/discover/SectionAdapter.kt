/*
 * Renders one discover section from a mixed list of DTOs, picking a row layout per item from its
 * runtime class, the section's customization key and a numeric section type. setItems stores all
 * three and refreshes the list. getItemViewType turns each position into an integer code,
 * onCreateViewHolder turns that code into a holder, and onBindViewHolder hands the holder its item
 * plus either the key or a 1-based rank. Holder clicks come back through the holder delegate
 * methods here, which forward them to the outer Delegate with this adapter attached, provided it
 * is still referenced.
 */
package pl.privozo.onetaudio.core.ui.discover

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.evrolio.logger.RingLogger

import java.lang.ref.WeakReference

import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.BannerDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.ViewArticlesSectionItemBinding
import pl.privozo.onetaudio.core.databinding.ViewAuthorsSectionItemBinding
import pl.privozo.onetaudio.core.databinding.ViewBannerSectionItemBinding
import pl.privozo.onetaudio.core.databinding.ViewEmptyBinding
import pl.privozo.onetaudio.core.databinding.ViewEpisodesSectionItemBinding
import pl.privozo.onetaudio.core.databinding.ViewPodcastsSectionItemBinding
import pl.privozo.onetaudio.core.databinding.ViewRankingSectionItemBinding
import pl.privozo.onetaudio.core.ui.view_holder.ArticlesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.AuthorsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BannerSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EmptyViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RankingSectionItemViewHolder

/**
 * Adapter for building section with specified type
 */
class SectionAdapter(
    private val glide: WeakReference<RequestManager>,
    private val delegate: WeakReference<Delegate>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PodcastsSectionItemViewHolder.Delegate,
    EpisodesSectionItemViewHolder.Delegate,
    AuthorsSectionItemViewHolder.Delegate,
    BannerSectionItemViewHolder.Delegate,
    RankingSectionItemViewHolder.Delegate,
    ArticlesSectionItemViewHolder.Delegate {

    /**
     * Receiver of section clicks. Every method has a default body that only calls log, so an
     * implementer overrides just the clicks it handles and the rest produce a warning.
     */
    interface Delegate {

        /**
         * Overloaded with the ranking variant below. Kotlin picks the overload by the static type
         * of the second argument, so episode rows and ranking rows reach different methods.
         */
        fun sectionAdapterOnEpisodeClicked(
            sectionAdapter: SectionAdapter,
            episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        ) {
            log()
        }

        fun sectionAdapterOnArticleClicked(
            sectionAdapter: SectionAdapter,
            articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        ) {
            log()
        }

        fun sectionAdapterOnAuthorClicked(
            sectionAdapter: SectionAdapter,
            authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
            authorDTO: AuthorDTO
        ) {
            log()
        }

        /**
         * position is the item's index in the adapter list from indexOf. Because indexOf uses
         * equals, duplicate items report the first match, and an item not in the list reports -1.
         */
        fun sectionAdapterOnPodcastClicked(
            sectionAdapter: SectionAdapter,
            podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
            podcastDTO: PodcastDTO,
            position: Int
        ) {
            log()
        }

        fun sectionAdapterOnBrandClicked(
            sectionAdapter: SectionAdapter,
            podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
            brandDTO: BrandDTO,
            position: Int
        ) {
            log()
        }

        fun sectionAdapterOnBannerClicked(
            sectionAdapter: SectionAdapter,
            bannerSectionItemViewHolder: BannerSectionItemViewHolder,
            bannerDTO: BannerDTO
        ) {
            log()
        }

        fun sectionAdapterOnEpisodeClicked(
            sectionAdapter: SectionAdapter,
            rankingSectionItemViewHolder: RankingSectionItemViewHolder,
            episodeDTO: EpisodeDTO
        ) {
            log()
        }

        /**
         * Shared by all default bodies and can itself be overridden to change what unhandled
         * clicks do.
         */
        fun log() {
            RingLogger.warning("Interface method has been called, but has not yet been implemented")
        }

    }

    /**
     * Holds any type. Items whose class matches no branch in getItemViewType get code -1 and are
     * shown with an empty holder.
     */
    private var items: List<Any> = listOf()
    private var customizationKey: String? = null
    /**
     * Only the value 33 is checked. It sends every EpisodeDTO to the article layout regardless of
     * isArticle.
     */
    private var sectionViewHolderType: Int = 0

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The checks run in order of precedence. The ranking key wins for every item, even
     * non-episodes. Next, section type 33 sends episodes to 24. Otherwise the item's class
     * decides. Example: an EpisodeDTO with isArticle false gives 8 under section type 0, 24 under
     * type 33, and 21 when the key is "ranking".
     */
    override fun getItemViewType(position: Int): Int {
        if (customizationKey == "ranking") {
            return 21
        }

        val isEpisode = items[position] is EpisodeDTO
        if (isEpisode && sectionViewHolderType == 33) {
            return 24
        }

        return when (items[position]) {
            is PodcastDTO, is BrandDTO -> {
                4
            }
            is BannerDTO -> {
                19
            }
            is AuthorDTO -> {
                6
            }
            else -> {
                // The casts cannot fail because isEpisode has already been checked. Non-episode
                // items of unknown class fall through to -1.
                if (isEpisode && !(items[position] as EpisodeDTO).isArticle) {
                    8
                } else if (isEpisode && (items[position] as EpisodeDTO).isArticle) {
                    24
                } else {
                    -1
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement BindableViewHolder are left as created.
        if (holder !is BindableViewHolder) {
            return
        }

        // Ranking rows get their rank instead of the key: position 0 is bound with "1", position 4
        // with "5".
        if(customizationKey == "ranking") {
            holder.bind(items[position], "${position + 1}")
        } else {
            holder.bind(items[position], customizationKey)
        }
    }

    /**
     * The cases must stay in step with the codes returned by getItemViewType. Any other code,
     * including -1, builds an EmptyViewHolder, which gets neither this adapter nor Glide.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            4 -> {
                // Each holder gets a weak reference to this adapter as its click delegate, plus
                // the shared Glide reference. If the adapter is collected, the holder's callbacks
                // have nowhere to go.
                return PodcastsSectionItemViewHolder(
                    ViewPodcastsSectionItemBinding.inflate(inflater, parent, false),
                    WeakReference(this),
                    glide
                )
            }
            8 -> {
                return EpisodesSectionItemViewHolder(
                    ViewEpisodesSectionItemBinding.inflate(inflater, parent, false),
                    WeakReference(this),
                    glide
                )
            }
            24 -> {
                return ArticlesSectionItemViewHolder(
                    ViewArticlesSectionItemBinding.inflate(inflater, parent, false),
                    WeakReference(this),
                    glide
                )
            }
            6 -> {
                return AuthorsSectionItemViewHolder(
                    ViewAuthorsSectionItemBinding.inflate(inflater, parent, false),
                    WeakReference(this),
                    glide
                )
            }
            19 -> {
                return BannerSectionItemViewHolder(
                    ViewBannerSectionItemBinding.inflate(inflater, parent, false),
                    WeakReference(this),
                    glide
                )
            }
            21 -> {
                return RankingSectionItemViewHolder(
                    ViewRankingSectionItemBinding.inflate(inflater, parent, false),
                    WeakReference(this),
                    glide
                )
            }
            else -> {
                return EmptyViewHolder(
                    ViewEmptyBinding.inflate(inflater, parent, false)
                )
            }
        }
    }

    /**
     * Adds the item's list index, found by a linear search, before forwarding. This is -1 if the
     * list was replaced and no longer contains an equal item.
     */
    override fun podcastSectionItemViewOnPodcastClicked(
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO
    ) {
        delegate.get()?.sectionAdapterOnPodcastClicked(
            this, podcastSectionItemViewHolder, podcastDTO,
            this.items.indexOf(podcastDTO)
        )
    }

    override fun podcastSectionItemViewOnBrandClicked(
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        brandDTO: BrandDTO
    ) {
        delegate.get()?.sectionAdapterOnBrandClicked(
            this, podcastSectionItemViewHolder, brandDTO, this.items.indexOf(brandDTO)
        )
    }

    /**
     * Banner, ranking, episode, author and article clicks forward without a position. If the
     * delegate is already gone, the click is dropped silently.
     */
    override fun bannerSectionItemViewOnBannerClicked(
        bannerSectionItemViewHolder: BannerSectionItemViewHolder,
        bannerDTO: BannerDTO
    ) {
        delegate.get()?.sectionAdapterOnBannerClicked(this, bannerSectionItemViewHolder, bannerDTO)
    }

    override fun rankingSectionItemViewOnEpisodeClicked(
        rankingSectionItemViewHolder: RankingSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        delegate.get()?.sectionAdapterOnEpisodeClicked(this, rankingSectionItemViewHolder, episodeDTO)
    }

    override fun episodeSectionItemViewOnEpisodeClicked(
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        delegate.get()?.sectionAdapterOnEpisodeClicked(this, episodesSectionItemViewHolder, episodeDTO)
    }

    override fun authorSectionItemViewOnAuthorClicked(
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO
    ) {
        delegate.get()?.sectionAdapterOnAuthorClicked(this, authorsSectionItemViewHolder, authorDTO)
    }

    override fun articlesSectionItemViewOnArticleClicked(
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        delegate.get()?.sectionAdapterOnArticleClicked(this, articlesSectionItemViewHolder, episodeDTO)
    }

    /**
     * Stores the given list reference as the source for every later position lookup.
     * customizationKey defaults to null, which makes no item a ranking row.
     */
    fun setItems(items: List<Any>, sectionViewHolderType: Int, customizationKey: String? = null) {
        this.items = items
        this.customizationKey = customizationKey
        this.sectionViewHolderType = sectionViewHolderType

        // A full refresh is needed because view types may change for every position once the key
        // or section type changes, so no per-item diff is attempted.
        notifyDataSetChanged()
    }

}
