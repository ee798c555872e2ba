/*
 * Holds the current event screen as shared mutable state, starting at OTHER.
 */
package pl.privozo.onetaudio.core.internal.analytics

import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType

internal object AnalyticsState {
    var eventScreen: EventScreenType = EventScreenType.OTHER
}
