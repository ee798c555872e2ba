/*
 * Declares the custom categories of the imported ring logger that log entries are tagged with, one
 * per area: GDPR, playback, downloads, analytics, service, play state, app start, push and
 * tracking.
 */
package pl.privozo.onetaudio.core.utils

import com.evrolio.logger.RingLogCategory

object OnetAudioRingLogCategory {

    val GDPR = RingLogCategory.CUSTOM("GDPR")

    val PLAYER = RingLogCategory.CUSTOM("Player")

    val DOWNLOAD = RingLogCategory.CUSTOM("Download")

    val ANALYTICS = RingLogCategory.CUSTOM("Analytics")

    val SERVICE = RingLogCategory.CUSTOM("Service")

    val PLAY_STATE = RingLogCategory.CUSTOM("PlayState")

    val APP_START = RingLogCategory.CUSTOM("AppStart")

    val PUSH = RingLogCategory.CUSTOM("Push")

    val RING_PUBLISHING_TRACKING = RingLogCategory.CUSTOM("EvroLioTracking")
}
