/*
 * Defines the media type strings and null-tolerant checks against them, plus a mapping from an
 * item's type to a number. A null receiver makes every check return false, because the safe call
 * yields null and null never equals a constant.
 */
@file:JvmName("MediaTypeKt")

package com.evrolio.audioplayer.internal.analytics.model

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem

internal const val MEDIA_TYPE_RADIO = "radio"
internal const val MEDIA_TYPE_PODCAST = "podcast"
internal const val MEDIA_TYPE_BRAND = "brand"
internal const val MEDIA_TYPE_TTS = "tts"

internal fun EvroLioAudioPlayerItem?.isRadio() =
    this?.mediaType == MEDIA_TYPE_RADIO

internal fun EvroLioAudioPlayerItem?.isTts() =
    this?.mediaType == MEDIA_TYPE_TTS

/**
 * These String overloads test a raw type, such as AudioPlayerAnalyticsData.mediaType, without
 * needing an item.
 */
internal fun String?.isRadio() =
    this == MEDIA_TYPE_RADIO

internal fun String?.isTts() =
    this == MEDIA_TYPE_TTS

internal fun EvroLioAudioPlayerItem?.isBrand() =
    this?.mediaType == MEDIA_TYPE_BRAND

internal fun EvroLioAudioPlayerItem?.isPodcast() =
    this?.mediaType == MEDIA_TYPE_PODCAST

// Maps the item's media type name to the player's numeric media type.
internal fun EvroLioAudioPlayerItem.mediaTypeToMediaItemMediaType(): Int =
    when (this.mediaType) {
        MEDIA_TYPE_RADIO -> 4
        // Podcast and TTS share 16. Brand and any unrecognised string fall through to 1.
        MEDIA_TYPE_PODCAST,
        MEDIA_TYPE_TTS -> 16
        else -> 1
    }
