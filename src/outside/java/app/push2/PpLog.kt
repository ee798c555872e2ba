/*
 * Logs debug, warning and error messages under one tag, and debug output is skipped unless
 * PushClient reports debug mode.
 */
package app.push2

import android.util.Log
import app.push.PushClient

fun logDebug(text: String) {
    if (!PushClient.getInstance().isDebug()) return
    Log.d("PPGo", text)
}

fun logWarning(text: String) {
    Log.w("PPGo", text)
}

fun logError(text: String, e: Throwable? = null) {
    Log.e("PPGo", text, e)
}

fun Throwable?.logException() {
    Log.e("PPGo", "", this)
}
