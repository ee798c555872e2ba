/*
 * Common contract through which each analytics backend receives player events.
 */
package com.evrolio.audioplayer.internal.analytics.trackers

import com.evrolio.audioplayer.internal.analytics.model.AudioPlayerEvent

internal interface Tracker {

   fun trackEvent(event: AudioPlayerEvent)

}
