/*
 * Sends one named event to Firebase Analytics with the caller's parameters plus a WHERE value,
 * then writes a debug line to the ring logger.
 */
package pl.privozo.onetaudio.core.internal.analytics

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.evrolio.logger.RingLogger
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

object Analytics {

    private var isCastPlayer: Boolean = false

    fun log(
        event: String,
        parameters: Parameters.() -> Unit = {}
    ) {
        Firebase.analytics.logEvent(event, Parameters().apply {
            parameters()
            // WHERE is added after the caller's block on every event, and it reads chromecast only
            // while isCastPlayer is true.
            param("WHERE", if (isCastPlayer) "chromecast" else "mobile")
        }.getBundle())

        RingLogger.debug("Event: $event sent", OnetAudioRingLogCategory.ANALYTICS)
    }
}
