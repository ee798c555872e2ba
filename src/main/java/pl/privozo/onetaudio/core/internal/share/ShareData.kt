/*
 * Turns an episode, a podcast or the current player item into one flat record of ids, titles,
 * image and share kind for the share flow. Each constructor sets all six fields, and only the
 * podcast form leaves the episode id and title null.
 */
package pl.privozo.onetaudio.core.internal.share

import pl.privozo.onetaudio.core.data.remote.MediaType
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.ui.PlayerItem

class ShareData {
    val podcastId: Long?
    val podcastTitle: String?
    val podcastEpisodeId: Long?
    val podcastEpisodeTitle: String?
    val shareType: ShareType
    val imageUrl: String?

    constructor(episode: EpisodeDTO) {
        podcastId = episode.podcastId
        podcastTitle = episode.podcastTitle
        podcastEpisodeId = episode.id
        podcastEpisodeTitle = episode.name
        // A missing thumbnail becomes an empty string here. The other two constructors pass the
        // source image value through unchanged.
        imageUrl = episode.thumbnail ?: ""
        shareType =
            if (episode.mediaType == MediaType.ARTICLE) {
                ShareType.ARTICLE_EPISODE
            } else {
                ShareType.PODCAST_EPISODE
            }
    }

    constructor(podcast: PodcastDetailsDTO) {
        podcastId = podcast.id
        podcastTitle = podcast.name
        podcastEpisodeId = null
        podcastEpisodeTitle = null
        imageUrl = podcast.thumbnail
        shareType = ShareType.PODCAST
    }

    constructor(playerItem: PlayerItem) {
        podcastId = playerItem.episodePodcastId
        podcastTitle = playerItem.subtitlePodcastTitle
        podcastEpisodeId = playerItem.episodeId
        podcastEpisodeTitle = playerItem.title
        imageUrl = playerItem.coverUrl
        // Only ARTICLE maps to ARTICLE_EPISODE, and every other media type is shared as a podcast
        // episode.
        shareType =
            when (playerItem.mediaType) {
                MediaType.ARTICLE -> ShareType.ARTICLE_EPISODE
                else -> ShareType.PODCAST_EPISODE
            }
    }
}
