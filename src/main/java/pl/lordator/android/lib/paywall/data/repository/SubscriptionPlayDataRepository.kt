package pl.lordator.android.lib.paywall.data.repository

import io.reactivex.Observable
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.SubscriptionInfo

/**
 * Implements SubscriptionPlayRepository by returning SubscriptionInfo's Observable of
 * SubscriptionStatus unchanged. Threading is applied later by SubscriptionPlayUseCase, which
 * subscribes on its executor.
 */
internal class SubscriptionPlayDataRepository(private val subscriptionInfo: SubscriptionInfo) : SubscriptionPlayRepository {

    override fun getSubscriptionState(): Observable<SubscriptionStatus> {
        return subscriptionInfo.getSubscriptionInfo()
    }
}
