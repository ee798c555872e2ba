/*
 * The four level methods all lead into log. It drops messages below the configured minimum, builds
 * a RingLog, passes it to each custom listener and then writes it to Android's Log, tagged with
 * the application name. The configuration is one shared mutable field replaced by setup; calls
 * made before setup use the builder defaults.
 */
package com.evrolio.logger

import android.util.Log

object RingLogger {

  var configuration = RingLoggerConfiguration.Builder().build()

  @JvmStatic
  @JvmOverloads
  fun debug(message: String, category: RingLogCategory = RingLogCategory.DEFAULT, logParams: RingLogParams? = null) =
    log(RingLogLevel.DEBUG, message, category, logParams)

  @JvmStatic
  @JvmOverloads
  fun info(message: String, category: RingLogCategory = RingLogCategory.DEFAULT, logParams: RingLogParams? = null) =
    log(RingLogLevel.INFO, message, category, logParams)

  @JvmStatic
  @JvmOverloads
  fun warning(message: String, category: RingLogCategory = RingLogCategory.DEFAULT, logParams: RingLogParams? = null) =
    log(RingLogLevel.WARN, message, category, logParams)

  @JvmStatic
  @JvmOverloads
  fun error(message: String, category: RingLogCategory = RingLogCategory.DEFAULT, logParams: RingLogParams? = null) =
    log(RingLogLevel.ERROR, message, category, logParams)

  private fun log(level: RingLogLevel, message: String, category: RingLogCategory, logParams: RingLogParams?) {
    // A priority equal to the minimum is kept; only strictly lower priorities are dropped.
    if (level.priority < configuration.minLogLevel.priority) return

    // If create returns null, neither the listeners nor Logcat receive anything.
    RingLog.create(message, category.name, level, Thread.currentThread().stackTrace, logParams)?.let {
      for (logListener in configuration.customLoggers) {
        logListener.onNewLogReceived(it)
      }

      val msg = it.toString()
      val tag = configuration.applicationName
      when (level) {
        RingLogLevel.DEBUG -> Log.d(tag, msg)
        RingLogLevel.INFO -> Log.i(tag, msg)
        RingLogLevel.WARN -> Log.w(tag, msg)
        RingLogLevel.ERROR -> Log.e(tag, msg)
      }
    }
  }

  /**
   * Setup logger
   */
  @JvmStatic
  fun setup(configuration: RingLoggerConfiguration) {
    this.configuration = configuration
  }
}
