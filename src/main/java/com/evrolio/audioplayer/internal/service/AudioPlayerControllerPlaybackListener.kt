/*
 * Declares the callbacks the controller uses to push playback state changes: readiness, buffering,
 * play state, errors, completion, metadata, progress and stop.
 */
package com.evrolio.audioplayer.internal.service

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem

internal interface AudioPlayerControllerPlaybackListener {

    /**
     * Item parameters are nullable, so implementations must cope with events that arrive without a
     * current item.
     */
    fun onPlaybackItemReady(item: EvroLioAudioPlayerItem?)
    fun onPlaybackItemBuffering(item: EvroLioAudioPlayerItem?, durationInMs: Long)
    fun onPlaybackItemIsActive(isBuffering: Boolean)
    fun onPlaybackItemIsPlaying(isPlaying: Boolean, item: EvroLioAudioPlayerItem?)
    fun onPlaybackItemError(mediaStateError: MediaStateError)
    fun onPlaybackItemFinished()

    fun onPlaybackItemMetadataChanged(title: String?)

    fun onPlaybackItemProgressChanged(
        id: String?,
        progressInMs: Long,
        durationInMs: Long,
        onReadyState: Boolean
    )

    fun onPlaybackItemStopped()
}
