/*
 * Bundles a downloaded episode with its my-episodes, queue and playback-state flags, so one list
 * row can render from it.
 */
package pl.privozo.onetaudio.core.ui.library

import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.ui.episodes.episode.EpisodePlaybackState

data class DownloadedEpisodeWithExtras (
    val downloadedEpisode: DownloadedEpisode,
    val inMyEpisodes: Boolean,
    val inPlayerQueue: Boolean,
    val episodePlaybackState: EpisodePlaybackState
)
