/*
 * Use case with no input that emits maps of price and introductory parameter strings. It gets
 * these from BillingClientHelper and passes the executor to UseCase.
 */
package pl.lordator.android.lib.paywall.price.repository

import app.executor.BackgroundExecutor
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.price.BillingClientHelper

internal class IntroductoryParametersUpdater(
        private val billingClientHelper: BillingClientHelper,
        threadExecutor: BackgroundExecutor
) : UseCase<Map<String, String>, Void?>(threadExecutor) {

    /**
     * Params are ignored, so callers may pass null.
     */
    override fun buildUseCaseObservable(params: Void?): Observable<Map<String, String>> {
        return billingClientHelper.getPricesAndIntroductoryParameters()
    }
}
