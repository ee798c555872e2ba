/*
 * Reports a PaywallError to Crashlytics: its message, its response and every keysMap entry become
 * custom keys, then the error is recorded and unsent reports are requested. An
 * IllegalStateException from Crashlytics is logged rather than thrown.
 */
package pl.lordator.android.lib.paywall.conversion

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

fun PaywallError.sendToFirebase() {
    try {
        Log.d(TAG, "Try send exception to firebase", this)
        FirebaseCrashlytics.getInstance().setCustomKey("message", errorMessage)
        FirebaseCrashlytics.getInstance().setCustomKey("response", response)
        // Map entries are set after the two fixed keys, so a map key named message or response
        // overwrites them.
        for ((key, value) in keysMap) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }
        FirebaseCrashlytics.getInstance().recordException(this)
        // Request sending of unsent reports
        FirebaseCrashlytics.getInstance().sendUnsentReports()
    } catch (firebaseException: IllegalStateException) {
        Log.e(TAG, "Firebase is not init", firebaseException)
    }
}

private const val TAG = "Paywall"
