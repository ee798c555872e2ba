/*
 * Declares the contract for turning a ComposerRequest into an Observable stream of ComposerResult
 * values.
 */
package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.composer.ComposerRequest
import pl.lordator.android.lib.paywall.composer.ComposerResult

interface ComposerRepository {
    fun paywall(item: ComposerRequest): Observable<ComposerResult>
}
