/*
 * On each content change delivered on the main looper, reads the music stream's current and
 * maximum volume. It passes their ratio to the callback and then logs it.
 */
package com.evrolio.audioplayer.internal.service

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import com.evrolio.logger.RingLogger

internal class VolumeObserver(
    context: Context,
    private val onVolumeChange: (Double) -> Unit
) : ContentObserver(Handler(Looper.getMainLooper())) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Changes caused by this observer itself are not delivered to it.
     */
    override fun deliverSelfNotifications(): Boolean {
        return false
    }

    override fun onChange(selfChange: Boolean) {
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The ratio runs from 0.0 to 1.0; for example, 7 of 15 steps gives about 0.467.
        val volume = currentVolume.toDouble() / maxVolume
        onVolumeChange(volume)
        RingLogger.debug("Volume changed to: $volume")
    }
}
