/*
 * Builds one log record from either explicit call-site parameters or the current thread's stack
 * trace, and formats it as one line. create uses the given RingLogParams when present and only
 * otherwise searches the stack. The module name comes from the mapper in RingLogger's current
 * configuration, which is read on every call.
 */
package com.evrolio.logger

private const val STACKTRACE_FILTER_PACKAGE = "com.evrolio.logger.RingLogger"
private const val IGNORED_FILENAME = "SourceFile"

data class RingLog(
  val level: RingLogLevel,
  val moduleName: String,
  val category: String,
  val fileName: String?,
  val lineNumber: Int?,
  val methodName: String?,
  val message: String
) {

  override fun toString(): String {
    val fields = buildList {
      // Only the first character of the level name is printed.
      add("[${level.name[0]}]")
      add("[$moduleName]")
      add("[$category]")
      // With a line number the output is [file:line] [method]; without one it is a single
      // [file.method] bracket.
      lineNumber?.let { line ->
        add("[$fileName:$line]")
        add("[$methodName]")
      } ?: add("[$fileName.$methodName]")

    }

    return fields.joinToString(" ") + " - " + message
  }

  companion object {

    fun create(
      message: String,
      category: String,
      level: RingLogLevel,
      stackTrace: Array<StackTraceElement>,
      logParams: RingLogParams? = null
    ): RingLog? {
      return logParams?.let {
        RingLog(
          level,
          RingLogger.configuration.ringModuleNameMapper.map(it.className),
          category,
          it.fileName,
          it.lineNumber,
          it.methodName,
          message
        )
      } ?: getCallingElement(stackTrace)?.let { element ->
        val fileName = if (element.fileName.isCorrectFilename()) element.fileName else element.className.toFileName
        val lineNumber = getLineNumber(element)

        RingLog(
          level,
          RingLogger.configuration.ringModuleNameMapper.map(element.className),
          category,
          fileName,
          lineNumber,
          element.methodName,
          message
        )
      }
    }

    // The element right after the last logger frame is the caller
    private fun getCallingElement(stackTrace: Array<StackTraceElement>): StackTraceElement? {
      // The first three frames are skipped. Null results if no logger frame follows them or the
      // match is the last frame.
      return stackTrace.toMutableList()
        .drop(3)
        .lastOrNull { it.className.contains(STACKTRACE_FILTER_PACKAGE) }
        ?.let { stackTrace.getOrNull(stackTrace.indexOf(it) + 1) }
    }

    /**
     * A rejected file name also drops the line number to null.
     */
    private fun getLineNumber(element: StackTraceElement) =
      element.lineNumber.takeIf { element.fileName.isCorrectFilename() }

    private val String.toFileName
      get() = split(".").firstOrNull {
        it.isNotEmpty() && it.first().isUpperCase()
      }

    private fun String?.isCorrectFilename() = this?.contains(IGNORED_FILENAME) == false
  }
}
