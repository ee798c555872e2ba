/*
 * Splits episode lists by playback state, read from each episode's optional state record.
 */
@file:JvmName("MyEpisodesFilterTypeKt")

package pl.privozo.onetaudio.core.ui.library

import pl.privozo.onetaudio.core.ui.podcasts.podcast.EpisodeWithExtras

/**
 * Keeps episodes not marked fully played whose progress is above zero; a missing state or progress
 * counts as zero, so it is excluded.
 */
val List<EpisodeWithExtras>.inProgressEpisodes
    get() = filter { it.episodeState?.fullyPlayed != true && (it.episodeState?.progress ?: 0L) > 0L }

/**
 * Keeps episodes with no state at all, or explicitly not fully played with progress exactly 0; a
 * fully played episode lands in neither list.
 */
val List<EpisodeWithExtras>.unplayedEpisodes
    get() =
        filter {
            (it.episodeState?.fullyPlayed == false && it.episodeState?.progress == 0L) || it.episodeState == null
        }
