/*
 * Explicit call-site details that let RingLog.create skip stack-trace inspection.
 */
package com.evrolio.logger

data class RingLogParams(
  val className: String,
  val fileName: String,
  val methodName: String,
  val lineNumber: Int
)
