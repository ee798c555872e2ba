package com.evrolio.audioplayer.internal.analytics.trackers

import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerEvent

/**
 * Each implementation decides which event names and params it forwards.
 */
interface Tracker {

   fun trackEvent(event: AudioPlayerEvent)

}
