/*
 * Checks whether the user holds a completed Play subscription, either any subscription or one per
 * functionality identifier. hasAccess waits for the billing connection and the payment config
 * together. It then runs one purchase query per identifier through verifyHasAccess and gathers all
 * answers into a single list. Each query turns the purchases into one SubscriptionResult, matching
 * identifiers against product ids read from the paywall preferences through
 * findFirstActivePurchaseFromProductIds.
 */
package pl.lordator.android.lib.paywall.subscription

import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionStatus
import android.annotation.SuppressLint
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.preferences.getFunctionalityProductsIdMap
import pl.lordator.android.lib.paywall.price.PaymentConfig

@SuppressLint("CheckResult")
internal class SubscriptionVerifier(
    private val subscriptionConnection: SubscriptionConnection,
    private val paywallPreferences: PaywallPreferences,
    private val paymentConfig: PaymentConfig,
) {
    companion object {
        const val TAG = "paywall verifier"
    }

    /**
     * Returns the first purchase, in list order, that carries any sku from productsIds; a null
     * list gives null. Example: with ids ["a"] and purchases with skus ["b"] then ["c","a"], the
     * second purchase is returned.
     */
    private fun findFirstActivePurchaseFromProductIds(purchases: List<Purchase>?, productsIds: List<String>): Purchase? {
        purchases?.forEach { purchase ->
            purchase.skus.forEach { sku ->
                // An empty id list accepts any purchase
                if (productsIds.isEmpty() || productsIds.contains(sku)) {
                    return purchase
                }
            }
        }
        return null
    }

    fun hasAccess(allAppFunctionalityIdentifier: Set<String> = emptySet()): Observable<List<SubscriptionResult>> {
        // Pairs each connection emission with a config emission and drops the config value, so the
        // config only has to arrive before the queries start.
        val flowable = subscriptionConnection.connect()
            .zipWith(paymentConfig.fetch(), { billingClient, _ -> billingClient })

        return flowable.flatMap { billingClient ->
            val observables = mutableListOf<Observable<SubscriptionResult>>()
            // Without identifiers any subscription is checked
            if (allAppFunctionalityIdentifier.isEmpty()) {
                observables.add(verifyHasAccess(billingClient, null))
            } else {
                allAppFunctionalityIdentifier.forEach { appFunctionalityIdentifier ->
                    observables.add(verifyHasAccess(billingClient, appFunctionalityIdentifier))
                }
            }
            // merge runs the queries together and toList waits for all of them to complete. The
            // whole list is then emitted as one item, in the order the queries answered.
            Observable.fromArray(Observable.merge(observables).toList().blockingGet())
        }
    }

    private fun verifyHasAccess(billingClient: BillingClient, appFunctionalityIdentifier: String?): Observable<SubscriptionResult> =
        Observable.create { emitter ->
            val subscriptionsQuery = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            // The result is emitted from the billing callback, and every branch emits exactly one
            // result before completing.
            billingClient.queryPurchasesAsync(subscriptionsQuery) { queryBillingResult, purchasesList ->
            val responseCode = queryBillingResult.responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "All subscriptions: $purchasesList")

                // Only PURCHASED entries count, so pending purchases are treated as no access.
                val completedPurchases = purchasesList.filter { purchase ->
                    purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                }

                // With no identifier, the first completed purchase of any product grants access.
                val purchase: Purchase? = if (appFunctionalityIdentifier == null) {
                    completedPurchases?.firstOrNull()
                } else {
                    val expectedProductsIds = paywallPreferences.getFunctionalityProductsIdMap(appFunctionalityIdentifier)
                    findFirstActivePurchaseFromProductIds(completedPurchases, expectedProductsIds)
                }

                if (purchase == null) {
                    emitter.onNext(
                        SubscriptionResult(SubscriptionStatus.INACTIVE),
                    )
                    emitter.onComplete()
                } else {
                    // Reports the purchase's raw json, first sku, order id and signature.
                    emitter.onNext(
                        SubscriptionResult(
                            SubscriptionStatus.ACTIVE,
                            purchase.originalJson,
                            purchase.skus.firstOrNull(),
                            null,
                            purchase.orderId,
                            purchase.signature,
                            null,
                        ),
                    )
                    emitter.onComplete()
                }
            } else {
                // A non-OK response becomes an ERROR result rather than an error signal, so the
                // merged list still completes.
                Log.e(TAG, "Error with response code: $responseCode")
                emitter.onNext(
                    SubscriptionResult(SubscriptionStatus.ERROR),
                )
                emitter.onComplete()
            }
            }
        }
}
