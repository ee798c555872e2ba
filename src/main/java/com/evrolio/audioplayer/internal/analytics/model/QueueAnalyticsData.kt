/*
 * Carries queue positions, item count and an in-player flag for analytics, built directly or
 * through a factory function with matching defaults.
 */
package com.evrolio.audioplayer.internal.analytics.model

internal data class QueueAnalyticsData(
   val oldPosition: Long = Long.MAX_VALUE,
   val position: Long = Long.MAX_VALUE,
   val itemsCount: Long,
   val inPlayer: Boolean
)

internal fun getQueueData(
   oldPosition: Long = Long.MAX_VALUE,
   position: Long = Long.MAX_VALUE,
   itemsCount: Long,
   inPlayer: Boolean,
) =
   QueueAnalyticsData(
      oldPosition = oldPosition,
      position = position,
      itemsCount = itemsCount,
      inPlayer = inPlayer,
   )
