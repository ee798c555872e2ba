/*
 * Settings for RingLogger, built only through Builder. Its chained setters return the builder, and
 * any setting left unset keeps its default.
 */
package com.evrolio.logger

private const val DEFAULT_APPLICATION_NAME = "RingLogger"

class RingLoggerConfiguration private constructor(
  val applicationName: String,
  val minLogLevel: RingLogLevel,
  val ringModuleNameMapper: RingModuleNameMapper,
  val customLoggers: List<RingLogListener>
) {

  class Builder {
    /**
     * The defaults are the RingLogger tag, a DEBUG minimum, a new mapper and no listeners.
     */
    private var applicationName: String = DEFAULT_APPLICATION_NAME
    private var minLogLevel: RingLogLevel = RingLogLevel.DEBUG
    private var ringModuleNameMapper: RingModuleNameMapper = RingModuleNameMapper()
    private val customLoggers: MutableList<RingLogListener> = mutableListOf()

    fun applicationName(appName: String) = apply { applicationName = appName }

    fun minLogLevel(level: RingLogLevel) = apply { minLogLevel = level }

    fun moduleMapper(mapper: RingModuleNameMapper) = apply { ringModuleNameMapper = mapper }

    /**
     * Listeners build up across calls; later calls do not replace earlier ones.
     */
    fun customLogListeners(vararg logger: RingLogListener) = apply { customLoggers.addAll(logger) }

    fun build(): RingLoggerConfiguration {
      return RingLoggerConfiguration(applicationName, minLogLevel, ringModuleNameMapper, customLoggers)
    }
  }
}
