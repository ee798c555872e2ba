/*
 * Lists the three states a subscription result can report.
 */
package pl.lordator.android.lib.paywall.subscription.play.data

enum class SubscriptionStatus {
    ACTIVE,
    INACTIVE,
    ERROR
}
