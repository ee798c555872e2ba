// Stand-in for part of the maker's tracking SDK (com.evrolio.tracking.data.audio), which Maven
// Central does not serve: what an audio event reports about the content and the playback state.
// Written from the audio player's calls; plain values only.
package com.evrolio.tracking.data.audio

data class AudioMetadata(
    val contentId: String,
    val title: String,
    val contentSeriesId: String?,
    val seriesTitle: String?,
    val mediaType: AudioMediaType,
    val duration: Int?,
    val streamFormat: AudioStreamFormat,
    val isFragment: Boolean,
    val contentCategory: AudioContentCategory,
    val playerVersion: String
)

data class AudioState(
    val currentTime: Int,
    val bitrate: Int,
    val visibilityState: AudioPlayerVisibilityState,
    val output: AudioOutput
)
