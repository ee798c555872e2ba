/*
 * Defines the playback states the audio player can report, each a separate implementation carrying
 * the data for one kind of update, from ready, playing and progress through metadata and end, to
 * an error wrapping a MediaStateError.
 */
package com.evrolio.audioplayer.external.model

import com.evrolio.audioplayer.internal.service.MediaStateError

interface EvroLioAudioPlaybackState {
    data class Ready(val item: EvroLioAudioPlayerItem?, val wasInQueue: Boolean) : EvroLioAudioPlaybackState
    data class Playing(val id: String, val progress: Long, val isPlaying: Boolean) : EvroLioAudioPlaybackState
    data class Progress(val id: String?, val progress: Long, val duration: Long, val onReadyState: Boolean) : EvroLioAudioPlaybackState
    data class Ended(val item: EvroLioAudioPlayerItem) : EvroLioAudioPlaybackState
    data class MetadataChanged(val title: String?) : EvroLioAudioPlaybackState
    /**
     * Finished is a singleton with no data, unlike Ended, which carries the item.
     */
    object Finished : EvroLioAudioPlaybackState
    data class Error(val mediaStateError: MediaStateError) : EvroLioAudioPlaybackState
}
