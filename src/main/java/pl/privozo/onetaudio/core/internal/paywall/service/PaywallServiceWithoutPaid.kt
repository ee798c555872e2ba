/*
 * Reports a permanent subscription. At construction it posts active true and a fixed active status
 * of external type, so isSubscriptionActive returns true once these are delivered, and the
 * inherited request methods do nothing.
 */
package pl.privozo.onetaudio.core.internal.paywall.service

import pl.lordator.android.lib.paywall.piano.model.SubscriptionMeta
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType

internal class PaywallServiceWithoutPaid : PaywallService() {

    private val subscribingSubscriptionStatus = SubscriptionStatus.ACTIVE(
        SubscriptionType.EXTERNAL,
        SubscriptionMeta("alpha_resourceId", null, "Alpha Meta", null)
    )

    init {
        subscriptionActive.postValue(true)
        subscriptionStatus.postValue(subscribingSubscriptionStatus)
    }
}
