/*
 * Holds everything the episode details screen renders, as one data class snapshot.
 */
package pl.privozo.onetaudio.core.ui.episodes.episode

import java.util.Date

import pl.privozo.onetaudio.core.data.local.DownloadedEpisode
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDetailsDTO

/**
 * episodeDetails is the only var. Private properties such as isPreview and inPlayerQueue still
 * take part in equals, hashCode and copy.
 */
data class EpisodeState(
    var episodeDetails: EpisodeDetailsDTO? = null,
    val title: String,
    val subtitle: String,
    val description: String,
    val name: String,
    val shortDescription: String,
    val publishedAt: Date,
    val showMoreEpisodesButton: Boolean,
    val authors: List<AuthorDTO>,
    val thumbnailUrl: String,
    private val isPreview: Boolean,
    val isDownloadButtonVisible: Boolean,
    val isQueueButtonVisible: Boolean,
    val isSettingsButtonVisible: Boolean,
    val playbackState: EpisodePlaybackState,
    val downloadedEpisode: DownloadedEpisode?,
    val inMyEpisodes: Boolean,
    private val inPlayerQueue: Boolean
)
