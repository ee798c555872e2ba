// Stand-in for the maker's consent SDK (com.evrolio.gdpr.EvroLioGDPRError), which is not
// published; written from the app's callers only.
package com.evrolio.gdpr

enum class EvroLioGDPRError {
    /** The SDK was used before initialize. */
    NOT_INITIALIZED,

    /** The consent screen closed without the choices being saved. */
    CLOSE_FORM_WITH_ERROR
}
