/*
 * Three integer limits for finishing playback, each defaulting to 0.
 */
package pl.privozo.onetaudio.core.internal.configuration

data class FinishPlaybackConfiguration(
    val loggedUserPodcastsLimit: Int = 0,
    val notLoggedUserPodcastsLimit: Int = 0,
    val episodesOnPage: Int = 0
)
