/*
 * Reports user actions such as screen views, tab and menu taps, link taps and home-page section
 * taps as named analytics events. Every method is a default interface method that passes an event
 * name and an optional parameter block to Analytics.log, so an implementing class gets them
 * without overriding anything. The public hpSectionTapped overloads each turn one kind of section
 * item into the fields of the same HP_SECTION_TAP event. They shift zero-based indexes to
 * one-based positions, then delegate to one private method that writes every field.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.data.remote.FormatType
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.BannerDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.SectionWithContentDTO
import pl.privozo.onetaudio.core.internal.analytics.data.EventItemId
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEventData
import pl.privozo.onetaudio.core.internal.analytics.data.authorId
import pl.privozo.onetaudio.core.internal.analytics.data.authorName
import pl.privozo.onetaudio.core.internal.analytics.data.contentItemId
import pl.privozo.onetaudio.core.internal.analytics.data.contentItemTitle
import pl.privozo.onetaudio.core.internal.analytics.data.contentSeriesId
import pl.privozo.onetaudio.core.internal.analytics.data.contentSeriesTitle
import pl.privozo.onetaudio.core.internal.analytics.data.episode
import pl.privozo.onetaudio.core.internal.analytics.data.mediaType
import pl.privozo.onetaudio.core.internal.analytics.data.podcast
import pl.privozo.onetaudio.core.internal.analytics.data.position
import pl.privozo.onetaudio.core.internal.analytics.data.sectionName
import pl.privozo.onetaudio.core.internal.analytics.data.sectionPosition
import pl.privozo.onetaudio.core.internal.analytics.data.sectionType

interface ActionsAnalytics {
    fun contentScreenPresented() = Analytics.log("CONTENT_SCREEN_PRESENTED")

    /**
     * ITEM_ID holds the name of the given id, the same key used for profile menu taps, so the two
     * events differ only in their event name.
     */
    fun tabBarItemTapped(id: EventItemId) = Analytics.log("TAB_BAR_ITEM_TAPPED") {
        param("ITEM_ID", id.name)
    }

    fun profileMenuItemTapped(id: EventItemId) = Analytics.log("PROFILE_MENU_ITEM_TAPPED") {
        param("ITEM_ID", id.name)
    }

    fun myEpisodesScreenPresented() = Analytics.log("MY_EPISODES_SCREEN_PRESENTED")

    fun radioBannerTapped() = Analytics.log("RADIO_BANNER_TAPPED")

    /**
     * Both linkTapped overloads log LINK_TAPPED with the URL; this one adds the episode's fields
     * and the next one the podcast's, so the event carries whichever context the link was tapped
     * in.
     */
    fun linkTapped(url: String, episode: PodcastEpisodeEventData) =
        Analytics.log("LINK_TAPPED") {
            param("URL", url)
            episode(episode)
        }

    fun linkTapped(url: String, podcast: PodcastEventData) = Analytics.log("LINK_TAPPED") {
        param("URL", url)
        podcast(podcast)
    }

    // Positions are reported 1-based.
    fun hpSectionTapped(position: Int, section: SectionWithContentDTO<AuthorDTO>?, authorDTO: AuthorDTO) {
        // A null section logs nothing. Example: position 2 and an author at index 0 of
        // section.content give sectionPosition 3 and position 1; an author that indexOf (which
        // compares with equals) cannot find gives -1 + 1 = 0.
        section?.let {
            hpSectionTapped(
                sectionPosition = (position + 1).toLong(),
                sectionName = section.name,
                sectionType = section.content_type,
                position = (section.content.indexOf(authorDTO) + 1).toLong(),
                authorName = authorDTO.name,
                authorId = authorDTO.id
            )
        }
    }

    fun hpSectionTapped(position: Int, section: SectionWithContentDTO<FormatDTO>?, formatDTO: FormatDTO) {
        section?.let {
            // Formats fill the author name and id fields, not the content series fields, so format
            // taps and author taps report the same parameters.
            hpSectionTapped(
                sectionPosition = (position + 1).toLong(),
                sectionName = section.name,
                sectionType = section.content_type,
                position = (section.content.indexOf(formatDTO) + 1).toLong(),
                authorName = formatDTO.name,
                authorId = formatDTO.id
            )
        }
    }

    fun hpSectionTapped(position: Int, section: SectionWithContentDTO<PodcastDTO>?, podcastDTO: PodcastDTO) {
        section?.let {
            // The media type is always FormatType.PODCAST's value here, not read from the item.
            hpSectionTapped(
                sectionPosition = (position + 1).toLong(),
                sectionName = section.name,
                sectionType = section.content_type,
                position = (section.content.indexOf(podcastDTO) + 1).toLong(),
                contentSeriesId = podcastDTO.id,
                contentSeriesTitle = podcastDTO.name,
                mediaType = FormatType.PODCAST.value
            )
        }
    }

    fun hpSectionTapped(position: Int, section: SectionWithContentDTO<BannerDTO>?, bannerDTO: BannerDTO) {
        section?.let {
            // The series comes from the banner's podcast and falls back to its brand when the
            // podcast or that field is null; the media type is null if getMediaType() or
            // toFormatType() returns null.
            hpSectionTapped(
                sectionPosition = (position + 1).toLong(),
                sectionName = section.name,
                sectionType = section.content_type,
                position = (section.content.indexOf(bannerDTO) + 1).toLong(),
                contentSeriesId = bannerDTO.podcast?.id ?: bannerDTO.brand?.id,
                contentSeriesTitle = bannerDTO.podcast?.name ?: bannerDTO.brand?.name,
                contentItemId = bannerDTO.id,
                contentItemTitle = bannerDTO.name,
                mediaType = bannerDTO.getMediaType()?.toFormatType()?.value
            )
        }
    }

    fun hpSectionTapped(position: Int, section: SectionWithContentDTO<EpisodeDTO>?, episodeDTO: EpisodeDTO) {
        section?.let {
            // Episodes fill both levels: the series id and title from the episode's podcast
            // fields, and the item id and title from the episode itself.
            hpSectionTapped(
                sectionPosition = (position + 1).toLong(),
                sectionName = section.name,
                sectionType = section.content_type,
                position = (section.content.indexOf(episodeDTO) + 1).toLong(),
                contentSeriesId = episodeDTO.podcastId,
                contentSeriesTitle = episodeDTO.podcastTitle,
                contentItemId = episodeDTO.id,
                contentItemTitle = episodeDTO.name,
                mediaType = episodeDTO.mediaType?.toFormatType()?.value
            )
        }
    }

    /**
     * Each optional field defaults to null, so every overload passes only the fields that apply to
     * its item type, and the rest reach their setters as null.
     */
    private fun hpSectionTapped(
        sectionPosition: Long,
        sectionName: String?,
        sectionType: String?,
        position: Long,
        contentSeriesId: Long? = null,
        contentSeriesTitle: String? = null,
        contentItemId: Long? = null,
        contentItemTitle: String? = null,
        mediaType: String? = null,
        authorName: String? = null,
        authorId: Long? = null,
    ) = Analytics.log("HP_SECTION_TAP") {
        // All eleven setters run on every tap in this fixed order; what each does with a null
        // value is left to those extension functions.
        sectionPosition(sectionPosition)
        sectionName(sectionName)
        sectionType(sectionType)
        position(position)
        contentSeriesId(contentSeriesId)
        contentSeriesTitle(contentSeriesTitle)
        contentItemId(contentItemId)
        contentItemTitle(contentItemTitle)
        mediaType(mediaType)
        authorName(authorName)
        authorId(authorId)
    }
}
