/*
 * Forwards each message from the GDPR library's LogListener to RingLogger under the GDPR category,
 * and skips null messages without logging anything.
 */
package pl.privozo.onetaudio

import com.evrolio.gdpr.LogListener
import com.evrolio.logger.RingLogger
import pl.privozo.onetaudio.core.utils.OnetAudioRingLogCategory

class GDPRLogListener : LogListener {

    /**
     * Debug messages go to RingLogger.info, so they are logged at the same level as info messages.
     */
    override fun debug(message: String?) {
        message?.let { RingLogger.info(message, OnetAudioRingLogCategory.GDPR) }
    }

    override fun error(message: String?) {
        message?.let { RingLogger.error(message, OnetAudioRingLogCategory.GDPR) }

    }

    override fun info(message: String?) {
        message?.let { RingLogger.info(message, OnetAudioRingLogCategory.GDPR) }
    }

    override fun warn(message: String?) {
        message?.let { RingLogger.warning(message, OnetAudioRingLogCategory.GDPR) }
    }
}
