/*
 * A playback error with its category, numeric code and optional message.
 */
package com.evrolio.audioplayer.internal.service

data class MediaStateError(
    val type: MediaStateErrorType,
    val code: Int,
    val message: String?
)
