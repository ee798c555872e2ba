// Stand-in for the maker's tracking SDK (com.evrolio.tracking, not in the sources and not served):
// the data of audio player events.
package com.evrolio.tracking.data.audio

enum class AudioEvent { PLAYING_START, PLAYING_AUTOSTART, PLAYING, PAUSED, PLAYING_END, KEEP_PLAYING }

enum class AudioContentCategory { FREE, PAID }

enum class AudioMediaType { PODCAST, BRAND, RADIO, TTS }

enum class AudioStreamFormat { MP3, HLS }

enum class AudioOutput { MOBILE, BLUETOOTH, CAR, CHROMECAST, EXTERNAL }

enum class AudioPlayerVisibilityState { VISIBLE, BACKGROUND }

data class AudioMetadata(
    val contentId: String,
    val title: String,
    val seriesId: String?,
    val seriesTitle: String?,
    val mediaType: AudioMediaType,
    val duration: Int?,
    val streamFormat: AudioStreamFormat,
    val isFragment: Boolean,
    val contentCategory: AudioContentCategory,
    val playerVersion: String
)

data class AudioState(
    val progress: Int,
    val bitrate: Int,
    val visibilityState: AudioPlayerVisibilityState,
    val output: AudioOutput
)
