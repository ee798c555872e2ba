package pl.privozo.onetaudio.core.ui.dialog.sleeper

/**
 * Event sent when sleeper mode has started.
 */
internal object SleeperOn : SleeperEvent()
