/*
 * Pairs a target URL with an optional, replaceable Activity reference.
 */
package pl.lordator.android.lib.paywall.subscription

import android.app.Activity

data class SubscriptionRequest(
    var activity: Activity?,
    val url: String,
)
