/*
 * Adds an isActive check that is true only for ACTIVE, not for INACTIVE or ERROR.
 */
@file:JvmName("SubscriptionResultKt")

package pl.lordator.android.lib.paywall.subscription.play.data

fun SubscriptionResult.isActive() = subscriptionStatus == SubscriptionStatus.ACTIVE
