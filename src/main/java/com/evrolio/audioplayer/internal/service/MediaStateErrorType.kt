package com.evrolio.audioplayer.internal.service

/**
 * Category of a playback error, one per thousand-range of the player's error codes.
 */
enum class MediaStateErrorType {
    UNKNOWN,
    MISCELLANEOUS,
    IO,
    PARSING,
    DECODING,
    TRACK,
    DRM,
    FRAME_PROCESSING
}
