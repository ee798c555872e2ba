/*
 * Defines a closed set of paywall analytics events, each a data class carrying one event's
 * payload; because the base is sealed, a when over PaidEvent can cover every case without an else
 * branch.
 */
package pl.lordator.android.lib.paywall.analytics

import io.piano.android.composer.model.events.Meter
import pl.lordator.android.lib.paywall.composer.data.ComposerResult
import pl.lordator.android.lib.paywall.piano.model.Conversion
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.user.data.User

sealed class PaidEvent {
    data class ShowOfferEvent(val showTemplate: ComposerResult.ShowTemplate?) : PaidEvent()
    data class PurchaseEvent(
        val newSubscription: SubscriptionResult,
        val conversion: Conversion?
    ) : PaidEvent()
    /**
     * Pairs a fake user with the real one; both conversion ids default to null, so callers may
     * pass just the users.
     */
    data class UserIdReplacementEvent(
        val fakeUser: User,
        val realUser: User,
        val fakeUserConversionId: String? = null,
        val realUserConversionId: String? = null
    ) : PaidEvent()
    data class ShowMetricLimitEvent(val meter: Meter) : PaidEvent()
    data class LikelihoodScoringEvent(val segments: List<String>) : PaidEvent()
    /**
     * The URL is nullable, so handlers must accept clicks without one.
     */
    data class ClickButtonEvent(val requestUrl: String?) : PaidEvent()
}
