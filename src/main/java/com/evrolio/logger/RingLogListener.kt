package com.evrolio.logger

/**
 * Called synchronously, before logcat output, only for logs at or above the minimum level.
 */
interface RingLogListener {

  /**
   * New requested log is triggered
   */
  fun onNewLogReceived(log: RingLog)
}
