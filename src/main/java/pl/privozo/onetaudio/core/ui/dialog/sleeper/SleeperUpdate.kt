package pl.privozo.onetaudio.core.ui.dialog.sleeper

/**
 * Event sent on each sleeper timer tick.
 */
internal class SleeperUpdate(val remaining: Long) : SleeperEvent()
