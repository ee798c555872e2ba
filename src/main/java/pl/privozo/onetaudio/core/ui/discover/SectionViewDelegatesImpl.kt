/*
 * Passes click, swipe and "more" events from the section view holders to one
 * SectionsAdapterDelegate, which it reaches through a WeakReference. The event's arguments go on
 * unchanged and in the same order. Each override calls get() on the reference when the event
 * arrives and forwards only through a safe call. If the target has been garbage-collected or the
 * reference cleared, the event is dropped silently: nothing is returned and nothing is thrown.
 * Control runs one way: view holder, then this object, then a method of the same name on the
 * adapter delegate. The only state is the reference itself, and clear() stops all forwarding for
 * the rest of this instance's life.
 */
package pl.privozo.onetaudio.core.ui.discover

import java.lang.ref.WeakReference
import pl.privozo.onetaudio.core.data.remote.dto.ArticleAndEpisodeCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.ArticleCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.AudioclubSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.AuthorCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.BannerDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodesSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.FinishPlaybackSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastsSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RecommendedAuthorsSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RecommendedPodcastsSectionDTO
import pl.privozo.onetaudio.core.ui.new_observed.NewObservedItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.ArticlesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.AuthorsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.BannerSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.EpisodesSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.FinishPlaybackLogOrSubscribeForMoreViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.PodcastsSectionItemViewHolder
import pl.privozo.onetaudio.core.ui.view_holder.RankingSectionItemViewHolder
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

/**
 * Implements fifteen Delegate interfaces so that one instance can serve as the delegate for every
 * section view holder type listed. The caller builds the WeakReference and passes it in, so the
 * caller chooses the target. Because the reference is weak, this object never keeps that target
 * reachable by itself, and the field is a val, so the target cannot be swapped later.
 */
class SectionViewDelegatesImpl(private val sectionsAdapterDelegate: WeakReference<SectionsAdapterDelegate>) :
    RecommendedAuthorsViewHolder.Delegate,
    RecommendedPodcastsViewHolder.Delegate,
    AudioclubViewHolder.Delegate,
    PodcastsViewHolder.Delegate,
    EpisodesViewHolder.Delegate,
    PodcastCollectionViewHolder.Delegate,
    EpisodeCollectionViewHolder.Delegate,
    AuthorCollectionViewHolder.Delegate,
    BannerCollectionViewHolder.Delegate,
    RankingViewHolder.Delegate,
    ArticlesSectionViewHolder.Delegate,
    BrandSectionViewHolder.Delegate,
    FinishPlaybackViewHolder.Delegate,
    NewObservedViewHolder.Delegate,
    ArticlesAndEpisodesSectionViewHolder.Delegate {
    /**
     * Handles an author tap in the recommended-authors section. Both the section holder and the
     * tapped item holder go to the receiver, so it can tell which section and which cell fired,
     * along with the AuthorDTO bound to that cell.
     */
    override fun recommendedAuthorsViewOnAuthorClicked(
        recommendedAuthorsViewHolder: RecommendedAuthorsViewHolder,
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO
    ) {
        // get() runs on every event instead of being cached in a field, so a target collected
        // between two taps is noticed on the next one. A null result makes the ?. call skip the
        // forward, and that tap has no visible effect.
        sectionsAdapterDelegate.get()?.recommendedAuthorsViewOnAuthorClicked(
            recommendedAuthorsViewHolder,
            authorsSectionItemViewHolder,
            authorDTO
        )
    }

    /**
     * A "more" tap carries the whole RecommendedAuthorsSectionDTO rather than a single item, so
     * the receiver gets the section data that was bound to this holder.
     */
    override fun recommendedAuthorsViewOnMoreButtonClicked(
        recommendedAuthorsViewHolder: RecommendedAuthorsViewHolder,
        recommendedAuthorsSectionDTO: RecommendedAuthorsSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.recommendedAuthorsViewOnMoreButtonClicked(
            recommendedAuthorsViewHolder,
            recommendedAuthorsSectionDTO
        )
    }

    /**
     * The position is passed through untouched: this class does not check its range or map it to
     * anything else. A value of 3 computed by the view holder reaches the adapter delegate as 3,
     * and a negative or stale value would arrive just as it is.
     */
    override fun recommendedPodcastsViewOnPodcastClicked(
        recommendedPodcastsViewHolder: RecommendedPodcastsViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    ) {
        sectionsAdapterDelegate.get()?.recommendedPodcastsViewOnPodcastClicked(
            recommendedPodcastsViewHolder,
            podcastSectionItemViewHolder,
            podcastDTO,
            position
        )
    }

    override fun recommendedPodcastsViewOnMoreButtonClicked(
        recommendedPodcastsViewHolder: RecommendedPodcastsViewHolder,
        recommendedPodcastsSectionDTO: RecommendedPodcastsSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.recommendedPodcastsViewOnMoreButtonClicked(
            recommendedPodcastsViewHolder,
            recommendedPodcastsSectionDTO
        )
    }

    /**
     * An article tap also carries an EpisodeDTO, the same DTO type that episode taps use. The two
     * cases are told apart only by which method is called and by the item holder type:
     * ArticlesSectionItemViewHolder here, EpisodesSectionItemViewHolder in the next method.
     */
    override fun articlesAndEpisodesSectionViewOnArticleClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        sectionsAdapterDelegate.get()?.articlesAndEpisodesSectionViewOnArticleClicked(
            articlesAndEpisodesSectionViewHolder,
            articlesSectionItemViewHolder,
            episodeDTO
        )
    }

    override fun articlesAndEpisodesSectionViewOnEpisodeClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        sectionsAdapterDelegate.get()?.articlesAndEpisodesSectionViewOnEpisodeClicked(
            articlesAndEpisodesSectionViewHolder,
            episodesSectionItemViewHolder,
            episodeDTO
        )
    }

    override fun articlesAndEpisodesSectionViewOnMoreButtonClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        articleAndEpisodeCollectionSectionDTO: ArticleAndEpisodeCollectionSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.articlesAndEpisodesSectionViewOnMoreButtonClicked(
            articlesAndEpisodesSectionViewHolder,
            articleAndEpisodeCollectionSectionDTO
        )
    }

    /**
     * Has the same shape as the plain podcast click, but goes to the receiver's audioclub method.
     * The receiver can therefore treat audioclub podcasts separately even though the item holder
     * type and DTO match.
     */
    override fun audioclubViewOnPodcastClicked(
        audioclubViewHolder: AudioclubViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    ) {
        sectionsAdapterDelegate.get()?.audioclubViewOnPodcastClicked(
            audioclubViewHolder,
            podcastSectionItemViewHolder,
            podcastDTO,
            position
        )
    }

    /**
     * The parameter keeps the name audioclobSectionDTO as declared. It is forwarded by position,
     * so the name has no effect on the call.
     */
    override fun audioclubViewOnMoreButtonClicked(
        audioclubViewHolder: AudioclubViewHolder,
        audioclobSectionDTO: AudioclubSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.audioclubViewOnMoreButtonClicked(
            audioclubViewHolder,
            audioclobSectionDTO
        )
    }

    /**
     * Podcast taps from the podcasts section forward their position unchanged, just as in the
     * recommended and audioclub variants above.
     */
    override fun podcastsViewOnPodcastClicked(
        podcastViewHolder: PodcastsViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    ) {
        sectionsAdapterDelegate.get()?.podcastsViewOnPodcastClicked(
            podcastViewHolder,
            podcastSectionItemViewHolder,
            podcastDTO,
            position
        )
    }

    /**
     * This interface names its "more" method podcastsViewOnMoreClicked, without "Button". The
     * forward calls that exact name on the receiver, so renaming either side requires renaming the
     * other.
     */
    override fun podcastsViewOnMoreClicked(
        podcastsViewHolder: PodcastsViewHolder,
        podcastSectionDTO: PodcastsSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.podcastsViewOnMoreClicked(
            podcastsViewHolder,
            podcastSectionDTO
        )
    }

    /**
     * Episode taps carry no position. The receiver has only the two holders and the EpisodeDTO to
     * locate the tapped item.
     */
    override fun episodesViewOnEpisodeClicked(
        episodesView: EpisodesViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        sectionsAdapterDelegate.get()?.episodesViewOnEpisodeClicked(
            episodesView,
            episodesSectionItemViewHolder,
            episodeDTO
        )
    }

    override fun episodesViewOnMoreButtonClicked(
        episodesView: EpisodesViewHolder,
        episodesSectionDTO: EpisodesSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.episodesViewOnMoreButtonClicked(
            episodesView,
            episodesSectionDTO
        )
    }

    /**
     * The podcast collection reports two kinds of item tap through the same item holder type. This
     * method sends a PodcastDTO, and the next one sends a BrandDTO, each with its own position.
     */
    override fun podcastCollectionViewOnPodcastClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    ) {
        sectionsAdapterDelegate.get()?.podcastCollectionViewOnPodcastClicked(
            podcastsCollectionViewHolder,
            podcastSectionItemViewHolder,
            podcastDTO,
            position
        )
    }
    /**
     * Brand taps go to a separate receiver method, so a cell that shows a brand is never reported
     * as a podcast tap by this class.
     */
    override fun podcastCollectionViewOnBrandClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        brandDTO: BrandDTO,
        position: Int
    ) {
        sectionsAdapterDelegate.get()?.podcastCollectionViewOnBrandClicked(
            podcastsCollectionViewHolder,
            podcastSectionItemViewHolder,
            brandDTO,
            position
        )
    }

    /**
     * The collection section DTO is forwarded as received; this class does not read or copy any of
     * its fields.
     */
    override fun podcastCollectionViewOnMoreButtonClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastCollectionSectionDTO: PodcastCollectionSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.podcastCollectionViewOnMoreButtonClicked(
            podcastsCollectionViewHolder,
            podcastCollectionSectionDTO
        )
    }

    /**
     * Forwards an episode tap from an episode collection. The parameter list matches the plain
     * episodes section, but the method differs, so the receiver can tell the two sources apart.
     */
    override fun episodeCollectionViewOnEpisodeClicked(
        episodeCollectionViewHolder: EpisodeCollectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        sectionsAdapterDelegate.get()?.episodeCollectionViewOnEpisodeClicked(
            episodeCollectionViewHolder,
            episodesSectionItemViewHolder,
            episodeDTO
        )
    }

    override fun episodeCollectionViewOnMoreButtonClicked(
        episodeCollectionViewHolder: EpisodeCollectionViewHolder,
        episodeCollectionSectionDTO: EpisodeCollectionSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.episodeCollectionViewOnMoreButtonClicked(
            episodeCollectionViewHolder,
            episodeCollectionSectionDTO
        )
    }

    /**
     * Forwards an author tap from an author collection, with the holder types and DTO in the same
     * order as the recommended-authors event.
     */
    override fun authorCollectionViewOnAuthorClicked(
        authorCollectionViewHolder: AuthorCollectionViewHolder,
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO
    ) {
        sectionsAdapterDelegate.get()?.authorCollectionViewOnAuthorClicked(
            authorCollectionViewHolder,
            authorsSectionItemViewHolder,
            authorDTO
        )
    }

    override fun authorCollectionViewOnMoreButtonClicked(
        authorCollectionViewHolder: AuthorCollectionViewHolder,
        authorCollectionSectionDTO: AuthorCollectionSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.authorCollectionViewOnMoreButtonClicked(
            authorCollectionViewHolder,
            authorCollectionSectionDTO
        )
    }

    /**
     * Forwards a banner tap together with its BannerDTO. This class implements no "more" event for
     * the banner collection.
     */
    override fun bannerCollectionViewOnBannerClicked(
        bannerCollectionViewHolder: BannerCollectionViewHolder,
        bannerSectionItemViewHolder: BannerSectionItemViewHolder,
        bannerDTO: BannerDTO
    ) {
        sectionsAdapterDelegate.get()?.bannerCollectionViewOnBannerClicked(
            bannerCollectionViewHolder,
            bannerSectionItemViewHolder,
            bannerDTO
        )
    }

    /**
     * Ranking taps carry a RankingSectionItemViewHolder and no position, so any rank shown in the
     * row has to be read from the holder or the DTO.
     */
    override fun rankingViewOnEpisodeClicked(
        rankingViewHolder: RankingViewHolder,
        rankingSectionItemViewHolder: RankingSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        sectionsAdapterDelegate.get()?.rankingViewOnEpisodeClicked(
            rankingViewHolder,
            rankingSectionItemViewHolder,
            episodeDTO
        )
    }

    /**
     * The articles section reports both article taps and episode taps. Both carry an EpisodeDTO
     * and are told apart by the method and the item holder type.
     */
    override fun articlesSectionViewOnArticleClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        sectionsAdapterDelegate.get()?.articlesSectionViewOnArticleClicked(
            articlesSectionViewHolder,
            articlesSectionItemViewHolder,
            episodeDTO
        )
    }

    override fun articlesSectionViewOnEpisodeClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        sectionsAdapterDelegate.get()?.articlesSectionViewOnEpisodeClicked(
            articlesSectionViewHolder,
            episodesSectionItemViewHolder,
            episodeDTO
        )
    }

    /**
     * The articles section's "more" event carries an ArticleCollectionSectionDTO, not the
     * ArticleAndEpisodeCollectionSectionDTO used by the mixed section above.
     */
    override fun articlesSectionViewOnMoreButtonClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        articleCollectionSectionDTO: ArticleCollectionSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.articlesSectionViewOnMoreButtonClicked(
            articlesSectionViewHolder,
            articleCollectionSectionDTO
        )
    }

    /**
     * Forwards an episode tap inside a brand section, using the shared
     * EpisodesSectionItemViewHolder item type.
     */
    override fun brandSectionViewOnEpisodeClicked(
        brandSectionViewHolder: BrandSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    ) {
        sectionsAdapterDelegate.get()?.brandSectionViewOnEpisodeClicked(
            brandSectionViewHolder,
            episodesSectionItemViewHolder,
            episodeDTO
        )
    }

    override fun brandSectionViewOnMoreButtonClicked(
        brandSectionViewHolder: BrandSectionViewHolder,
        brandSectionDTO: BrandSectionDTO
    ) {
        sectionsAdapterDelegate.get()?.brandSectionViewOnMoreButtonClicked(
            brandSectionViewHolder,
            brandSectionDTO
        )
    }

    /**
     * The finish-playback events accept a nullable EpisodeDTO and forward it without checking it.
     * A null episode reaches the receiver as null, so handling a missing episode is the receiver's
     * job.
     */
    override fun finishPlaybackViewOnEpisodeClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?
    ) {
        sectionsAdapterDelegate.get()?.finishPlaybackViewOnEpisodeClicked(
            finishPlaybackViewHolder,
            finishPlaybackItemViewHolder,
            episodeDTO
        )
    }

    /**
     * This is the only finish-playback event with a position, and that position is forwarded
     * unchanged next to the possibly null EpisodeDTO.
     */
    override fun finishPlaybackViewOnPlayClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?,
        position: Int
    ) {
        sectionsAdapterDelegate.get()?.finishPlaybackViewOnPlayClicked(
            finishPlaybackViewHolder,
            finishPlaybackItemViewHolder,
            episodeDTO,
            position
        )
    }

    /**
     * Settings taps carry the same nullable EpisodeDTO and item holder as episode taps, but go to
     * a separate receiver method.
     */
    override fun finishPlaybackViewOnSettingsClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?
    ) {
        sectionsAdapterDelegate.get()?.finishPlaybackViewOnSettingsClicked(
            finishPlaybackViewHolder,
            finishPlaybackItemViewHolder,
            episodeDTO
        )
    }

    /**
     * A swipe carries only the section holder, with no item holder and no DTO. The receiver has to
     * work out what was swiped from that holder alone.
     */
    override fun finishPlaybackViewOnSwiped(finishPlaybackViewHolder: FinishPlaybackViewHolder) {
        sectionsAdapterDelegate.get()?.finishPlaybackViewOnSwiped(
            finishPlaybackViewHolder
        )
    }

    /**
     * The login button belongs to a FinishPlaybackLogOrSubscribeForMoreViewHolder item rather than
     * a playback item, and no DTO is forwarded with it.
     */
    override fun finishPlaybackViewOnLoginButtonClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackLogOrSubscribeForMoreViewHolder: FinishPlaybackLogOrSubscribeForMoreViewHolder
    ) {
        sectionsAdapterDelegate.get()?.finishPlaybackViewOnLoginButtonClicked(
            finishPlaybackViewHolder,
            finishPlaybackLogOrSubscribeForMoreViewHolder
        )
    }

    /**
     * The section DTO is nullable here, unlike every other "more" event in this class, and null is
     * forwarded as is.
     */
    override fun finishPlaybackViewOnMoreButtonClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackSectionDTO: FinishPlaybackSectionDTO?
    ) {
        sectionsAdapterDelegate.get()?.finishPlaybackViewOnMoreButtonClicked(
            finishPlaybackViewHolder,
            finishPlaybackSectionDTO
        )
    }

    /**
     * New-observed taps carry a FormatDTO, the only event in this class that uses that type.
     */
    override fun newObservedViewOnClicked(
        newObservedViewHolder: NewObservedViewHolder,
        newObservedItemViewHolder: NewObservedItemViewHolder,
        formatDTO: FormatDTO
    ) {
        sectionsAdapterDelegate.get()?.newObservedViewOnClicked(
            newObservedViewHolder,
            newObservedItemViewHolder,
            formatDTO
        )
    }

    /**
     * Clears the WeakReference itself; the adapter delegate is not changed. From then on get()
     * returns null, so every forward above does nothing, and because the field is a val this
     * instance cannot be reattached. The reference object comes from the constructor, so clearing
     * it also empties it for any other code that holds the same WeakReference.
     */
    fun clear() {
        sectionsAdapterDelegate.clear()
    }
}
