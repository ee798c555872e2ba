package pl.lordator.android.lib.paywall.subscription.play.repository

import io.reactivex.Observable
import mapper.SubscriptionStateMapper
import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus

class GetPlaySubscriptionStatusUseCase(
        private val subscriptionStateRepository: SubscriptionStateRepository
) : UseCase<SubscriptionStatus, Void?>() {

    /**
     * Needs no parameters. Each state from the repository is passed through the shared
     * SubscriptionStateMapper.INSTANCE to produce a SubscriptionStatus.
     */
    override fun buildUseCaseObservable(params: Void?): Observable = subscriptionStateRepository
            .getSubscriptionState()
            .map(SubscriptionStateMapper.INSTANCE)
}
