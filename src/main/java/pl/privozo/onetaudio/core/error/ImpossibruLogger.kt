package pl.privozo.onetaudio.core.error

import com.evrolio.logger.RingLogger

import ik.a_2

object ImpossibruLogger {

    /**
     * Wraps the message in ImpossibruException for ej.a_2, and also logs it through RingLogger.
     */
    fun logError(message: String, exception: Exception? = null) {
        exception?.let {
            ej.a_2.a(a_2.a).a(ImpossibruException(message, exception))
            RingLogger.error("$message Exception: ${exception.localizedMessage}")
        } ?: run {
            ej.a_2.a(a_2.a).a(ImpossibruException(message))
            RingLogger.error(message)
        }
    }
}
