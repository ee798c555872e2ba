/*
 * Stores the sleep-timer picker selection as one integer in private app preferences. Until a value
 * is written, reads return the default from the configuration.
 */
package com.evrolio.audioplayer.internal.ui.timer

import android.content.Context
import com.evrolio.audioplayer.external.configuration.baseConfiguration

internal class TimerSharedPreferences(private val context: Context) {

    private val sharedPreferences
        get() = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE)

    val timerPickerValue: Int
        get() = sharedPreferences.getInt(PICKER_VALUE_KEY, baseConfiguration.sleepTimer.defaultPickerValue)

    /**
     * apply() writes to disk in the background, so a read made right afterwards already sees the
     * new value.
     */
    fun setTimerPickerIndex(position: Int) = sharedPreferences.edit()
        .putInt(PICKER_VALUE_KEY, position)
        .apply()

    private companion object {
        const val SHARED_PREFS_NAME = "ring_publishing_audio_player_shared_prefs"
        const val PICKER_VALUE_KEY = "timer_picker_value"
    }
}
