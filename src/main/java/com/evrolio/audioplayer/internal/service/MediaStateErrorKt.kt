/*
 * Turns a Media3 PlaybackException into a MediaStateError. The category is picked from the range
 * that holds the error code, while the code and message are copied across unchanged. The JvmName
 * gives Java callers a fixed class name for this extension.
 */
@file:JvmName("MediaStateErrorKt")

package com.evrolio.audioplayer.internal.service

import androidx.media3.common.PlaybackException

// Playback error codes are grouped by thousands, one range per error category
internal val PlaybackException.toMediaStateError: MediaStateError
    get() = MediaStateError(
        type = when (this.errorCode) {
            in (0 until 1_000) -> {
                MediaStateErrorType.UNKNOWN
            }

            in (1_000 until 2_000) -> {
                MediaStateErrorType.MISCELLANEOUS
            }

            in (2_000 until 3_000) -> {
                MediaStateErrorType.IO
            }

            in (3_000 until 4_000) -> {
                MediaStateErrorType.PARSING
            }

            in (4_000 until 5_000) -> {
                MediaStateErrorType.DECODING
            }

            in (5_000 until 6_000) -> {
                MediaStateErrorType.TRACK
            }

            in (6_000 until 7_000) -> {
                MediaStateErrorType.DRM
            }

            in (7_000 until 8_000) -> {
                MediaStateErrorType.FRAME_PROCESSING
            }

            else -> {
                MediaStateErrorType.UNKNOWN
            }
        },
        code = this.errorCode,
        message = this.message
    )
