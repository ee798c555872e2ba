/*
 * Exposes the repository's SubscriptionStatus stream as a UseCase with no real parameter; params
 * is typed Void and ignored.
 */
package pl.lordator.android.lib.paywall.data.usecase

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pl.lordator.android.lib.paywall.data.repository.SubscriptionPlayRepository
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import app.executor.BackgroundExecutor

class SubscriptionPlayUseCase(
        private val subscriptionPlayRepository: SubscriptionPlayRepository,
        private val threadExecutor: BackgroundExecutor
) : UseCase<SubscriptionStatus, Void>(threadExecutor) {

    override fun buildUseCaseObservable(params: Void?): Observable<SubscriptionStatus> {
        // threadExecutor is kept as a property so that subscribeOn can wrap it as an Rx Scheduler.
        // This makes subscribing to the repository stream happen on that executor.
        return subscriptionPlayRepository.getSubscriptionState()
                .subscribeOn(Schedulers.from(threadExecutor))
    }
}
