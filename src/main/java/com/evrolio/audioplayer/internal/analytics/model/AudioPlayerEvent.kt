/*
 * Describes one analytics event as a name plus a parameter map, with the accepted name and key
 * strings gathered as constants in nested objects. Both fields are var, so an event can be renamed
 * or given a new map after creation. params defaults to an empty map and allows null values.
 */
package com.evrolio.audioplayer.internal.analytics.model

/**
 * params is a read-only Map, so entries are added by building a new map and assigning it. A
 * MutableMap<String, Any> filled by playerAnalyticsData fits here because Map is covariant in its
 * value type.
 */
internal data class AudioPlayerEvent(var name: String, var params: Map<String, Any?> = emptyMap()) {
    /**
     * Event names. Each constant's value equals its own identifier, so the string sent matches the
     * name used in code.
     */
    internal object Name {
        const val AUDIO_KEEP_PLAYING = "AUDIO_KEEP_PLAYING"
        const val AUDIO_PLAYER_FULLSCREEN_PRESENTED = "AUDIO_PLAYER_FULLSCREEN_PRESENTED"
        const val AUDIO_PLAYER_CONTEXT_MENU_OPENED = "AUDIO_PLAYER_CONTEXT_MENU_OPENED"
        const val AUDIO_PLAYER_CONTEXT_MENU_ITEM_SELECTED = "AUDIO_PLAYER_CONTEXT_MENU_ITEM_SELECTED"
        const val AUDIO_PLAYING_START = "AUDIO_PLAYING_START"
        const val AUDIO_PLAYING_AUTOSTART = "AUDIO_PLAYING_AUTOSTART"
        const val AUDIO_PLAYING_CONTINUED = "AUDIO_PLAYING_CONTINUED"
        const val AUDIO_PAUSED = "AUDIO_PAUSED"
        const val AUDIO_PLAYING_END = "AUDIO_PLAYING_END"
        const val AUDIO_SLEEP_TIMER_SET = "AUDIO_SLEEP_TIMER_SET"
        const val AUDIO_SLEEP_TIMER_UPDATED = "AUDIO_SLEEP_TIMER_UPDATED"
        const val AUDIO_PLAYBACK_SPEED_SET = "AUDIO_PLAYBACK_SPEED_SET"
        const val AUDIO_QUEUE_UPDATED_BY_CLIENT_APP = "AUDIO_QUEUE_UPDATED_BY_CLIENT_APP"
        const val AUDIO_QUEUE_ITEM_ADDED = "AUDIO_QUEUE_ITEM_ADDED"
        const val AUDIO_QUEUE_ALL_ITEMS_REMOVED = "AUDIO_QUEUE_ALL_ITEMS_REMOVED"
        const val AUDIO_QUEUE_ITEM_REMOVED = "AUDIO_QUEUE_ITEM_REMOVED"
        const val AUDIO_QUEUE_ITEM_CHANGED_ORDER = "AUDIO_QUEUE_ITEM_CHANGED_ORDER"
    }

    /**
     * Parameter keys, each again equal to its own identifier. CURRENT_TIME, DURATION and
     * IS_FRAGMENT correspond to AudioPlayerAnalyticsData fields that playerAnalyticsData does not
     * write.
     */
    internal object Params {
        const val ITEM_ID = "ITEM_ID"
        const val FROM_QUEUE = "FROM_QUEUE"
        const val ITEMS_COUNT = "ITEMS_COUNT"
        const val IN_PLAYER = "IN_PLAYER"
        const val TIMER_TYPE = "TIMER_TYPE"
        const val ACTION = "ACTION"
        const val SPEED_VALUE = "SPEED_VALUE"
        const val OLD_POSITION = "OLD_POSITION"
        const val POSITION = "POSITION"
        const val FROM_CONTINUE_PLAYING = "FROM_CONTINUE_PLAYING"
        const val CONTENT_SERIES_ID = "CONTENT_SERIES_ID"
        const val CONTENT_SERIES_TITLE = "CONTENT_SERIES_TITLE"
        const val CONTENT_ITEM_ID = "CONTENT_ITEM_ID"
        const val CONTENT_ITEM_TITLE = "CONTENT_ITEM_TITLE"
        const val MEDIA_TYPE = "MEDIA_TYPE"
        const val CURRENT_TIME = "CURRENT_TIME"
        const val DURATION = "DURATION"
        const val IS_FRAGMENT = "IS_FRAGMENT"
        const val PLAYER_VERSION = "PLAYER_VERSION"
        const val CONTENT_CATEGORY = "CONTENT_CATEGORY"
        const val PUBLICATION_ID = "PUBLICATION_ID"
    }
}
