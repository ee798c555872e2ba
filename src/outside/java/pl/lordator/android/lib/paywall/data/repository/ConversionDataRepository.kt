/*
 * Implements ConversionRepository by forwarding the logged-in flag to
 * ConversionExecutor.conversion and returning its Boolean stream as is.
 */
package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.conversion.ConversionExecutor

internal class ConversionDataRepository(private val conversionExecutor: ConversionExecutor) : ConversionRepository {
    override fun conversion(loggedIn: Boolean): Observable<Boolean> = conversionExecutor.conversion(loggedIn)
}
