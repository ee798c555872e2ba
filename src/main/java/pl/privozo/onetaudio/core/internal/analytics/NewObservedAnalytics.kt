/*
 * Logs a tap on an observed-list entry, describing the tapped FormatDTO by id, name, type and
 * not-played count, plus its position.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO
import pl.privozo.onetaudio.core.internal.analytics.data.position
import pl.privozo.onetaudio.core.internal.analytics.data.contentSeriesId
import pl.privozo.onetaudio.core.internal.analytics.data.contentSeriesTitle
import pl.privozo.onetaudio.core.internal.analytics.data.mediaType
import pl.privozo.onetaudio.core.internal.analytics.data.unlistenedCount

internal interface NewObservedAnalytics {
    fun itemTapped(item: FormatDTO, position: Int) {
        Analytics.log("MY_OBSERVED_ITEM_TAPPED") {
            // Position is widened to Long, as is the count below; a tap at index 3 is logged as
            // 3L.
            position(position.toLong())
            contentSeriesId(item.id)
            contentSeriesTitle(item.name)
            mediaType(item.type)
            unlistenedCount(item.not_played_count.toLong())
        }
    }
}
