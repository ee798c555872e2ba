package pl.lordator.android.lib.paywall.conversion

import md.o_2

import sn.a_2

import vd.a_2 as firebaseLogger

/**
 * Writes message, response and each keysMap entry as Firebase keys before recording this error,
 * then asks for unsent reports to be sent.
 */
fun PaywallError.sendToFirebase() {
    try {
        a_2.b("Try send exception to firebase", this)
        firebaseLogger.a(ye.a_2.a).b("message", errorMessage)
        firebaseLogger.a(ye.a_2.a).b("response", response)
        for ((key, value) in keysMap) {
            firebaseLogger.a(ye.a_2.a).b(key, value)
        }
        firebaseLogger.a(ye.a_2.a).a(this)
        // Request sending of unsent reports
        val controller: o_2 = firebaseLogger.a(ye.a_2.a).a.g
        controller.p.d(true)
        controller.q.a
    } catch (firebaseException: IllegalStateException) {
        a_2.d("Firebase is not init", firebaseException)
    }
}
