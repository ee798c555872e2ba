/*
 * Declares a blocking five-string log call that returns a Boolean and may throw IOException.
 */
package pl.lordator.android.lib.paywall.data.repository

import java.io.IOException

interface LogRepository {
    @Throws(IOException::class)
    fun log(trackingId: String, termName: String, termId: String, price: String, currency: String): Boolean
}
