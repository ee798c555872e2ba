// Stand-in for the maker's consent SDK (com.evrolio.gdpr.ConsentFormListener), which is not
// published; written from the app's callers only.
package com.evrolio.gdpr

/** Answer of EvroLioGDPR.shouldShowConsentForm: exactly one of the two is called. */
interface ConsentFormListener {
    /** The user has already made the consent choices; no form is needed. */
    fun onConsentsUpToDate()

    /** No choice is stored yet; the app should show createShowWelcomeScreenIntent. */
    fun onReadyToShowForm()
}
