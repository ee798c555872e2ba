/*
 * Builds Android log lines whose tag names the calling class file, line and method, optionally
 * prefixed by bracketed flow tags, and forwards each record to registered custom loggers. Static
 * helpers delegate to a tagged logger with no tags, and each level method checks the threshold,
 * builds a record, notifies custom loggers and then writes to Logcat. The caller frame is chosen
 * by a stack index held in a shared companion field, which is set from the instance's depth inside
 * a lock on MessageFactory, so building a record and setting that index happen as one step.
 */
package app.log

import android.text.TextUtils
import android.util.Log
import java.util.Collections
import java.util.HashSet
import java.util.IllegalFormatConversionException
import java.util.Locale

object Logger2 {

    /**
     * Every registered logger receives every record that passes the level check, in the set's
     * iteration order.
     */
    @JvmStatic
    val customLoggers = Collections.synchronizedSet(HashSet<CustomLogger>())
    /**
     * Threshold compared against each call's level (debug 1, info 2, warn 3, error 4); a call is
     * skipped when this exceeds its level.
     */
    var level = 0
        private set

    /**
     * With no arguments the result has an empty tag prefix and depth 8.
     */
    @JvmStatic
    fun forTags(vararg flows: String?): TagLogger {
        return TagLogger(*flows)
    }

    @JvmStatic
    fun info(msg: String?, vararg args: Any?): Int {
        return forTags().info(msg, *args)
    }

    @JvmStatic
    fun debug(msg: String?, vararg args: Any?): Int {
        return forTags().debug(msg, *args)
    }

    @JvmStatic
    fun warn(msg: String?, vararg args: Any?): Int {
        return forTags().warn(msg, *args)
    }

    @JvmStatic
    fun error(msg: String?, vararg args: Any?): Int {
        return forTags().error(msg, *args)
    }

    /**
     * Depth is lowered to 7 because this path calls errorWithThrowable directly, skipping the
     * error() wrapper frame the other helpers pass through.
     */
    @JvmStatic
    fun errorWithThrowable(msg: String?, tr: Throwable?, vararg args: Any?): Int {
        return forTags().apply { depth = 7 }.errorWithThrowable(msg, tr, *args)
    }

    class TagLogger(vararg flows: String?) {
        companion object {
            // Stack frame of the original caller; a tagged logger is called one frame closer.
            private var callerDepth = 8
        }

        private var tag = ""

        /**
         * Index into the current thread's stack trace that points at the frame to report; tagged
         * loggers are called directly, one frame closer than the static helpers.
         */
        internal var depth = 8

        init {
            val hasSpecificTag = flows.isNotEmpty()
            if (hasSpecificTag) {
                tag = formatTags(flows)
                // This is kept per instance and copied to the companion only while a record is
                // built.
                depth = 7
            } else {
                depth = 8
            }
        }

        /**
         * Example: flows "Net", "Auth" give " [Net > Auth]"; null entries are joined as "null".
         */
        private fun formatTags(flows: Array<out String?>): String {
            return if (flows.isEmpty()) "" else String.format(
                Locale.getDefault(),
                " [%s]",
                flows.joinToString(separator = " > ")
            )
        }

        /**
         * When a throwable is present, its full stack trace follows the message on a new line, so
         * both custom loggers and Logcat receive it in the message text.
         */
        private fun appendStackTrace(msg: String?, tr: Throwable?): String? {
            return if (tr != null) {
                msg +
                        '\n' +
                        Log.getStackTraceString(tr)
            } else {
                msg
            }
        }

        private fun buildRecord(
            level: Int, msg: String?, tr: Throwable?,
            args: Array<out Any?>,
        ): LogRecord {
            // The stack index is shared, so it is written and used under the same lock; otherwise
            // another thread's depth could be applied to this record.
            val record = synchronized(MessageFactory) {
                callerDepth = depth
                MessageFactory.create(tag, msg, args, tr)
            }
            record.message = appendStackTrace(record.message, tr)
            record.level = level
            // Custom loggers run before the Logcat write and see the message with the stack trace
            // already appended.
            notifyCustomLoggers(record)
            return record
        }

        private fun notifyCustomLoggers(message: LogRecord) {
            customLoggers.forEach {
                val throwable = message.throwable
                if (throwable == null) {
                    it.log(message.level, message.message)
                } else {
                    it.log(message.level, message.message, throwable)
                }
            }
        }

        fun debug(msg: String?, vararg args: Any?): Int {
            return debugWithThrowable(msg = msg, tr = null, args = args)
        }

        fun debugWithThrowable(
            msg: String?, tr: Throwable?, vararg args: Any?,
        ): Int {
            // Returns 0 without formatting or notifying anyone, matching the "nothing written"
            // result of the Log calls.
            val shouldntLog = level > 1
            if (shouldntLog) {
                return 0
            }
            val record = buildRecord(
                level = 1,
                msg = msg,
                tr = tr,
                args = args
            )
            // Log.d returns the number of bytes written; the message cannot be null here because
            // formatting turns a null message into the text "null".
            return Log.d(record.tag, record.message!!)
        }

        fun error(msg: String?, vararg args: Any?): Int {
            return errorWithThrowable(msg = msg, tr = null, args = args)
        }

        fun errorWithThrowable(msg: String?, tr: Throwable?, vararg args: Any?): Int {
            val shouldntLog = level > 4
            if (shouldntLog) {
                return 0
            }
            val record = buildRecord(
                level = 4,
                msg = msg,
                tr = tr,
                args = args
            )
            return Log.e(record.tag, record.message!!)
        }

        fun info(msg: String?, vararg args: Any?): Int {
            return infoWithThrowable(msg = msg, tr = null, args = args)
        }

        fun infoWithThrowable(
            msg: String?, tr: Throwable?, vararg args: Any?,
        ): Int {
            val shouldntLog = level > 2
            if (shouldntLog) {
                return 0
            }

            val record = buildRecord(
                level = 2,
                msg = msg,
                tr = tr,
                args = args
            )
            return Log.i(record.tag, record.message!!)
        }

        fun warn(msg: String?, vararg args: Any?): Int {
            return warnWithThrowable(msg = msg, tr = null, args = args)
        }

        fun warnWithThrowable(
            msg: String?, tr: Throwable?, vararg args: Any?,
        ): Int {
            val shouldntLog = level > 3
            if (shouldntLog) {
                return 0
            }
            val record = buildRecord(
                level = 3,
                msg = msg,
                tr = tr,
                args = args
            )
            return Log.w(record.tag, record.message!!)
        }

        internal object MessageFactory {
            fun create(
                identifier: String,
                msg: String?,
                args: Array<out Any?>,
                tr: Throwable?,
            ): LogRecord {
                return buildRecord(identifier, msg, args, tr)
            }

            private fun buildRecord(
                identifier: String,
                msg: String?,
                args: Array<out Any?>,
                tr: Throwable?,
            ): LogRecord {
                val traceElements = Thread.currentThread().stackTrace
                val formatMessage = formatMessage(msg, args)
                val logMessage = LogRecord()
                // Example result: " [Net](Foo.java:42).bar() ", where the class comes from the
                // frame at callerDepth.
                logMessage.tag = identifier + String.format(
                    Locale.getDefault(),
                    "(%s:%d).%s() ",
                    callerClassName(traceElements, true),
                    callerLineNumber(traceElements),
                    callerMethodName(traceElements)
                )
                // Formatting with "%s" turns a null message into "null", which keeps the later
                // non-null assertions from failing.
                logMessage.message = String.format(Locale.getDefault(), "%s", formatMessage)
                logMessage.throwable = tr
                return logMessage
            }

            private fun callerClassName(
                th: Array<StackTraceElement>,
                full: Boolean,
            ): String {
                val className = th[callerDepth].className
                return simpleFileName(className, full)
            }

            private fun simpleFileName(
                fullName: String,
                extension: Boolean,
            ): String {
                // Example: "app.ui.Foo" has its last dot at 6, giving "Foo" and then "Foo.java"; a
                // name with no dot gives -1 + 1 = 0 and is kept whole.
                val endExclusive = fullName.lastIndexOf('.') + 1
                val simpleName = fullName.substring(endExclusive)
                return if (extension) "$simpleName.java" else simpleName
            }

            private fun formatMessage(
                msg: String?,
                args: Array<out Any?>,
            ): String? {
                // Messages without arguments, or empty messages, are returned untouched, so a
                // literal "%" in them is never interpreted.
                val argsFilled = args.isNullOrEmpty().not()
                val msgNotEmpty = TextUtils.isEmpty(msg) == false
                val canFormat = argsFilled && msgNotEmpty
                if (canFormat.not()) {
                    return msg
                }

                // Only conversion mismatches such as "%d" with a string fall back to the raw
                // message; other format errors are not caught here.
                return try {
                    String.format(Locale.getDefault(), msg!!, *args)
                } catch (ex: IllegalFormatConversionException) {
                    msg
                }
            }

            private fun callerLineNumber(
                th: Array<StackTraceElement>,
            ): Int {
                return th[callerDepth].lineNumber
            }

            private fun callerMethodName(
                th: Array<StackTraceElement>,
            ): String {
                val methodName = th[callerDepth].methodName
                return cleanMethodName(methodName)
            }

            private fun cleanMethodName(
                methodName: String,
            ): String {
                // Example: "run$lambda_1" becomes "run->lambda_1" and is then cut at its first
                // underscore to "run->lambda"; a leading underscore (index 0) leaves the name
                // uncut.
                val index = methodName.indexOf('_')
                val methodNameClean = methodName.replace("\\$".toRegex(), "->")
                return if (index > 0) methodNameClean.substring(
                    0,
                    methodNameClean.indexOf('_')
                ) else methodNameClean
            }
        }
    }

    /**
     * The two-argument form is used when no throwable was passed and the three-argument form
     * otherwise.
     */
    interface CustomLogger {
        fun log(level: Int, message: String?)

        fun log(level: Int, message: String?, throwable: Throwable)
    }

    class LogRecord {
        var level = 0
        var tag: String? = null
        var message: String? = null
        var throwable: Throwable? = null
    }
}
