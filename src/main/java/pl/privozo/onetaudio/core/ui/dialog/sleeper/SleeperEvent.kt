package pl.privozo.onetaudio.core.ui.dialog.sleeper

/**
 * Represents possible types of sleeper events
 */
sealed class SleeperEvent
