package pl.lordator.android.lib.paywall.subscription.play.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

internal class GetPlaySubscriptionStatusUseCase(
        private val subscriptionStateRepository: SubscriptionStateRepository
) : UseCase<SubscriptionStatus, Void?>() {

    /**
     * Needs no parameters. Each state from the repository is already a SubscriptionStatus and is
     * passed on as it is.
     */
    override fun buildUseCaseObservable(params: Void?): Observable<SubscriptionStatus> = subscriptionStateRepository
            .getSubscriptionState()
}
