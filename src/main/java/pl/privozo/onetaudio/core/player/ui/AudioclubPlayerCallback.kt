/*
 * Playback event hooks for an AudioData item; empty defaults let implementers override only the
 * events they need.
 */
package pl.privozo.onetaudio.core.player.ui

import pl.privozo.onetaudio.core.player.AudioData

interface AudioclubPlayerCallback {
    fun onPlay(data: AudioData) {}

    fun onPlayAgain(data: AudioData) {}

    fun onPause(data: AudioData) {}

    fun onStopped(data: AudioData) {}

    fun onProgressChanged(data: AudioData) {}
}
