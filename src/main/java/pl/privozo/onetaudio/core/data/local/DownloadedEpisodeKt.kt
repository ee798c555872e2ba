/*
 * Builds analytics event data from a downloaded-episode row, copying ids and titles and converting
 * the stored formatType string with toFormatType.
 */
@file:JvmName("DownloadedEpisodeKt")

package pl.privozo.onetaudio.core.data.local

import pl.privozo.onetaudio.core.data.remote.toFormatType
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData

fun DownloadedEpisode.toPodcastEpisodeData() = PodcastEpisodeEventData(
    podcastId = podcastId,
    podcastTitle = podcastName,
    episodeId = episodeId,
    episodeTitle = episodeName,
    formatType = formatType.toFormatType()
)
