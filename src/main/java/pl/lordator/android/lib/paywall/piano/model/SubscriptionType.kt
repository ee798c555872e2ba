/*
 * Either the EXTERNAL singleton or IN_APP, which may carry an optional sku.
 */
package pl.lordator.android.lib.paywall.piano.model

sealed class SubscriptionType {
    object EXTERNAL : SubscriptionType()
    data class IN_APP(val sku: String? = null) : SubscriptionType()
}
