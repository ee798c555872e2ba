package pl.lordator.android.lib.paywall.subscription

import billing.AcknowledgeRequest
import billing.BillingResponse

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

import pl.lordator.android.lib.toolkit.basic.L

class SubscriptionAcknowledgeExecutor {

    fun executeAcknowledgePurchase(
        billingClient: BillingClient,
        purchase: Purchase,
        acknowledgeResultListener: (Boolean) -> Unit
    ) {
        // A purchase with no "acknowledged" field counts as acknowledged. No request is sent, and
        // the listener gets true at once.
        if (purchase.c.optBoolean("acknowledged", true)) {
            L.d("Purchase is acknowledged for ${purchase.b()}")
            acknowledgeResultListener(true)
            return
        }
        // A null token throws here, before any billing call, and the listener is not invoked.
        val purchaseToken = requireNotNull(purchase.a()) { "Purchase token must be set" }
        val params = AcknowledgeRequest()
        params.purchaseToken = purchaseToken
        billingClient.a(params) { billingResult: BillingResponse ->
            L.d("Purchase acknowledge for ${purchase.b()}")
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                L.e("Purchase acknowledge failed Response code ${billingResult.responseCode} ${billingResult.debugMessage}")
            }
            // The listener gets true only for an OK response code.
            acknowledgeResultListener(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
        }
    }
}
