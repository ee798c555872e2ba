/*
 * Reports a PaywallError to Firebase Crashlytics. Its message, its response and every keysMap
 * entry become custom keys, then the error itself is recorded and pending reports are sent.
 */
@file:JvmName("ConversionErrorKt")

package pl.lordator.android.lib.paywall.conversion.data

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import com.evrolio.logger.RingLogger

import pl.lordator.android.lib.paywall.logCategory

internal fun PaywallError.sendToFirebase(){
    try {
        RingLogger.info("Try send exception to firebase Throwable $this", logCategory)
        Firebase.crashlytics.apply {
            setCustomKey("message", errorMessage)
            setCustomKey("response", response)
            keysMap.forEach {
                setCustomKey(it.key, it.value)
            }
            recordException(this@sendToFirebase)
            sendUnsentReports()
        }
    } catch (e: IllegalStateException){
        RingLogger.error("Firebase is not init $e", logCategory)
    }

}
