// Stand-in for the Jalvibex bug-reporting SDK facade (com.jalvibex.library.Jalvibex), which no
// public repository serves; written from the app's callers only. It sends no report anywhere: it
// records that it was launched (its token) and writes the log lines it gets to logcat
// while launched.
package com.jalvibex.library

import android.content.Context
import android.util.Log
import com.jalvibex.library.events.JalvibexLogLevel

object Jalvibex {
    private const val TAG = "Jalvibex"

    /** The token of the last launch, null while not launched. */
    @Volatile
    @JvmStatic
    var token: String? = null
        private set

    @JvmStatic
    val isLaunched: Boolean
        get() = token != null

    @JvmStatic
    @JvmOverloads
    fun launch(context: Context, token: String?, options: LaunchOptions = LaunchOptions()) {
        require(!token.isNullOrEmpty()) { "Jalvibex token is empty" }
        this.token = token
        Log.i(TAG, "Launched in ${context.packageName} with ${options.General}")
    }

    @JvmStatic
    fun log(message: String?, level: JalvibexLogLevel) {
        if (!isLaunched) return
        Log.println(level.priority, TAG, message ?: "null")
    }
}
