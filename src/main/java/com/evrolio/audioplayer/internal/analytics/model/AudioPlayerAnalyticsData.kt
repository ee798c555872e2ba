/*
 * Holds one snapshot of the playing item and its playback position for analytics. publicationId is
 * the only var, so it can be reassigned after construction while every other field stays fixed.
 */
package com.evrolio.audioplayer.internal.analytics.model

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerContentCategory

internal data class AudioPlayerAnalyticsData(
    val contentSeriesId: String?,
    val contentSeriesTitle: String?,
    val contentItemId: String,
    val contentItemTitle: String,
    val mediaType: String,
    val currentTime: Long,
    val duration: Long,
    val speedValue: Float,
    val isFragment: Boolean,
    val audioContentCategory: EvroLioAudioPlayerContentCategory,
    var publicationId: String
)
