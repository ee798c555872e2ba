package pl.privozo.onetaudio.core.ui.dialog.sleeper

/**
 * Event sent when the sleeper pauses audio playback, either after the timer ends
 * or at the end of the episode.
 */
internal object EpisodePause : SleeperEvent()
