// Stand-in for the maker's consent SDK (com.evrolio.gdpr.EvroLioGDPRListener), which is not
// published; written from the app's callers only.
package com.evrolio.gdpr

interface EvroLioGDPRListener {
    /** Called after the user saved new consent choices. */
    fun onConsentsUpdated()

    fun onError(error: EvroLioGDPRError, detailMessage: String)
}
