/*
 * Callback contract with two methods: one takes user-triggered player events, the other playback
 * state updates.
 */
package com.evrolio.audioplayer.internal

import com.evrolio.audioplayer.external.model.EvroLioAudioPlaybackState
import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerUserEvent

interface EvroLioAudioPlayerEventListener {
    fun onPlayerUserEvent(event: EvroLioAudioPlayerUserEvent)
    fun onPlaybackState(state: EvroLioAudioPlaybackState)
}
