/*
 * Holds a subscription check outcome whose equality check skips user and conversion fields.
 */
package pl.lordator.android.lib.paywall.subscription.play.data

import pl.lordator.android.lib.paywall.user.data.UserAccountData

/**
 * termId, assignedUser and conversionId are var, so they can be set after construction.
 */
data class SubscriptionResult(
    val subscriptionStatus: SubscriptionStatus,
    val originalJson: String? = null,
    val sku: String? = null,
    var termId: String? = null,
    val orderId: String? = null,
    val signature: String? = null,
    val subscriptionPeriod: String? = null,
    var assignedUser: UserAccountData? = null,
    var conversionId: String? = null
) {
    /**
     * Ignores originalJson, assignedUser and conversionId, so results that differ only in those
     * fields still count as the same.
     */
    fun isTheSame(subscriptionResult: SubscriptionResult?): Boolean {
        return when {

            // A null argument never matches.
            subscriptionResult == null -> false

            subscriptionStatus != subscriptionResult.subscriptionStatus -> false

            sku != subscriptionResult.sku -> false
            termId != subscriptionResult.termId -> false
            orderId != subscriptionResult.orderId -> false
            signature != subscriptionResult.signature -> false
            subscriptionPeriod != subscriptionResult.subscriptionPeriod -> false
            else -> true
        }
    }
}
