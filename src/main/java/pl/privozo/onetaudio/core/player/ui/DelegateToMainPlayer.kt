/*
 * Callbacks a player screen forwards to the main player: a playing-state query, a play-immediately
 * flag, and the seek, transport, share, settings, sleeper and speed actions.
 */
package pl.privozo.onetaudio.core.player.ui

interface DelegateToMainPlayer {

    val shouldPlayImmediately: Boolean
    fun isPlaying(): Boolean

    fun onStartChangingPosition(currentPosition: Long)
    fun onStopChangingPosition(currentPosition: Long)
    fun onPlayClicked()

    fun onForwardClicked()

    fun onBackwardClicked()

    fun onShareClicked()

    fun onSettingsClicked()

    fun onSleeperButtonClicked()

    fun onPlaybackSpeedButtonClicked()
}
