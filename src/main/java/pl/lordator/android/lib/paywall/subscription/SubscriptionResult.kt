/*
 * Holds the outcome of a subscription purchase as a status plus optional purchase details; termId
 * and assignedUser stay mutable so they can be filled in later.
 */
package pl.lordator.android.lib.paywall.subscription

import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionStatus
import pl.lordator.android.lib.paywall.user.UserAccountData

data class SubscriptionResult(
    val subscriptionStatus: SubscriptionStatus,
    val originalJson: String? = null,
    val sku: String? = null,
    var termId: String? = null,
    val orderId: String? = null,
    val signature: String? = null,
    val subscriptionPeriod: String? = null,
    var assignedUser: UserAccountData? = null,
) {
    /**
     * Compares status, sku, termId, orderId, signature and period, ignoring originalJson and
     * assignedUser; a null argument gives false.
     */
    fun isTheSame(subscriptionResult: SubscriptionResult?): Boolean {
        return subscriptionResult?.let {
            this.subscriptionStatus == it.subscriptionStatus &&
                this.sku == it.sku &&
                this.termId == it.termId &&
                this.orderId == it.orderId &&
                this.signature == it.signature &&
                this.subscriptionPeriod == it.subscriptionPeriod
        } ?: false
    }
}

/**
 * Only the ACTIVE status counts, and no other field is checked.
 */
fun SubscriptionResult.isActive() = this.subscriptionStatus == SubscriptionStatus.ACTIVE
