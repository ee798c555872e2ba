/*
 * Extension functions that drive playback through a MusicServiceConnection. Custom actions go out
 * through sendCommand with a name and an optional Bundle. Standard controls go through the
 * transport controls of the connection's media controller. Each standard command carries a label
 * that is used only in the error log.
 */
package pl.privozo.onetaudio.core.player.uamp.media

import android.support.v4.media.session.MediaControllerCompat
import android.util.Log

import pl.privozo.onetaudio.core.player.uamp.common.MusicServiceConnection

import q0.bundleOf

/** COMMANDS ↓ */

object MusicServiceCommands {
    private fun imposibru(target: String, command: String) {
        Log.e("MusicServiceCommands", "Impossibru! $target is null, can't perform $command on player!")
    }

    /**
     * Runs block on the controller's transport controls. When mediaController is null, the command
     * is dropped and an error naming it is logged instead.
     */
    private fun MusicServiceConnection.performPlayerAction(commandName: String, block: (MediaControllerCompat.TransportControls) -> Unit) =
            mediaController?.let {
                block(it.transportControls) ?: imposibru("TransportControls", commandName)
            } ?: imposibru("MediaControllerCompat", commandName)

    // Send custom commands
    fun MusicServiceConnection.changeSpeedTo(value: Float) =
            sendCommand("change_playback_speed", bundleOf("playback_speed" to value))

    fun MusicServiceConnection.turnOff() = sendCommand("turn_off", null)

    // Send playback commands
    fun MusicServiceConnection.pause() = performPlayerAction("PAUSE") { it.pause() }
    fun MusicServiceConnection.play() = performPlayerAction("PLAY") { it.play() }
    /**
     * Passes null extras, and prepareFromMediaId below does the same.
     */
    fun MusicServiceConnection.playFromMediaId(id: String) = performPlayerAction("PLAY FROM MEDIA ID") { it.playFromMediaId(id, null) }
    fun MusicServiceConnection.prepareFromMediaId(mediaId: String) = performPlayerAction("PREPARE FROM MEDIA ID") { it.prepareFromMediaId(mediaId, null) }
    fun MusicServiceConnection.seekTo(position: Long) = performPlayerAction("SEEK TO") { it.seekTo(position) }
    fun MusicServiceConnection.stop() = performPlayerAction("STOP") { it.stop() }
}
