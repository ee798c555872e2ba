/*
 * Acknowledges a billing purchase and reports the outcome to a callback as a boolean. A purchase
 * that is already acknowledged gets true at once without any request to the client; otherwise the
 * acknowledge request runs and the callback gets true only for an OK response code.
 */
package pl.lordator.android.lib.paywall.subscription

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

import pl.lordator.android.lib.toolkit.basic.L

class SubscriptionAcknowledgeExecutor {

    fun executeAcknowledgePurchase(
        billingClient: BillingClient,
        purchase: Purchase,
        acknowledgeResultListener: (Boolean) -> Unit
    ) {
        if (purchase.isAcknowledged) {
            L.d("Purchase is acknowledged for ${purchase.products}")
            acknowledgeResultListener(true)
            return
        }
        // A null purchase token stops here with an IllegalArgumentException before any request is
        // made.
        val purchaseToken = requireNotNull(purchase.purchaseToken) { "Purchase token must be set" }
        val params = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params) { billingResult: BillingResult ->
            L.d("Purchase acknowledge for ${purchase.products}")
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                L.e("Purchase acknowledge failed Response code ${billingResult.responseCode} ${billingResult.debugMessage}")
            }
            // The listener is called from the billing callback on failure as well, so callers also
            // hear about failed acknowledgements.
            acknowledgeResultListener(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
        }
    }
}
