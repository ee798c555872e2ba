package pl.privozo.onetaudio.core.ui.podcasts.podcast

import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO

/**
 * An episode with its download row, its my-episodes and player-queue membership and its play state.
 */
data class EpisodeWithExtras(
    val episodeDTO: EpisodeDTO,
    val downloadedEpisode: DownloadedEpisode?,
    val inMyEpisodes: Boolean,
    val inPlayerQueue: Boolean,
    val episodeState: AudioclubEpisodeState?
)
