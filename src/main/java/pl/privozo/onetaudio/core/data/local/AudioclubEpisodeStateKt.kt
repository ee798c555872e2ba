/*
 * Returns the start position for an episode: 0 when the list has no state for it or when it is a
 * fragment for this subscription status, the saved progress when it is unfinished, and otherwise
 * its full duration.
 */
@file:JvmName("AudioclubEpisodeStateKt")

package pl.privozo.onetaudio.core.data.local

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO

fun List<AudioclubEpisodeState>.getCurrentPosition(
        episodeDTO: EpisodeDTO,
        isSubscriptionActive: Boolean
): Long {
    this.firstOrNull { it.id == episodeDTO.id }?.let { episodeState ->
        return if (episodeDTO.isFragment(isSubscriptionActive)) 0L
        else if (!episodeState.fullyPlayed) episodeState.progress else episodeDTO.duration
    }
    return 0L
}
