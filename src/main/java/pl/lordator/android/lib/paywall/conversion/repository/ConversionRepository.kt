/*
 * Source of external conversion attempts, emitting Boolean results for a given logged-in flag.
 */
package pl.lordator.android.lib.paywall.conversion.repository

import io.reactivex.Observable

interface ConversionRepository {

    fun tryCreateExternalConversion(loggedIn: Boolean): Observable<Boolean>
}
