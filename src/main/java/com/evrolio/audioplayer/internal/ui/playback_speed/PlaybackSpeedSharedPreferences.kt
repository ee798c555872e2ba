/*
 * Stores the chosen playback speed as a float in a private SharedPreferences file. When nothing
 * has been stored, it returns the configured default picker value.
 */
package com.evrolio.audioplayer.internal.ui.playback_speed

import android.content.Context
import android.content.SharedPreferences

import com.evrolio.audioplayer.external.configuration.baseConfiguration

internal class PlaybackSpeedSharedPreferences(private val context: Context) {
    /**
     * Looked up again on every access; Android hands back the same cached instance for a given
     * file name.
     */
    private val sharedPreferences: SharedPreferences
        get() = this.context.getSharedPreferences("ring_publishing_audio_player_shared_prefs", Context.MODE_PRIVATE)

    fun setPlaybackSpeed(playbackSpeed: Float) {
        // apply() writes asynchronously and reports no failure.
        this.sharedPreferences.edit().putFloat("playback_speed_value", playbackSpeed).apply()
    }

    fun getPlaybackSpeed(): Float {
        return this.sharedPreferences.getFloat("playback_speed_value", baseConfiguration.playbackSpeed.defaultPickerValue)
    }
}
