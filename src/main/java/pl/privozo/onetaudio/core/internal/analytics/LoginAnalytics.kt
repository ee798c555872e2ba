/*
 * Default methods that report the start, success and failure of login and registration; each
 * passes one fixed event name to Analytics.log and attaches no parameters, so implementers need no
 * code.
 */
package pl.privozo.onetaudio.core.internal.analytics

internal interface LoginAnalytics {
    fun loginStarted() {
        Analytics.log("LOGIN_PROCESS_STARTED")
    }

    fun loginSuccessful() {
        Analytics.log("LOGIN_PROCESS_SUCCESSFUL")
    }

    fun loginUnsuccessful() {
        Analytics.log("LOGIN_PROCESS_UNSUCCESSFUL")
    }

    fun registerStarted() {
        Analytics.log("REGISTER_PROCESS_STARTED")
    }

    fun registerSuccessful() {
        Analytics.log("REGISTER_PROCESS_SUCCESSFUL")
    }

    fun registerUnsuccessful() {
        Analytics.log("REGISTER_PROCESS_UNSUCCESSFUL")
    }
}
