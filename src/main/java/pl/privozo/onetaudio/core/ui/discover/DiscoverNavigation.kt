/*
 * Turns taps on discover-screen items into navigation actions: each public method picks a
 * destination action and filter type, packs the arguments into a Bundle under fixed keys, and
 * passes them to the private navigate helper. List routes share the keys "filter_type",
 * "filter_id" and "filter_title", while detail routes pass one DTO under "brand", "episode" or
 * "podcast". The NavController is looked up through a weakly held delegate on every call, so a
 * call made after the delegate is collected, or while it has no controller, does nothing.
 */
package pl.privozo.onetaudio.core.ui.discover

import android.os.Bundle

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

import java.lang.ref.WeakReference

import pl.privozo.onetaudio.core.R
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
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastCollectionSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastsSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RecommendedAuthorsSectionDTO
import pl.privozo.onetaudio.core.data.remote.dto.RecommendedPodcastsSectionDTO
import pl.privozo.onetaudio.core.ui.FilterType
import pl.privozo.onetaudio.core.utils.safeNavigate

import androidx.navigation.NavController

import androidx.core.os.bundleOf

class DiscoverNavigation (private val delegate: WeakReference<Delegate>) {

    /**
     * Implemented by the host that owns the NavController; returning null from navController turns
     * every navigation call into a no-op.
     */
    interface Delegate {
        val navController: NavController?
    }

    fun navigateToArticleAndEpisodeCollection(articleAndEpisodeCollectionSectionDTO: ArticleAndEpisodeCollectionSectionDTO) {
        navigateToEpisodes(
            FilterType.collectionArticlesAndEpisodes,
            articleAndEpisodeCollectionSectionDTO.collection.id,
            articleAndEpisodeCollectionSectionDTO.title,
        )
    }

    fun navigateToArticleCollection(articleCollectionSectionDTO: ArticleCollectionSectionDTO) {
        navigateToEpisodes(
            FilterType.collectionArticles,
            articleCollectionSectionDTO.collection.id,
            articleCollectionSectionDTO.title,
        )
    }

    /**
     * Audio club sections carry no id, so "filter_id" goes into the bundle with a null value.
     */
    fun navigateToAudioClubPodcasts(audioClubSectionDTO: AudioclubSectionDTO) {
        navigateToRecommendedPodcasts(
            FilterType.audioclub,
            title = audioClubSectionDTO.title,
        )
    }

    /**
     * An author opens the podcasts list filtered by that author, not the authors list, with the
     * author's id and name as filter id and title.
     */
    fun navigateToAuthor(authorDTO: AuthorDTO) {
        navigateToRecommendedPodcasts(FilterType.author, authorDTO.id, authorDTO.name)
    }

    fun navigateToAuthorCollection(authorCollectionSectionDTO: AuthorCollectionSectionDTO) {
        navigateToAuthors(
            FilterType.collection,
            authorCollectionSectionDTO.collection.id,
            authorCollectionSectionDTO.title,
        )
    }

    /**
     * Banners reuse the episode route by converting to an EpisodeDTO first, so the destination
     * receives the same "episode" argument as for a regular episode.
     */
    fun navigateToBanner(bannerDTO: BannerDTO) {
        navigateToEpisode(bannerDTO.toEpisodeDTO())
    }

    fun navigateToBrand(brandSectionDTO: BrandSectionDTO) {
        navigateToBrand(brandSectionDTO.brand)
    }

    /**
     * The expression-bodied routes return whatever navigate returns, which is null when no
     * controller can be reached.
     */
    fun navigateToBrand(brandDTO: BrandDTO) =
        navigate(bundleOf(Pair("brand", brandDTO)), R.id.navigation_from_discover_to_brand)

    /**
     * Same "episode" key as navigateToEpisode but a different action id, so the two are not
     * interchangeable.
     */
    fun navigateFromBrandToEpisode(episodeDTO: EpisodeDTO) =
        navigate(bundleOf(Pair("episode", episodeDTO)), R.id.navigation_from_brand_to_episode)

    fun navigateToEpisode(episodeDTO: EpisodeDTO) =
        navigate(bundleOf(Pair("episode", episodeDTO)), R.id.navigation_from_discover_to_episode)

    /**
     * A non-empty specialType takes precedence: a section with specialType set and a collection
     * goes to the special route and ignores the collection.
     */
    fun navigateToEpisodeCollection(episodeCollectionSectionDTO: EpisodeCollectionSectionDTO) {
        val specialType = episodeCollectionSectionDTO.specialType
        if (!specialType.isNullOrEmpty()) {
            navigateToEpisodesSpecial(specialType, episodeCollectionSectionDTO.title)
        } else if (episodeCollectionSectionDTO.collection != null) {
            navigateToEpisodes(
                FilterType.collection,
                episodeCollectionSectionDTO.collection.id,
                episodeCollectionSectionDTO.title,
            )
        }
    }

    fun navigateToEpisodes(episodesSectionDTO: EpisodesSectionDTO) {
        navigateToEpisodes(FilterType.category, episodesSectionDTO.category.id, episodesSectionDTO.title)
    }

    /**
     * The special route sends only "filter_special" and "filter_title", with no "filter_type" or
     * "filter_id", to the same episodes destination used by collection and category sections.
     */
    private fun navigateToEpisodesSpecial(path: String, title: String) =
        navigate(bundleOf(Pair("filter_special", path), Pair("filter_title", title)), R.id.navigation_from_discover_to_episodes)

    /**
     * Only PodcastDTO and BrandDTO are routed; any other FormatDTO subtype only logs a UI warning
     * and does not navigate.
     */
    fun navigateToFormat(formatDTO: FormatDTO) {
        when (formatDTO) {
            is PodcastDTO -> navigateToPodcast(formatDTO)
            is BrandDTO -> navigateToBrand(formatDTO)
            else -> RingLogger.warning("Unable to navigate to proper fragment, unknown type FormatDTO", RingLogCategory.UI)
        }
    }

    /**
     * The destination is reached with an empty bundle, so it gets no filter arguments.
     */
    fun navigateToNotFinishedEpisodes() =
        navigate(bundleOf(), R.id.navigation_from_discover_to_not_finished_episodes)

    fun navigateToPodcast(podcastDTO: PodcastDTO) =
        navigate(bundleOf(Pair("podcast", podcastDTO)), R.id.navigation_from_discover_to_podcast)

    fun navigateToPodcastCollection(podcastCollectionSectionDTO: PodcastCollectionSectionDTO) {
        navigateToRecommendedPodcasts(
            FilterType.collection,
            podcastCollectionSectionDTO.collection.id,
            podcastCollectionSectionDTO.title,
        )
    }

    fun navigateToPodcasts(podcastsSectionDTO: PodcastsSectionDTO) {
        navigateToRecommendedPodcasts(FilterType.category, podcastsSectionDTO.category.id, podcastsSectionDTO.title)
    }

    fun navigateToRecommendedAuthors(recommendedAuthorsSectionDTO: RecommendedAuthorsSectionDTO) {
        navigateToAuthors(FilterType.recommended, filterTitleExtra = recommendedAuthorsSectionDTO.title)
    }

    fun navigateToRecommendedPodcasts(recommendedPodcastsSectionDTO: RecommendedPodcastsSectionDTO) {
        navigateToRecommendedPodcasts(FilterType.recommended, title = recommendedPodcastsSectionDTO.title)
    }

    /**
     * A null filterIdExtra still puts the "filter_id" key into the bundle, with a null value, so
     * the destination must handle a present-but-null id.
     */
    private fun navigateToAuthors(filterType: Int, filterIdExtra: Long? = null, filterTitleExtra: String) =
        navigate(
            bundleOf(
                Pair("filter_type", filterType),
                Pair("filter_id", filterIdExtra),
                Pair("filter_title", filterTitleExtra),
            ),
            R.id.navigation_from_discover_to_authors,
        )

    /**
     * Unlike the authors and podcasts helpers, the id here is a non-null Long, so every episodes
     * list route except the special one carries a real id.
     */
    private fun navigateToEpisodes(filterType: Int, filterIdExtra: Long, filterTitleExtra: String) =
        navigate(
            bundleOf(
                Pair("filter_type", filterType),
                Pair("filter_id", filterIdExtra),
                Pair("filter_title", filterTitleExtra),
            ),
            R.id.navigation_from_discover_to_episodes,
        )

    private fun navigateToRecommendedPodcasts(filterType: Int, filterIdExtra: Long? = null, title: String) =
        navigate(
            bundleOf(
                Pair("filter_type", filterType),
                Pair("filter_id", filterIdExtra),
                Pair("filter_title", title),
            ),
            R.id.navigation_from_discover_to_podcasts,
        )

    /**
     * Both the delegate and its controller are read at call time; if either is null, safeNavigate
     * is skipped and the result is null.
     */
    private fun navigate(bundle: Bundle, destinationId: Int) =
        delegate.get()?.navController?.let { navController ->
            navController.safeNavigate(destinationId, bundle)
        }
}
