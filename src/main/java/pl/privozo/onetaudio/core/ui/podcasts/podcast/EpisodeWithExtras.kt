package pl.privozo.onetaudio.core.ui.podcasts.podcast

import pl.privozo.onetaudio.core.data.local.AudioclubEpisodeState
import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO

/**
 * An episode from the API together with its local extras: its download row, whether it is in My
 * Episodes and in the player queue, and its stored play state. Any of the rows may be missing.
 */
data class EpisodeWithExtras(
    val episodeDTO: EpisodeDTO,
    val downloadedEpisode: DownloadedEpisode?,
    val inMyEpisodes: Boolean,
    val inPlayerQueue: Boolean,
    val episodeState: AudioclubEpisodeState?,
)
