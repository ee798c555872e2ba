/*
 * Turns taps in the Discover sections into navigation, analytics events or calls to the host
 * screen. Each SectionsAdapterDelegate method picks the DTO out of its arguments and passes it to
 * a DiscoverNavigation. That DiscoverNavigation calls back into this object for navController,
 * which reads the weakly held host, so both links in the chain are weak. The finish-playback
 * "more" and swipe callbacks also report to FinishPlaybackAnalytics, while login, play and
 * settings go to the host unchanged. The only state is the host reference and the two helpers, so
 * callbacks need no particular order.
 */
package pl.privozo.onetaudio.core.ui.discover

import java.lang.ref.WeakReference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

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
import pl.privozo.onetaudio.core.internal.analytics.FinishPlaybackAnalytics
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

import androidx.navigation.NavController

/**
 * Routes click callbacks from the Discover section view holders. Navigation taps go through
 * DiscoverNavigation. Login, play and settings taps on the finish-playback section go to the host
 * Delegate. The host is held weakly, so once it is collected the forwarded callbacks do nothing
 * and navController returns null.
 */
class DiscoverSectionAdapterDelegateImpl(
    private val delegate: WeakReference<Delegate>,
) : KoinComponent, SectionsAdapterDelegate, DiscoverNavigation.Delegate {

    /**
     * DiscoverNavigation gets a weak reference back to this object and reads navController through
     * the DiscoverNavigation.Delegate interface. This initializer runs after the constructor
     * property delegate is assigned, so passing this here already gives a working navController.
     * The object keeps no strong reference to the host, so an unreferenced adapter delegate cannot
     * keep the host alive.
     */
    private val discoverNavigation = DiscoverNavigation(WeakReference(this))
    /**
     * Koin's inject() is lazy, so the analytics instance is resolved on first use, in a "more" or
     * swipe callback, not at construction. A missing Koin definition therefore fails only when one
     * of those taps happens.
     */
    private val finishPlaybackAnalytics: FinishPlaybackAnalytics by inject()

    /**
     * Nothing is cached here: every read asks the host again. A host that is gone, or has no
     * controller yet, yields null.
     */
    override val navController: NavController?
        get() = delegate.get()?.navController

    /**
     * Only the banner DTO matters. The section and item view holders are ignored, as they are in
     * every navigation-only callback below.
     */
    override fun bannerCollectionViewOnBannerClicked(
        bannerCollectionViewHolder: BannerCollectionViewHolder,
        bannerSectionItemViewHolder: BannerSectionItemViewHolder,
        bannerDTO: BannerDTO,
    ) {
        discoverNavigation.navigateToBanner(bannerDTO)
    }

    override fun episodesViewOnMoreButtonClicked(
        episodesView: EpisodesViewHolder,
        episodesSectionDTO: EpisodesSectionDTO,
    ) {
        discoverNavigation.navigateToEpisodes(episodesSectionDTO)
    }

    /**
     * Episode taps from the episodes, episode-collection, ranking, article, article-and-episode
     * and brand sections all end in the same navigateToEpisode call. A change to episode
     * navigation therefore affects all of them.
     */
    override fun episodesViewOnEpisodeClicked(
        episodesView: EpisodesViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        discoverNavigation.navigateToEpisode(episodeDTO)
    }

    /**
     * Unlike the other episode callbacks, this one receives a nullable DTO, because
     * finish-playback items may carry no episode.
     */
    override fun finishPlaybackViewOnEpisodeClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?,
    ) {
        // A null episode makes the tap a no-op. Inside let, the smart-cast episodeDTO is passed
        // rather than it; both refer to the same non-null value.
        episodeDTO?.let {
            discoverNavigation.navigateToEpisode(episodeDTO)
        }
    }

    /**
     * The section DTO may be null and is not used: the target screen does not depend on which
     * section was tapped.
     */
    override fun finishPlaybackViewOnMoreButtonClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackSectionDTO: FinishPlaybackSectionDTO?,
    ) {
        discoverNavigation.navigateToNotFinishedEpisodes()
        // The analytics event is sent after the navigation call, whether or not navigation could
        // actually happen.
        finishPlaybackAnalytics.moreTapped()
    }

    /**
     * This callback gets no DTO at all, only the two view holders, and passes them to the host in
     * the same order.
     */
    override fun finishPlaybackViewOnLoginButtonClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackLogOrSubscribeForMoreViewHolder: FinishPlaybackLogOrSubscribeForMoreViewHolder,
    ) {
        // If the host has been collected, the call is dropped silently and no fallback action is
        // taken.
        delegate.get()?.finishPlaybackViewOnLoginButtonClicked(finishPlaybackViewHolder, finishPlaybackLogOrSubscribeForMoreViewHolder)
    }

    override fun finishPlaybackViewOnPlayClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?,
        position: Int,
    ) {
        // This is the only forwarded callback that carries position, so the host receives the item
        // index untouched. The episode may be null here too, and the host must handle that case.
        delegate.get()?.finishPlaybackViewOnPlayClicked(finishPlaybackViewHolder, finishPlaybackItemViewHolder, episodeDTO, position)
    }

    override fun finishPlaybackViewOnSettingsClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?
    ) {
        // Like play, the settings tap goes straight to the host with a possibly null episode.
        // Nothing in this class navigates or logs analytics for it.
        delegate.get()?.finishPlaybackViewOnSettingsClicked(finishPlaybackViewHolder, finishPlaybackItemViewHolder, episodeDTO)
    }

    /**
     * A swipe only records analytics. It causes no navigation and no call to the host.
     */
    override fun finishPlaybackViewOnSwiped(finishPlaybackViewHolder: FinishPlaybackViewHolder) {
        finishPlaybackAnalytics.swipePerformed()
    }

    override fun episodeCollectionViewOnMoreButtonClicked(
        episodeCollectionViewHolder: EpisodeCollectionViewHolder,
        episodeCollectionSectionDTO: EpisodeCollectionSectionDTO,
    ) {
        discoverNavigation.navigateToEpisodeCollection(episodeCollectionSectionDTO)
    }

    override fun episodeCollectionViewOnEpisodeClicked(
        episodeCollectionViewHolder: EpisodeCollectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        discoverNavigation.navigateToEpisode(episodeDTO)
    }

    override fun podcastsViewOnMoreClicked(
        podcastsViewHolder: PodcastsViewHolder,
        podcastSectionDTO: PodcastsSectionDTO,
    ) {
        discoverNavigation.navigateToPodcasts(podcastSectionDTO)
    }

    /**
     * The position argument is ignored here and in the other podcast-click callbacks. Only the
     * podcast DTO chooses the destination.
     */
    override fun podcastsViewOnPodcastClicked(
        podcastViewHolder: PodcastsViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int,
    ) {
        discoverNavigation.navigateToPodcast(podcastDTO)
    }

    override fun podcastCollectionViewOnMoreButtonClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastCollectionSectionDTO: PodcastCollectionSectionDTO,
    ) {
        discoverNavigation.navigateToPodcastCollection(podcastCollectionSectionDTO)
    }

    override fun podcastCollectionViewOnPodcastClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int,
    ) {
        discoverNavigation.navigateToPodcast(podcastDTO)
    }

    /**
     * A brand inside a podcast collection is opened from its BrandDTO. The brand-section "more"
     * button below uses a BrandSectionDTO with the same method name instead.
     */
    override fun podcastCollectionViewOnBrandClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        brandDTO: BrandDTO,
        position: Int,
    ) {
        discoverNavigation.navigateToBrand(brandDTO)
    }

    /**
     * Podcast taps inside the audioclub section reuse plain podcast navigation. Only the "more"
     * button leads to the audioclub-specific list.
     */
    override fun audioclubViewOnMoreButtonClicked(
        audioclubViewHolder: AudioclubViewHolder,
        audioclubSectionDTO: AudioclubSectionDTO,
    ) {
        discoverNavigation.navigateToAudioClubPodcasts(audioclubSectionDTO)
    }

    override fun audioclubViewOnPodcastClicked(
        audioclubViewHolder: AudioclubViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int,
    ) {
        discoverNavigation.navigateToPodcast(podcastDTO)
    }

    override fun authorCollectionViewOnMoreButtonClicked(
        authorCollectionViewHolder: AuthorCollectionViewHolder,
        authorCollectionSectionDTO: AuthorCollectionSectionDTO,
    ) {
        discoverNavigation.navigateToAuthorCollection(authorCollectionSectionDTO)
    }

    /**
     * The author-collection and recommended-authors sections both open an author through
     * navigateToAuthor. Only their "more" buttons lead to different lists.
     */
    override fun authorCollectionViewOnAuthorClicked(
        authorCollectionViewHolder: AuthorCollectionViewHolder,
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO,
    ) {
        discoverNavigation.navigateToAuthor(authorDTO)
    }

    override fun recommendedPodcastsViewOnMoreButtonClicked(
        recommendedPodcastsViewHolder: RecommendedPodcastsViewHolder,
        recommendedPodcastsSectionDTO: RecommendedPodcastsSectionDTO,
    ) {
        discoverNavigation.navigateToRecommendedPodcasts(recommendedPodcastsSectionDTO)
    }

    override fun recommendedPodcastsViewOnPodcastClicked(
        recommendedPodcastsViewHolder: RecommendedPodcastsViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int,
    ) {
        discoverNavigation.navigateToPodcast(podcastDTO)
    }

    override fun recommendedAuthorsViewOnMoreButtonClicked(
        recommendedAuthorsViewHolder: RecommendedAuthorsViewHolder,
        recommendedAuthorsSectionDTO: RecommendedAuthorsSectionDTO,
    ) {
        discoverNavigation.navigateToRecommendedAuthors(recommendedAuthorsSectionDTO)
    }

    override fun recommendedAuthorsViewOnAuthorClicked(
        recommendedAuthorsViewHolder: RecommendedAuthorsViewHolder,
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO
    ) {
        discoverNavigation.navigateToAuthor(authorDTO)
    }

    /**
     * The ranking section has no "more" callback here; only its episode taps are handled.
     */
    override fun rankingViewOnEpisodeClicked(
        rankingViewHolder: RankingViewHolder,
        rankingSectionItemViewHolder: RankingSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        discoverNavigation.navigateToEpisode(episodeDTO)
    }

    override fun articlesSectionViewOnMoreButtonClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        articleCollectionSectionDTO: ArticleCollectionSectionDTO,
    ) {
        discoverNavigation.navigateToArticleCollection(articleCollectionSectionDTO)
    }

    /**
     * Article items carry an EpisodeDTO, so opening an article uses the same episode navigation as
     * an episode tap.
     */
    override fun articlesSectionViewOnArticleClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        discoverNavigation.navigateToEpisode(episodeDTO)
    }

    override fun articlesSectionViewOnEpisodeClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        discoverNavigation.navigateToEpisode(episodeDTO)
    }

    /**
     * The mixed section's "more" button has its own collection route. Its article and episode taps
     * below both fall back to navigateToEpisode.
     */
    override fun articlesAndEpisodesSectionViewOnMoreButtonClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        articleAndEpisodeCollectionSectionDTO: ArticleAndEpisodeCollectionSectionDTO,
    ) {
        discoverNavigation.navigateToArticleAndEpisodeCollection(articleAndEpisodeCollectionSectionDTO)
    }

    override fun articlesAndEpisodesSectionViewOnArticleClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        discoverNavigation.navigateToEpisode(episodeDTO)
    }

    override fun articlesAndEpisodesSectionViewOnEpisodeClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        discoverNavigation.navigateToEpisode(episodeDTO)
    }

    /**
     * Items in the new-observed section are formats, not episodes or podcasts, so they go to the
     * format route.
     */
    override fun newObservedViewOnClicked(
        newObservedViewHolder: NewObservedViewHolder,
        newObservedItemViewHolder: NewObservedItemViewHolder,
        formatDTO: FormatDTO,
    ) {
        discoverNavigation.navigateToFormat(formatDTO)
    }

    override fun brandSectionViewOnMoreButtonClicked(
        brandSectionViewHolder: BrandSectionViewHolder,
        brandSectionDTO: BrandSectionDTO,
    ) {
        // This call passes the whole section DTO rather than a BrandDTO, so the brand is resolved
        // from the section.
        discoverNavigation.navigateToBrand(brandSectionDTO)
    }

    override fun brandSectionViewOnEpisodeClicked(
        brandSectionViewHolder: BrandSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    ) {
        discoverNavigation.navigateToEpisode(episodeDTO)
    }

    /**
     * Implemented by the screen that owns the sections and passed in weakly. It supplies the
     * NavController for navigation and handles the three finish-playback actions this class cannot
     * handle itself.
     */
    interface Delegate {
        /**
         * Declared nullable so the host can report that it has no controller yet.
         * DiscoverNavigation then gets null through this class.
         */
        val navController: NavController?
        fun finishPlaybackViewOnPlayClicked(
            finishPlaybackViewHolder: FinishPlaybackViewHolder,
            finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
            episodeDTO: EpisodeDTO?,
            position: Int,
        )

        /**
         * The second parameter name differs from the one used in the forwarding call. Kotlin
         * passes it by position there, so only the parameter order must stay in step.
         */
        fun finishPlaybackViewOnLoginButtonClicked(
            finishPlaybackViewHolder: FinishPlaybackViewHolder,
            finishPlaybackLoginView: FinishPlaybackLogOrSubscribeForMoreViewHolder,
        )

        /**
         * Mirrors the settings callback signature exactly, including the nullable episode, so the
         * forwarding call passes its arguments unchanged.
         */
        fun finishPlaybackViewOnSettingsClicked(
            finishPlaybackViewHolder: FinishPlaybackViewHolder,
            finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
            episodeDTO: EpisodeDTO?
        )
    }
}
