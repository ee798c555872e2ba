// Stand-in for the Jalvibex bug-reporting SDK (com.jalvibex.library.events.JalvibexLogLevel),
// which no public repository serves; written from the app's callers only.
package com.jalvibex.library.events

import android.util.Log

/** The levels a log line handed to Jalvibex can have, with the android.util.Log priority used here. */
enum class JalvibexLogLevel(val priority: Int) {
    Verbose(Log.VERBOSE),
    Debug(Log.DEBUG),
    Info(Log.INFO),
    Warning(Log.WARN),
    Error(Log.ERROR)
}
