/*
 * Pairs a reassignable, nullable Activity with a URL for a subscription request.
 */
package pl.lordator.android.lib.paywall.subscription.play.data

import android.app.Activity

data class SubscriptionRequest(var activity: Activity?, val url: String)
