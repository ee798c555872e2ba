/*
 * Acknowledges a subscription purchase through a caller-supplied BillingClient and reports the
 * outcome as a Boolean to the callback. A purchase already marked acknowledged skips the client
 * and reports true straight away. Otherwise the purchase token is sent, and the callback runs from
 * the client's response.
 */
package pl.lordator.android.lib.paywall.subscription.play.client

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evrolio.logger.RingLogger
import pl.lordator.android.lib.paywall.logCategory
import javax.inject.Inject

internal class BillingClientPurchaseAcknowledge @Inject constructor() {

    fun acknowledgeSubscriptionPurchase(
        billingClient: BillingClient,
        purchase: Purchase,
        acknowledgeResultListener: (Boolean) -> Unit
    ) {
        if (purchase.isAcknowledged) {
            RingLogger.info("Purchase is acknowledged for ${purchase.products}", logCategory)
            acknowledgeResultListener(true)
            return
        }

        val purchaseToken = purchase.purchaseToken

        val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        // The callback reports true only for an OK response code. Any other code is logged with
        // its debug message and reported as false.
        billingClient.acknowledgePurchase(acknowledgeParams) {
            RingLogger.info("Purchase acknowledge for ${purchase.products}", logCategory)
            if (it.responseCode != BillingClient.BillingResponseCode.OK) {
                RingLogger.error("Purchase acknowledge failed, response code ${it.responseCode}, message: ${it.debugMessage}", logCategory)
            }
            acknowledgeResultListener(it.responseCode == BillingClient.BillingResponseCode.OK)
        }
    }
}
