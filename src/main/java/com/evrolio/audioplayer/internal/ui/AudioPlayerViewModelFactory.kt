/*
 * Creates AudioPlayerViewModel for a ViewModelProvider, injecting the timer and playback speed
 * preferences, the repository and the download actions listener held by the factory. Each create
 * call builds a new view model that shares those same dependency instances.
 */
package com.evrolio.audioplayer.internal.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.evrolio.audioplayer.external.configuration.EvroLioAudioPlayerDownloadActionsListener
import com.evrolio.audioplayer.internal.data.AudioPlayerRepository
import com.evrolio.audioplayer.internal.ui.playback_speed.PlaybackSpeedSharedPreferences
import com.evrolio.audioplayer.internal.ui.timer.TimerSharedPreferences

internal class AudioPlayerViewModelFactory(
    private val timerSharedPreferences: TimerSharedPreferences,
    private val playbackSpeedSharedPreferences: PlaybackSpeedSharedPreferences,
    private val repository: AudioPlayerRepository,
    private val downloadActionsListener: EvroLioAudioPlayerDownloadActionsListener
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check passes for AudioPlayerViewModel and for any supertype of it, such as
        // ViewModel. Any other class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(AudioPlayerViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // The cast cannot be checked because T is erased. The test above ensures that T is
        // AudioPlayerViewModel or one of its supertypes.
        @Suppress("UNCHECKED_CAST")
        return AudioPlayerViewModel(
            timerSharedPreferences,
            playbackSpeedSharedPreferences,
            repository,
            downloadActionsListener
        ) as T
    }
}
