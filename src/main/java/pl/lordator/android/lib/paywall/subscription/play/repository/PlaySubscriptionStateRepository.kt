/*
 * Supplies subscription state from Play: getSubscriptionState returns PlaySubscriptionInfo's
 * stream unchanged, with no caching or mapping, and the @Inject constructor lets an injector build
 * it.
 */
package pl.lordator.android.lib.paywall.subscription.play.repository

import javax.inject.Inject
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.play.PlaySubscriptionInfo

internal class PlaySubscriptionStateRepository @Inject constructor(
        private val playSubscriptionInfo: PlaySubscriptionInfo
) : SubscriptionStateRepository {

    override fun getSubscriptionState(): Observable<SubscriptionStatus> = playSubscriptionInfo.getSubscriptionInfo()
}
