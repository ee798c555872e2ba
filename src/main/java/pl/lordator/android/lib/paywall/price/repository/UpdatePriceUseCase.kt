/*
 * Wraps the price updater's update stream as a use case that takes no parameters and emits a map
 * of string keys to string values, handing the background executor to the UseCase base.
 */
package pl.lordator.android.lib.paywall.price.repository

import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.price.PriceUpdater
import io.reactivex.Observable
import app.executor.BackgroundExecutor

internal class UpdatePriceUseCase(
    private val priceUpdater: PriceUpdater,
    threadExecutor: BackgroundExecutor
) : UseCase<Map<String, String>, Void?>(threadExecutor) {

    override fun buildUseCaseObservable(params: Void?): Observable<Map<String, String>> = priceUpdater.updatePrice()
}
