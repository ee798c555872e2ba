/*
 * Shows the discover screen as a RecyclerView list of sections, with one row per SectionDTO.
 * getItemViewType maps each DTO subclass to an integer view type, onCreateViewHolder turns that
 * integer into an inflated binding plus a matching holder, and onBindViewHolder hands the item to
 * the holder. Several holders share the recyclerViewStates map with the adapter: they read saved
 * states from it and report new ones back through onNewRecyclerViewState, which writes into that
 * same map. All holders except the radio, divider and empty ones reach the outside delegate
 * through one shared SectionViewDelegatesImpl, and clear() drops these references.
 */
package pl.privozo.onetaudio.core.ui.discover

import android.content.Context
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup

import com.bumptech.glide.RequestManager

import androidx.recyclerview.widget.RecyclerView

import androidx.recyclerview.widget.ListAdapter

import java.lang.ref.WeakReference
import java.util.HashMap

import org.koin.core.scope.Scope

import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.remote.dto.ArticleAndEpisodeCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.ArticleCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.AudioclubSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.AuthorCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodesSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.FinishPlaybackSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.NewObservedSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastsSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RadioSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RankingSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RecommendedAuthorsSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RecommendedPodcastsSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.SliderSectionDTO
import pl.privozo.onetaudio.core.databinding.ViewArticlesSectionBinding
import pl.privozo.onetaudio.core.databinding.ViewAuthorsSectionBinding
import pl.privozo.onetaudio.core.databinding.ViewBannersSectionBinding
import pl.privozo.onetaudio.core.databinding.ViewDividerBinding
import pl.privozo.onetaudio.core.databinding.ViewEmptyBinding
import pl.privozo.onetaudio.core.databinding.ViewEpisodesSectionBinding
import pl.privozo.onetaudio.core.databinding.ViewFinishPlaybackSectionBinding
import pl.privozo.onetaudio.core.databinding.ViewNewObservedBinding
import pl.privozo.onetaudio.core.databinding.ViewPodcastsSectionBinding
import pl.privozo.onetaudio.core.databinding.ViewRadioSectionBinding
import pl.privozo.onetaudio.core.databinding.ViewRankingSectionBinding
import pl.privozo.onetaudio.core.radio.ui.RadioStatusHolder
import pl.privozo.onetaudio.core.radio.ui.RadioViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BindableViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.DividerViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EmptyViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewState
import pl.privozo.onetaudio.core.ui.view_holder.RecyclerViewStateListener
import pl.privozo.onetaudio.core.ui.view_holder.section.ArticlesAndEpisodesSectionViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.ArticlesSectionViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.AudioclubViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.AuthorCollectionViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.BannerCollectionViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.BrandSectionViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.EpisodeCollectionViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.EpisodesViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.FinishPlaybackViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.NewObservedViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.PodcastCollectionViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.PodcastsViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.RankingViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.RecommendedAuthorsViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.section.RecommendedPodcastsViewHolder

import org.koin.core.component.KoinComponent

/**
 * glide and delegate are held weakly, and the same WeakReference objects are passed on, so
 * clearing them here also empties them for every holder and for SectionViewDelegatesImpl.
 * recyclerViewStates is changed in place rather than copied, so the caller's map sees every state
 * a holder reports.
 */
class SectionsAdapter(
    private val context: Context,
    private val glide: WeakReference<RequestManager>,
    private var delegate: WeakReference<SectionsAdapterDelegate>,
    private val recyclerViewStates: HashMap<String, Parcelable?>
) : ListAdapter<SectionDTO, RecyclerView.ViewHolder>(SectionsAdapterDiffCallback()),
    RecyclerViewStateListener, KoinComponent {

    /**
     * The view type values are distinct but not contiguous, so a new section type only needs an
     * unused number here and a matching branch in both getItemViewType and onCreateViewHolder.
     * VIEW_TYPE_EMPTY (-1) is what getItemViewType returns for any unrecognised section, and it
     * lands in the else branch of onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_RECOMMENDED_AUTHOR = 9
        const val VIEW_TYPE_RECOMMENDED_PODCAST = 10
        const val VIEW_TYPE_AUDIOCLUB = 11
        const val VIEW_TYPE_PODCASTS = 12
        const val VIEW_TYPE_EPISODES = 13
        const val VIEW_TYPE_PODCAST_COLLECTION = 14
        const val VIEW_TYPE_EPISODE_COLLECTION = 15
        const val VIEW_TYPE_AUTHOR_COLLECTION = 16
        const val VIEW_TYPE_BANNER = 18
        const val VIEW_TYPE_RANKING = 20
        const val VIEW_TYPE_ARTICLE_COLLECTION = 22
        const val VIEW_TYPE_BRAND = 23
        const val VIEW_TYPE_RADIO = 27
        const val VIEW_TYPE_FINISH_PLAYBACK = 28
        const val VIEW_TYPE_NEW_OBSERVED = 32
        const val VIEW_TYPE_ARTICLE_AND_EPISODE_COLLECTION = 33
        const val VIEW_TYPE_DIVIDER = 2
        const val VIEW_TYPE_EMPTY = -1
    }

    /**
     * Comes from KoinComponent, so this is the global Koin instance rather than a scope owned by
     * this adapter.
     */
    private val rootScope = getKoin()
    /**
     * Lazy, so the lookup only happens when the first radio holder is created, and every radio
     * holder then shares this one instance.
     */
    private val radioStatusHolder: RadioStatusHolder by lazy {
        rootScope.get(RadioStatusHolder::class, null, null)
    }

    /**
     * Built once per adapter from the delegate reference. Each holder gets its own WeakReference
     * to this same object, and because the adapter keeps the strong reference, the object stays
     * alive as long as the adapter does.
     */
    private var sectionViewDelegatesImpl = SectionViewDelegatesImpl(delegate)

    /**
     * Uses one LayoutInflater from the parent's context for every branch. Each binding is inflated
     * with attachToRoot false because RecyclerView attaches the row itself. A binding layout can
     * serve several section types; for example, ViewPodcastsSectionBinding backs recommended
     * podcasts, audioclub, podcasts and podcast collections.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(parent.context).let {
            when (viewType) {
                // This holder, like the podcast collection, banner, ranking, new observed, article
                // collection and article-and-episode branches, also gets recyclerViewStates and
                // this adapter as its RecyclerViewStateListener, so its saved state survives
                // rebinding.
                VIEW_TYPE_RECOMMENDED_AUTHOR -> RecommendedAuthorsViewHolder(
                    ViewAuthorsSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl),
                    recyclerViewStates,
                    this)

                VIEW_TYPE_RECOMMENDED_PODCAST -> RecommendedPodcastsViewHolder(
                    ViewPodcastsSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl)
                )

                VIEW_TYPE_AUDIOCLUB -> AudioclubViewHolder(
                    ViewPodcastsSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl)
                )

                // Unlike its neighbours, PodcastsViewHolder is built without the adapter's
                // context.
                VIEW_TYPE_PODCASTS -> PodcastsViewHolder(
                    ViewPodcastsSectionBinding.inflate(it, parent, false),
                    glide,
                    WeakReference(sectionViewDelegatesImpl)
                )

                VIEW_TYPE_EPISODES -> EpisodesViewHolder(
                    ViewEpisodesSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl)
                )

                VIEW_TYPE_PODCAST_COLLECTION -> PodcastCollectionViewHolder(
                    ViewPodcastsSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl),
                    recyclerViewStates,
                    this)

                VIEW_TYPE_EPISODE_COLLECTION -> EpisodeCollectionViewHolder(
                    ViewEpisodesSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl),
                )

                VIEW_TYPE_AUTHOR_COLLECTION -> AuthorCollectionViewHolder(
                    ViewAuthorsSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl),
                )
                VIEW_TYPE_BANNER -> BannerCollectionViewHolder(
                    ViewBannersSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl),
                    recyclerViewStates,
                    this)

                VIEW_TYPE_RANKING -> RankingViewHolder(
                    ViewRankingSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl),
                    recyclerViewStates,
                    this)

                VIEW_TYPE_BRAND -> BrandSectionViewHolder(
                    ViewArticlesSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl)
                )

                // Here the delegate reference comes before glide, the reverse of most other
                // holders, so the argument order must follow this constructor.
                VIEW_TYPE_FINISH_PLAYBACK -> FinishPlaybackViewHolder(
                    ViewFinishPlaybackSectionBinding.inflate(it, parent, false),
                    context,
                    WeakReference(sectionViewDelegatesImpl),
                    glide,
                )

                VIEW_TYPE_NEW_OBSERVED -> NewObservedViewHolder(
                    ViewNewObservedBinding.inflate(it, parent, false),
                    WeakReference(sectionViewDelegatesImpl),
                    glide,
                    recyclerViewStates,
                    this)

                // The radio holder takes the global radio configuration and the shared
                // radioStatusHolder instead of the section delegates, so radio actions do not pass
                // through sectionViewDelegatesImpl.
                VIEW_TYPE_RADIO -> RadioViewHolder(
                    ViewRadioSectionBinding.inflate(it, parent, false),
                    Config.radioConfiguration,
                    glide,
                    radioStatusHolder
                )


                VIEW_TYPE_ARTICLE_COLLECTION -> ArticlesSectionViewHolder(
                    ViewArticlesSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl),
                    recyclerViewStates,
                    this)

                VIEW_TYPE_ARTICLE_AND_EPISODE_COLLECTION -> ArticlesAndEpisodesSectionViewHolder(
                    ViewArticlesSectionBinding.inflate(it, parent, false),
                    context,
                    glide,
                    WeakReference(sectionViewDelegatesImpl),
                    recyclerViewStates,
                    this)

                // getItemViewType in this adapter never returns VIEW_TYPE_DIVIDER, so this branch
                // is reached only if RecyclerView asks for that type some other way.
                VIEW_TYPE_DIVIDER -> DividerViewHolder(
                    ViewDividerBinding.inflate(it, parent, false)
                )

                else -> EmptyViewHolder(ViewEmptyBinding.inflate(it, parent, false))
            }
        }

    /**
     * Only holders that implement BindableViewHolder receive data. Any other holder is left
     * exactly as it was inflated.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BindableViewHolder) {
            // The second argument is the adapter position turned into text; for example, the row
            // at position 3 is bound with "3".
            holder.bind(getItem(position), position.toString())
        }
    }

    /**
     * Cases are tested in order and the first matching `is` wins, so a DTO that is an instance of
     * several listed classes gets the earliest one. For example, a SliderSectionDTO yields 18, and
     * onCreateViewHolder then builds a BannerCollectionViewHolder over ViewBannersSectionBinding.
     * Any subclass not listed yields -1 and is shown as an empty row.
     */
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is RecommendedAuthorsSectionDTO -> VIEW_TYPE_RECOMMENDED_AUTHOR
            is RecommendedPodcastsSectionDTO -> VIEW_TYPE_RECOMMENDED_PODCAST
            is AudioclubSectionDTO -> VIEW_TYPE_AUDIOCLUB
            is PodcastsSectionDTO -> VIEW_TYPE_PODCASTS
            is EpisodesSectionDTO -> VIEW_TYPE_EPISODES
            is PodcastCollectionSectionDTO -> VIEW_TYPE_PODCAST_COLLECTION
            is EpisodeCollectionSectionDTO -> VIEW_TYPE_EPISODE_COLLECTION
            is AuthorCollectionSectionDTO -> VIEW_TYPE_AUTHOR_COLLECTION
            is SliderSectionDTO -> VIEW_TYPE_BANNER
            is RankingSectionDTO -> VIEW_TYPE_RANKING
            is ArticleCollectionSectionDTO -> VIEW_TYPE_ARTICLE_COLLECTION
            is BrandSectionDTO -> VIEW_TYPE_BRAND
            is RadioSectionDTO -> VIEW_TYPE_RADIO
            is FinishPlaybackSectionDTO -> VIEW_TYPE_FINISH_PLAYBACK
            is NewObservedSectionDTO -> VIEW_TYPE_NEW_OBSERVED
            is ArticleAndEpisodeCollectionSectionDTO -> VIEW_TYPE_ARTICLE_AND_EPISODE_COLLECTION
            else -> VIEW_TYPE_EMPTY
        }

    /**
     * Clearing the shared WeakReferences means holders that already hold them see no
     * RequestManager and no delegate afterwards. The delegate helper is cleared as well, so events
     * from existing holders are no longer forwarded through it.
     */
    fun clear() {
        glide.clear()
        delegate.clear()
        sectionViewDelegatesImpl.clear()
    }
    /**
     * Stores the state under its key, overwriting whatever was saved for that key before. A null
     * value is kept as an entry mapped to null rather than removing the key, because HashMap
     * accepts null values.
     */
    override fun onNewRecyclerViewState(state: RecyclerViewState) {
        recyclerViewStates[state.key] = state.value
    }
}
