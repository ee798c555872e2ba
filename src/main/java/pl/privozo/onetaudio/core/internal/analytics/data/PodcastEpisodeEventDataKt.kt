/*
 * Converts episode-like sources (remote episodes, banners, player items, downloaded episodes) into
 * PodcastEpisodeEventData and writes that data into analytics Parameters. Only player items fill
 * the url, premium and radio flags. Remote episodes and player items also get a publication id,
 * which for radio comes from the configured radios matched by stream URL. Parameters.episode
 * always sends titles and format but skips series and item ids for radio.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.FormatType
import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.data.remote.toFormatType
import pl.privozo.onetaudio.core.data.remote.dto.BannerDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.internal.analytics.Parameters
import pl.privozo.onetaudio.core.ui.PlayerItem

internal fun EpisodeDTO.toPodcastEpisodeData() =
    PodcastEpisodeEventData(
        podcastId = podcastId,
        podcastTitle = podcastTitle.orEmpty(),
        episodeId = id,
        episodeTitle = name,
        formatType = mediaType?.toFormatType(),
        publicationId = "escola-$id"
    )

internal fun BannerDTO.toPodcastEpisodeData(): PodcastEpisodeEventData {
    // Podcast wins over brand for both id and name; with neither present, the id is null and the
    // name is empty.
    val podcastId: Long? = podcast?.id ?: brand?.id
    val podcastName: String = podcast?.name ?: brand?.name ?: ""

    // Episode banners count as podcast format and article banners as brand; any other media type
    // leaves the format null.
    val type = when (getMediaType()) {
        MediaType.EPISODE -> FormatType.PODCAST
        MediaType.ARTICLE -> FormatType.BRAND
        MediaType.RADIO -> FormatType.RADIO
        else -> null
    }

    return PodcastEpisodeEventData(
        podcastId = podcastId,
        podcastTitle = podcastName,
        episodeId = id,
        episodeTitle = name,
        formatType = type
    )
}

internal fun PlayerItem.toPodcastEpisodeData() = PodcastEpisodeEventData(
    podcastId = episodePodcastId,
    podcastTitle = subtitlePodcastTitle.orEmpty(),
    episodeId = episodeId,
    episodeTitle = title,
    formatType = formatType.toFormatType(),
    url = audioUrl,
    isPremiumRequired = premiumRequired,
    isRadio = isRadio,
    publicationId = buildPublicationId(this)
)

internal fun DownloadedEpisode.toPodcastEpisodeData() =
    PodcastEpisodeEventData(
        podcastId = podcastId,
        podcastTitle = podcastName,
        episodeId = episodeId,
        episodeTitle = episodeName,
        formatType = formatType.toFormatType()
    )

// Radio streams are matched against the configured radios by their stream URL.
private fun buildPublicationId(playerItem: PlayerItem): String? = if (playerItem.isRadio == true) {
    // A stream URL that matches no configured radio gives a null id; a null or false isRadio takes
    // the episode branch, so episodeId 42 gives escola-42.
    Config.radioConfiguration.radios
        .firstOrNull { radio -> radio.streamUrl == playerItem.audioUrl }
        ?.publicationId
} else {
    "escola-${playerItem.episodeId}"
}

internal fun Parameters.episode(data: PodcastEpisodeEventData) {
    contentItemTitle(data.episodeTitle)
    contentSeriesTitle(data.podcastTitle)
    mediaType(data.formatType?.value)

    // A null format is not radio, so both ids are still sent.
    if (data.formatType != FormatType.RADIO) {
        contentSeriesId(data.podcastId)
        contentItemId(data.episodeId)
    }
}
