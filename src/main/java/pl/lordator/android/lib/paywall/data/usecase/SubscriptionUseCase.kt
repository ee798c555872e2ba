/*
 * Wraps SubscriptionRepository.subscribe as a UseCase on the given BackgroundExecutor, passing the
 * SubscriptionRequest unchanged to the repository.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.data.repository.SubscriptionRepository
import pl.lordator.android.lib.paywall.subscription.SubscriptionRequest
import pl.lordator.android.lib.paywall.subscription.SubscriptionResult
import app.executor.BackgroundExecutor

class SubscriptionUseCase(private val subscriptionRepository: SubscriptionRepository, threadExecutor: BackgroundExecutor) : UseCase<SubscriptionResult, SubscriptionRequest>(threadExecutor) {

    override fun buildUseCaseObservable(params: SubscriptionRequest?): Observable<SubscriptionResult> {
        // The request is required; a null params throws NullPointerException at the !! while the
        // observable is built.
        return subscriptionRepository.subscribe(params!!)
    }
}
