/*
 * Converts brand and podcast DTOs into PodcastEventData, copying id, name and type unchanged.
 * Parameters.podcast then writes that data as series id, series title and media type.
 */
package pl.privozo.onetaudio.core.internal.analytics.data

import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.internal.analytics.Parameters

internal fun BrandDTO.toPodcastData() =
    PodcastEventData(
        podcastId = id,
        podcastTitle = name,
        mediaType = type
    )

internal fun PodcastDTO.toPodcastData() =
    PodcastEventData(
        podcastId = id,
        podcastTitle = name,
        mediaType = type
    )

internal fun Parameters.podcast(data: PodcastEventData) {
    contentSeriesId(data.podcastId)
    contentSeriesTitle(data.podcastTitle)
    mediaType(data.mediaType)
}
