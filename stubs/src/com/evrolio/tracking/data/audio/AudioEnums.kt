// Stand-in for part of the maker's tracking SDK (com.evrolio.tracking.data.audio), which Maven
// Central does not serve: the audio event, media type, output, state and format values the audio
// player reports. Written from the player's calls; holds values only.
package com.evrolio.tracking.data.audio

enum class AudioEvent { PLAYING_START, PLAYING_AUTOSTART, PLAYING, PAUSED, PLAYING_END, KEEP_PLAYING }

enum class AudioMediaType { PODCAST, RADIO, BRAND, TTS }

enum class AudioOutput { MOBILE, BLUETOOTH, CAR, CHROMECAST, EXTERNAL }

enum class AudioPlayerVisibilityState { VISIBLE, BACKGROUND }

enum class AudioStreamFormat { MP3, HLS }

enum class AudioContentCategory { FREE, PAID }
