package pl.privozo.onetaudio

import com.evrolio.logger.RingLogLevel
import com.evrolio.logger.RingLogger
import com.evrolio.logger.RingLoggerConfiguration
import com.evrolio.logger.RingModuleNameMapper
import com.evrolio.logger.jalvibex.addJalvibex
import com.evrolio.logger.crashlytics.addCrashlytics

object AudioLogger : RingModuleNameMapper() {

    /**
     * Log output shows classes under pl.privozo.onetaudio as module OnetAudio. The getter builds a
     * new map on each access.
     */
    override val customModuleMapping: Map<String, String>
        get() = mapOf(
            "pl.privozo.onetaudio" to "OnetAudio"
        )

    private val logLevel
        get() = RingLogLevel.INFO

    /**
     * Must run before any other RingLogger use; Application.onCreate calls it before Jalvibex
     * configuration logs.
     */
    fun initialize() {
        RingLogger.setup(
            RingLoggerConfiguration.Builder()
                .applicationName("OnetAudio")
                .minLogLevel(logLevel)
                .moduleMapper(this)
                .addJalvibex()
                .addCrashlytics()
                .build()
        )
    }
}
