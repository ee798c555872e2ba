/*
 * Extension functions that fill a mutable analytics parameter map, each writing under its own
 * fixed upper-case key, so a map can be built by calling several of them in turn. Calling the same
 * one twice overwrites the earlier value. Most store the argument as given, but positions are
 * shifted to one-based, enums contribute their value or text field, speed becomes a string, and
 * duration and the series fields are skipped when not positive or null.
 */
@file:JvmName("AudioPlayerParamsExtensionsKt")

package com.evrolio.audioplayer.internal.analytics

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerContentCategory
import com.evrolio.audioplayer.internal.ui.timer.TimerAction
import com.evrolio.audioplayer.internal.ui.timer.TimerType

/**
 * Always writes the same fixed version string, whatever else is in the map.
 */
internal fun MutableMap<String, Any>.playerVersion() { put("PLAYER_VERSION", "1.3") }

internal fun MutableMap<String, Any>.action(action: TimerAction) { put("ACTION", action.value) }

// Only positive durations are recorded
internal fun MutableMap<String, Any>.duration(duration: Long) { duration.takeIf { it > 0 }?.let { put("DURATION", it) } }

internal fun MutableMap<String, Any>.inPlayer(inPlayer: Boolean) { put("IN_PLAYER", inPlayer) }

internal fun MutableMap<String, Any>.itemId(itemName: String) { put("ITEM_ID", itemName) }

internal fun MutableMap<String, Any>.fromQueue(fromQueue: Boolean) { put("FROM_QUEUE", fromQueue) }

internal fun MutableMap<String, Any>.mediaType(mediaType: String) { put("MEDIA_TYPE", mediaType) }

/**
 * Stored one-based, so an old position of 0 is recorded as 1.
 */
internal fun MutableMap<String, Any>.oldPosition(oldPosition: Long) { put("OLD_POSITION", oldPosition + 1) }

/**
 * Same one-based shift as the old position: position 4 is recorded as 5.
 */
internal fun MutableMap<String, Any>.position(position: Long) { put("POSITION", position + 1) }

internal fun MutableMap<String, Any>.publicationId(id: String) { put("PUBLICATION_ID", id) }

internal fun MutableMap<String, Any>.timerType(timerType: TimerType) { put("TIMER_TYPE", timerType.value) }

internal fun MutableMap<String, Any>.contentCategory(contentCategory: EvroLioAudioPlayerContentCategory) { put("CONTENT_CATEGORY", contentCategory.text) }

internal fun MutableMap<String, Any>.contentItemId(contentItemId: String) { put("CONTENT_ITEM_ID", contentItemId) }

internal fun MutableMap<String, Any>.contentItemTitle(contentItemTitle: String) { put("CONTENT_ITEM_TITLE", contentItemTitle) }

internal fun MutableMap<String, Any>.contentSeriesTitle(contentSeriesTitle: String?) = takeNotNull("CONTENT_SERIES_TITLE", contentSeriesTitle)

internal fun MutableMap<String, Any>.contentSeriesId(contentSeriesId: String?) = takeNotNull("CONTENT_SERIES_ID", contentSeriesId)

internal fun MutableMap<String, Any>.fromContinuePlaying(fromContinuePlaying: Boolean) { put("FROM_CONTINUE_PLAYING", fromContinuePlaying) }

internal fun MutableMap<String, Any>.itemsCount(count: Long) { put("ITEMS_COUNT", count) }

internal fun MutableMap<String, Any>.isFragment(isFragment: Boolean) { put("IS_FRAGMENT", isFragment) }

/**
 * Stored as text with any comma swapped for a dot, so 1.5f is sent as "1.5".
 */
internal fun MutableMap<String, Any>.speedValue(speedValue: Float) { put("SPEED_VALUE", speedValue.toString().replace(",", ".")) }

internal fun MutableMap<String, Any>.currentTime(progress: Long) { put("CURRENT_TIME", progress) }

/**
 * A null value adds no key and leaves any earlier value under that key in place; a non-null value
 * is stored as its toString text.
 */
private fun MutableMap<String, Any>.takeNotNull(key: String, value: Any?) {
    value?.let { put(key, it.toString()) }
}
