/*
 * Declares a single conversion-logging call that may throw IOException and returns a nullable
 * result.
 */
package pl.lordator.android.lib.paywall.term.domain

import java.io.IOException

interface TermLogger {
    @Throws(IOException::class)
    fun log(trackingId: String,
            termName: String,
            termId: String,
            price: String,
            currency: String): Boolean?
}
