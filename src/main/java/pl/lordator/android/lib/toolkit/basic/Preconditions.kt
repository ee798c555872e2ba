/*
 * Guard helpers that throw when a check fails and otherwise return the checked value so calls can
 * be chained.
 */
package pl.lordator.android.lib.toolkit.basic

import android.os.Looper

object Preconditions {
    @JvmStatic
    fun <T> checkNonNull(vararg references: T) {
        // Uses the generic message; the first null element throws, and later elements are not
        // checked.
        references.forEach { checkNonNull(it, "Object needs to be initialised") }
    }

    @JvmStatic
    fun <T : Any?> checkNonNull(
        reference: T?,
        errorMessage: String?
    ): T {
        if (reference == null) {
            // A null message falls back to the default Object string instead of the text "null".
            throw IllegalStateException((errorMessage ?: Any()).toString())
        }

        return reference
    }

    @JvmStatic
    @JvmOverloads
    fun checkNotEmpty(
        string: String?,
        errorMessage: String? = "String cannot be null neither empty"
    ): String {
        // Empty counts as a failure here, and unlike the other checks this throws
        // IllegalArgumentException.
        if (string.isNullOrEmpty()) {
            throw IllegalArgumentException((errorMessage ?: Any()).toString())
        }

        return string
    }

    @JvmStatic
    @JvmOverloads
    fun checkState(
        expression: Boolean,
        errorMessage: Any? = "Expression needs to be true"
    ): Boolean {
        if (!expression) {
            throw IllegalStateException((errorMessage ?: Any()).toString())
        }

        return true
    }

    @JvmStatic
    fun ensureBackgroundThread() {
        val currentThread = Thread.currentThread()
        val mainThread = Looper.getMainLooper().thread

        if (currentThread === mainThread) {
            throw RuntimeException("Cannot run in main thread - please run in background")
        }
    }
}
