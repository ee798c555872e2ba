/*
 * Turns a media-button Intent into calls on a Player. It returns true when the key was consumed
 * and false when other handlers should get it. Only ACTION_DOWN events act, so each press runs one
 * command.
 */
package pl.privozo.onetaudio.core.player.uamp.media

import android.content.Intent
import android.view.KeyEvent

import com.google.android.exoplayer2.Player

class ButtonEventHandler {

    private fun playPause(player: Player) =
        player.run {
            // Checks playWhenReady rather than audible output, so a player that is buffering but
            // set to play gets paused.
            if (playWhenReady) {
                pause()
            } else {
                play()
            }
        }

    fun onMediaButtonEvent(player: Player, mediaButtonEvent: Intent): Boolean {
        val keyEvent = mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return false
        // Key-up and other actions are claimed but ignored, so a press is not acted on twice.
        if (keyEvent.action != KeyEvent.ACTION_DOWN) return true
        when (keyEvent.keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> playPause(player)
            KeyEvent.KEYCODE_MEDIA_PLAY -> player.play()
            KeyEvent.KEYCODE_MEDIA_PAUSE -> player.pause()
            KeyEvent.KEYCODE_MEDIA_NEXT -> player.seekToNextMediaItem()
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> player.seekToPreviousMediaItem()
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD, KeyEvent.KEYCODE_MEDIA_STEP_FORWARD -> player.seekForward()
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD, KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD -> player.seekBack()
            else -> return false
        }
        return true
    }
}
