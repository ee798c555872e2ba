/*
 * Exposes the price repository's update as a parameterless use case, so the base class runs it on
 * the background executor and delivers the resulting string map on the main thread.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.data.repository.PriceRepository
import app.executor.BackgroundExecutor

class UpdatePriceUseCase constructor(
    private val priceRepository: PriceRepository,
    threadExecutor: BackgroundExecutor
) : UseCase<Map<String, String>, Nothing>(threadExecutor) {

    override fun buildUseCaseObservable(params: Nothing?): Observable<Map<String, String>> {
        return priceRepository.updatePrice()
    }

}
