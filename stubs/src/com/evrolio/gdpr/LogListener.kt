// Stand-in for the maker's consent SDK (com.evrolio.gdpr.LogListener), which is not published;
// written from the app's callers only.
package com.evrolio.gdpr

/** Receives the consent SDK's own log lines. */
interface LogListener {
    fun debug(message: String?)
    fun error(message: String?)
    fun info(message: String?)
    fun warn(message: String?)
}
