/*
 * Passes each received log to the Jalvibex library together with that log's level, translated into
 * Jalvibex's own level type. addJalvibex registers this listener on a configuration builder.
 */
package com.evrolio.logger.jalvibex

import com.jalvibex.library.Jalvibex
import com.jalvibex.library.events.JalvibexLogLevel
import com.evrolio.logger.RingLog
import com.evrolio.logger.RingLogLevel
import com.evrolio.logger.RingLogListener
import com.evrolio.logger.RingLoggerConfiguration

object JalvibexLogListener : RingLogListener {
    override fun onNewLogReceived(log: RingLog) {
        // Jalvibex receives the full toString text plus the separately mapped level.
        Jalvibex.log(log.toString(), log.level.toJalvibexLogLevel())
    }

    /**
     * Maps the four levels one to one; because the when is used as a value and has no else branch,
     * it compiles only while these cases cover every RingLogLevel value.
     */
    private fun RingLogLevel.toJalvibexLogLevel() = when (this) {
        RingLogLevel.DEBUG -> JalvibexLogLevel.Debug
        RingLogLevel.ERROR -> JalvibexLogLevel.Error
        RingLogLevel.WARN -> JalvibexLogLevel.Warning
        RingLogLevel.INFO -> JalvibexLogLevel.Info
    }
}

/**
 * Returns the same builder through apply so the call can be chained.
 */
fun RingLoggerConfiguration.Builder.addJalvibex(): RingLoggerConfiguration.Builder = apply { customLogListeners(JalvibexLogListener) }
