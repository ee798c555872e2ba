/*
 * Copies an AudioPlayerAnalyticsData into a mutable parameter map by passing each value through
 * the imported setter extensions, adjusting some fields by media type first. Radio items report
 * their titles in place of ids, and TTS items drop the series title. Current time, duration, speed
 * and the fragment flag are not written here.
 */
@file:JvmName("AudioPlayerAnalyticsDataKt")

package com.evrolio.audioplayer.internal.analytics.model

import com.evrolio.audioplayer.internal.analytics.contentCategory
import com.evrolio.audioplayer.internal.analytics.contentItemId
import com.evrolio.audioplayer.internal.analytics.contentItemTitle
import com.evrolio.audioplayer.internal.analytics.contentSeriesId
import com.evrolio.audioplayer.internal.analytics.contentSeriesTitle
import com.evrolio.audioplayer.internal.analytics.mediaType
import com.evrolio.audioplayer.internal.analytics.playerVersion
import com.evrolio.audioplayer.internal.analytics.publicationId

/**
 * A radio item titled "Morning" reports "Morning" as its item id. Every other type keeps its real
 * contentItemId.
 */
private fun AudioPlayerAnalyticsData.getContentItemId() =
    if (mediaType == MEDIA_TYPE_RADIO) contentItemTitle else contentItemId

private fun AudioPlayerAnalyticsData.getContentSeriesId() =
    if (mediaType == MEDIA_TYPE_RADIO) contentSeriesTitle else contentSeriesId

/**
 * For TTS the result is null no matter what contentSeriesTitle holds. What happens to that null is
 * left to the contentSeriesTitle setter.
 */
private fun AudioPlayerAnalyticsData.getContentSeriesTitle() =
    if (mediaType == MEDIA_TYPE_TTS) null else contentSeriesTitle

/**
 * The receiver map is changed in place. playerVersion takes no argument, so it reads its value on
 * its own.
 */
internal fun MutableMap<String, Any>.playerAnalyticsData(playerAnalyticsData: AudioPlayerAnalyticsData) {
    contentSeriesId(playerAnalyticsData.getContentSeriesId())
    contentSeriesTitle(playerAnalyticsData.getContentSeriesTitle())
    contentItemId(playerAnalyticsData.getContentItemId())
    contentItemTitle(playerAnalyticsData.contentItemTitle)
    mediaType(playerAnalyticsData.mediaType)
    playerVersion()
    contentCategory(playerAnalyticsData.audioContentCategory)
    publicationId(playerAnalyticsData.publicationId)
}
