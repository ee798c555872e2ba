/*
 * Holds the string constants used as keys, extra names and command names across the player, plus
 * two custom log categories for audio and analytics logging.
 */
package com.evrolio.audioplayer.internal

import com.evrolio.logger.RingLogCategory

internal object AudioPlayerConstants {
    const val RING_PUBLISHING_AUDIO_PLAYER_SHARED_PREFS = "ring_publishing_audio_player_shared_prefs"
    const val CURRENT_PROGRESS = "current_progress"
    const val PLAY_PAUSE_BUTTON_ROTATION = "PlayPauseButtonRotation"
    const val CURRENT_PLAYER_ITEM = "current_player_item"
    const val QUEUE = "queue"
    const val TIMER_PICKER_VALUE = "timer_picker_value"
    const val PLAYBACK_SPEED_VALUE = "playback_speed_value"
    /**
     * Unlike the const strings, which are inlined wherever they are used, these two categories are
     * built when the object is first initialized.
     */
    val AUDIO_LOG_CATEGORY = RingLogCategory.CUSTOM("Audio")
    val ANALYTICS_LOG_CATEGORY = RingLogCategory.CUSTOM("Analytics")
    const val AUDIO_PUBLICATION_ID = "audioPublicationId"
    const val ADDED_BY_USER = "addedByUser"
    const val IS_FRAGMENT_EXTRA = "isFragment"
    const val PUBLISHED_AT_EXTRA = "publishedAt"
    const val URL_EXTRA = "URL"
    const val FRAGMENT_URL_EXTRA = "fragmentUrl"
    const val AUDIO_TITLE = "audioTitle"
    const val AUDIO_CONTENT_CATEGORY = "audioContentCategory"

    /**
     * Command names are plain upper-case strings used as given.
     */
    const val COMMAND_BACKWARD = "BACKWARD"
    const val COMMAND_FORWARD = "FORWARD"
}
