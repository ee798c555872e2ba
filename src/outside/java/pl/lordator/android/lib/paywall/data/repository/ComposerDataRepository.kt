/*
 * Answers a composer request either locally or through ComposerExecutor. When
 * isOfflineAndSubscriptionIsActiveForFunctionality passes for the request's
 * appFunctionalityIdentifier, it emits OpenContent once without calling the executor. Otherwise it
 * returns the executor's stream.
 */
package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.composer.ComposerExecutor
import pl.lordator.android.lib.paywall.composer.ComposerRequest
import pl.lordator.android.lib.paywall.composer.ComposerResult
import pl.lordator.android.lib.paywall.composer.OpenContent
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences

class ComposerDataRepository(private val composerExecutor: ComposerExecutor, private val paywallPreferences: PaywallPreferences) : ComposerRepository {
    override fun paywall(item: ComposerRequest): Observable<ComposerResult> {
        // The check runs when paywall is called, not at subscription time, so the branch is fixed
        // for the returned Observable.
        return if (paywallPreferences.isOfflineAndSubscriptionIsActiveForFunctionality(item.appFunctionalityIdentifier)) {
            Observable.just(OpenContent)
        } else {
            composerExecutor.execute(item)
        }
    }
}
