/*
 * Mutable holder of subscription details, where every field is nullable and starts as null.
 */
package pl.lordator.android.lib.paywall.piano.model

import java.util.Date

data class SubscriptionMeta(
    var resourceId: String? = null,
    var validTo: Date? = null,
    var name: String? = null,
    var subscriptionUser: SubscriptionUser? = null
)
