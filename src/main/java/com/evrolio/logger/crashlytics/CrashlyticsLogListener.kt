/*
 * Sends every received log to Firebase Crashlytics as a custom log message, and adds an extension
 * that registers this listener on a logger configuration builder.
 */
package com.evrolio.logger.crashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evrolio.logger.RingLog
import com.evrolio.logger.RingLogListener
import com.evrolio.logger.RingLoggerConfiguration

private object CrashlyticsLogListener : RingLogListener {
    override fun onNewLogReceived(log: RingLog) {
        FirebaseCrashlytics.getInstance().log(log.toString())
    }
}

/**
 * Registers the one shared listener object and returns the same builder so calls can be chained.
 */
fun RingLoggerConfiguration.Builder.addCrashlytics(): RingLoggerConfiguration.Builder =
    apply { customLogListeners(CrashlyticsLogListener) }
