/*
 * Declares the callbacks through which section view holders report user actions to the object that
 * implements this interface. Each callback's name gives the section kind and the action, and its
 * first argument is the section view holder that raised it, so one implementer can serve every
 * section type. More-button callbacks pair that holder with the section's DTO. Item callbacks add
 * the inner item view holder and the tapped DTO, and several also add an Int position. The
 * interface keeps no state and sets no call order, and none of its methods has a default body.
 */
package pl.privozo.onetaudio.core.ui.discover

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
 * Because no method has a default body, an implementer must override every callback, even for
 * sections it never shows; an empty body is enough.
 */
interface SectionsAdapterDelegate {
    /**
     * Brand taps arrive with the same PodcastsSectionItemViewHolder type as podcast taps below, so
     * only the method called tells a brand tap from a podcast tap in this section.
     */
    fun podcastCollectionViewOnBrandClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        brandDTO: BrandDTO,
        position: Int
    )

    /**
     * More-button callbacks carry the section DTO rather than an item, so the handler gets the
     * section itself and not any single entry from it.
     */
    fun podcastCollectionViewOnMoreButtonClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastCollectionSectionDTO: PodcastCollectionSectionDTO
    )

    fun podcastCollectionViewOnPodcastClicked(
        podcastsCollectionViewHolder: PodcastCollectionViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    )

    fun articlesSectionViewOnMoreButtonClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        articleCollectionSectionDTO: ArticleCollectionSectionDTO
    )

    /**
     * Articles are delivered as EpisodeDTO, so the DTO type cannot separate an article tap from an
     * episode tap; the item holder type, ArticlesSectionItemViewHolder here versus
     * EpisodesSectionItemViewHolder in the next callback, and the method called are what differ.
     */
    fun articlesSectionViewOnArticleClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    )

    fun articlesSectionViewOnEpisodeClicked(
        articlesSectionViewHolder: ArticlesSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    )

    fun articlesAndEpisodesSectionViewOnMoreButtonClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        articleAndEpisodeCollectionSectionDTO: ArticleAndEpisodeCollectionSectionDTO
    )

    /**
     * The mixed section follows the same pattern as the articles section above: both its article
     * and episode callbacks carry an EpisodeDTO and differ only in item holder type.
     */
    fun articlesAndEpisodesSectionViewOnArticleClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        articlesSectionItemViewHolder: ArticlesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    )

    fun articlesAndEpisodesSectionViewOnEpisodeClicked(
        articlesAndEpisodesSectionViewHolder: ArticlesAndEpisodesSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    )

    fun recommendedPodcastsViewOnMoreButtonClicked(
        recommendedPodcastsViewHolder: RecommendedPodcastsViewHolder,
        recommendedPodcastsSectionDTO: RecommendedPodcastsSectionDTO
    )

    /**
     * Every podcast-tap callback in this interface also takes a position, as do the brand tap and
     * the finish-playback play tap; other item taps do not.
     */
    fun recommendedPodcastsViewOnPodcastClicked(
        recommendedPodcastsViewHolder: RecommendedPodcastsViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    )

    fun recommendedAuthorsViewOnMoreButtonClicked(
        recommendedAuthorsViewHolder: RecommendedAuthorsViewHolder,
        recommendedAuthorsSectionDTO: RecommendedAuthorsSectionDTO
    )

    fun recommendedAuthorsViewOnAuthorClicked(
        recommendedAuthorsViewHolder: RecommendedAuthorsViewHolder,
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO
    )

    /**
     * The ranking section has only this item-tap callback, with no more-button callback, and
     * reports taps through its own RankingSectionItemViewHolder type.
     */
    fun rankingViewOnEpisodeClicked(
        rankingViewHolder: RankingViewHolder,
        rankingSectionItemViewHolder: RankingSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    )

    fun brandSectionViewOnMoreButtonClicked(
        brandSectionViewHolder: BrandSectionViewHolder,
        brandSectionDTO: BrandSectionDTO
    )

    fun brandSectionViewOnEpisodeClicked(
        brandSectionViewHolder: BrandSectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    )

    fun audioclubViewOnMoreButtonClicked(
        audioclubViewHolder: AudioclubViewHolder,
        audioclubSectionDTO: AudioclubSectionDTO
    )

    fun audioclubViewOnPodcastClicked(
        audioclubViewHolder: AudioclubViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    )

    /**
     * The finish-playback callbacks take nullable DTOs (EpisodeDTO? and
     * FinishPlaybackSectionDTO?), so implementations must handle null instead of assuming an
     * episode or section is present.
     */
    fun finishPlaybackViewOnSettingsClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?
    )

    fun finishPlaybackViewOnMoreButtonClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackSectionDTO: FinishPlaybackSectionDTO?
    )

    /**
     * Of the finish-playback item callbacks, only play carries a position; settings and episode
     * taps pass just the item holder and the nullable episode.
     */
    fun finishPlaybackViewOnPlayClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?,
        position: Int
    )

    /**
     * A swipe passes only the section holder, with no item holder or DTO, so any data the handler
     * needs has to come from that holder or from state the implementer keeps.
     */
    fun finishPlaybackViewOnSwiped(
        finishPlaybackViewHolder: FinishPlaybackViewHolder
    )

    /**
     * The login tap comes from FinishPlaybackLogOrSubscribeForMoreViewHolder, not from an item
     * holder, and carries no DTO at all.
     */
    fun finishPlaybackViewOnLoginButtonClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackLogOrSubscribeForMoreViewHolder: FinishPlaybackLogOrSubscribeForMoreViewHolder
    )

    fun finishPlaybackViewOnEpisodeClicked(
        finishPlaybackViewHolder: FinishPlaybackViewHolder,
        finishPlaybackItemViewHolder: FinishPlaybackItemViewHolder,
        episodeDTO: EpisodeDTO?
    )

    fun episodeCollectionViewOnMoreButtonClicked(
        episodeCollectionViewHolder: EpisodeCollectionViewHolder,
        episodeCollectionSectionDTO: EpisodeCollectionSectionDTO
    )

    /**
     * The trailing comma after the last parameter is allowed in Kotlin and does not change the
     * signature.
     */
    fun episodeCollectionViewOnEpisodeClicked(
        episodeCollectionViewHolder: EpisodeCollectionViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO,
    )

    fun episodesViewOnMoreButtonClicked(
        episodesView: EpisodesViewHolder,
        episodesSectionDTO: EpisodesSectionDTO
    )

    fun episodesViewOnEpisodeClicked(
        episodesView: EpisodesViewHolder,
        episodesSectionItemViewHolder: EpisodesSectionItemViewHolder,
        episodeDTO: EpisodeDTO
    )

    /**
     * This callback is named OnMoreClicked, not OnMoreButtonClicked as in the other sections, so
     * overrides must use this exact name to compile.
     */
    fun podcastsViewOnMoreClicked(
        podcastsViewHolder: PodcastsViewHolder,
        podcastSectionDTO: PodcastsSectionDTO
    )

    fun podcastsViewOnPodcastClicked(
        podcastViewHolder: PodcastsViewHolder,
        podcastSectionItemViewHolder: PodcastsSectionItemViewHolder,
        podcastDTO: PodcastDTO,
        position: Int
    )

    /**
     * Banner collections report only banner taps; this interface has no more-button callback for
     * them.
     */
    fun bannerCollectionViewOnBannerClicked(
        bannerCollectionViewHolder: BannerCollectionViewHolder,
        bannerSectionItemViewHolder: BannerSectionItemViewHolder,
        bannerDTO: BannerDTO
    )

    fun authorCollectionViewOnMoreButtonClicked(
        authorCollectionViewHolder: AuthorCollectionViewHolder,
        authorCollectionSectionDTO: AuthorCollectionSectionDTO
    )

    /**
     * Author taps from this section and from the recommended-authors section share the
     * AuthorsSectionItemViewHolder type and differ only in the section holder and the method
     * called.
     */
    fun authorCollectionViewOnAuthorClicked(
        authorCollectionViewHolder: AuthorCollectionViewHolder,
        authorsSectionItemViewHolder: AuthorsSectionItemViewHolder,
        authorDTO: AuthorDTO
    )

    /**
     * New-observed taps carry a FormatDTO instead of a podcast or episode DTO, and their item
     * holder type comes from the new_observed package rather than view_holder.
     */
    fun newObservedViewOnClicked(
        newObservedViewHolder: NewObservedViewHolder,
        newObservedItemViewHolder: NewObservedItemViewHolder,
        formatDTO: FormatDTO
    )
}
