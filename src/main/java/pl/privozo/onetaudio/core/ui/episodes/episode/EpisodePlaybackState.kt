/*
 * Sealed set of episode playback states; only Progress carries a position and a duration.
 */
package pl.privozo.onetaudio.core.ui.episodes.episode

sealed class EpisodePlaybackState {

    object IsFullyPlayed : EpisodePlaybackState()

    object IsPlaying : EpisodePlaybackState()

    data class Progress(val currentPosition: Long, val duration: Long) : EpisodePlaybackState()

    object isFragment : EpisodePlaybackState()

}
