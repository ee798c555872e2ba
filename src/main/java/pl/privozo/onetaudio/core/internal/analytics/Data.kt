/*
 * Maps player AudioData and UI PlayerItem into PodcastData for analytics; a PlayerItem gives its
 * episodeId as podcastId.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.player.AudioData
import pl.privozo.onetaudio.core.ui.PlayerItem

internal fun AudioData.toPodcastData(): PodcastData =
    PodcastData(
        podcastId = id,
        podcastTitle = title,
    )

internal fun PlayerItem.toPodcastData(): PodcastData =
    PodcastData(
        podcastId = episodeId,
        podcastTitle = title,
    )
