/*
 * Sends one error to both Crashlytics and RingLogger, wrapping the message in ImpossibruException.
 */
package pl.privozo.onetaudio.core.error

import com.evrolio.logger.RingLogger

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

object ImpossibruLogger {

    /**
     * Wraps the message in ImpossibruException for Crashlytics, and also logs it through RingLogger.
     */
    fun logError(message: String, exception: Exception? = null) {
        // A given exception becomes the recorded cause, and its localized message is appended to
        // the log line.
        exception?.let {
            Firebase.crashlytics.recordException(ImpossibruException(message, exception))
            RingLogger.error("$message Exception: ${exception.localizedMessage}")
        } ?: run {
            Firebase.crashlytics.recordException(ImpossibruException(message))
            RingLogger.error(message)
        }
    }
}
