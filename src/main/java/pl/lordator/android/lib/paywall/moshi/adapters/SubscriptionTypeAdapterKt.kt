/*
 * Key names that SubscriptionTypeAdapter uses both when reading and when writing the two
 * subscription kinds.
 */
@file:JvmName("SubscriptionTypeAdapterKt")

package pl.lordator.android.lib.paywall.moshi.adapters

internal const val TAG_TYPE_IN_APP = "IN_APP"
internal const val TAG_TYPE_EXTERNAL = "EXTERNAL"
