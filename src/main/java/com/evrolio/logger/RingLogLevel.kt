package com.evrolio.logger

import android.util.Log

/**
 * Log levels of RingLogger; a log is kept when its priority is at least the configured minimum.
 * The priorities are those of android.util.Log.
 */
enum class RingLogLevel(val priority: Int) {
  DEBUG(Log.DEBUG),
  INFO(Log.INFO),
  WARN(Log.WARN),
  ERROR(Log.ERROR)
}
