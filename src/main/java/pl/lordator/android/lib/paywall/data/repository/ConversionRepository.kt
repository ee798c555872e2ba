/*
 * Declares a conversion call that takes a logged-in flag and emits Boolean results.
 */
package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable

interface ConversionRepository {
    fun conversion(loggedIn: Boolean): Observable<Boolean>
}
