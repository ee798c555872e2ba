package pl.privozo.onetaudio.core.ui.dialog.sleeper

/**
 * Event sent when the sleeper timer is turned off.
 */
object SleeperOff : SleeperEvent()
