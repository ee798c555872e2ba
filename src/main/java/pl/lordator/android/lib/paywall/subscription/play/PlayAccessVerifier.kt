/*
 * Checks Google Play subscription purchases to decide access. hasAccess waits for a billing
 * connection and for terms and prices to be fetched. It then runs one purchase query per requested
 * functionality id, or one unfiltered query when none are given, and emits all outcomes as one
 * list. Each query outcome is written to PaywallPreferences as the last known Play result, and a
 * later failed query reuses that stored value, so the success and failure paths share this state.
 */
package pl.lordator.android.lib.paywall.subscription.play

import android.text.TextUtils

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.evrolio.logger.RingLogger

import io.reactivex.Observable

import javax.inject.Inject

import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.fetch.TermsAndPricesFetcher
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.preferences.getFunctionalityProductsIdMap
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionStatus

internal class PlayAccessVerifier @Inject constructor(
    private val billingClientConnection: BillingClientConnection,
    private val paywallPreferences: PaywallPreferences,
    private val termsAndPricesFetcher: TermsAndPricesFetcher
) {

    /**
     * Example: ids {"news","video"} give two checks and a list of two results; the default empty
     * set gives one check with a null id, which accepts the first purchase of any subscription
     * product.
     */
    fun hasAccess(allFunctionalityId: Set<String> = emptySet()): Observable<List<SubscriptionResult>> {
        // zipWith pairs the connected client with the fetch result; the fetch's Unit is dropped,
        // so the fetch only gates when the queries start.
        return billingClientConnection.connect().zipWith(
            termsAndPricesFetcher.fetchTermsAndPrice(),
            { billingClient: BillingClient, _: Unit -> billingClient }).flatMap { billingClient ->
            val observableCollection = mutableListOf<Observable<SubscriptionResult>>()
            if (allFunctionalityId.isEmpty()) {
                observableCollection += verifyHasInAppAccess(
                    billingClient = billingClient, functionalityId = null)
            } else {
                allFunctionalityId.forEach { functionalityId ->
                    observableCollection += verifyHasInAppAccess(
                        billingClient = billingClient, functionalityId = functionalityId)
                }
            }
            // Waits for every check to finish and emits all results as a single list
            Observable.fromArray(
                Observable.fromIterable(observableCollection).flatMap { it }.toList().blockingGet()
            )
        }
    }

    private fun verifyHasInAppAccess(
        billingClient: BillingClient,
        functionalityId: String?
    ): Observable<SubscriptionResult> {
        // Each path inside the Play callback emits exactly one SubscriptionResult and then
        // completes, so the list built in hasAccess holds one entry per check.
        return Observable.create { emitter ->
            val queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            billingClient.queryPurchasesAsync(queryParams) { billingResult, purchaseList ->
                // Response code 0 means the purchases were queried successfully
                if (billingResult.responseCode == 0) {
                    RingLogger.info(
                        "IN_APP access verification, all subscriptions: $purchaseList",
                        logCategory
                    )

                    // A null functionality id takes any purchase; otherwise the purchase must
                    // carry a product mapped to that functionality in preferences.
                    val activePurchase =
                        if (functionalityId == null)
                            purchaseList.firstOrNull()
                        else
                            findFirstActivePurchaseFromProductIds(purchaseList, paywallPreferences.getFunctionalityProductsIdMap(functionalityId))

                    activePurchase?.let { purchase ->
                        val termId =
                            paywallPreferences.getLastKnownPlaySubscriptionResult()?.termId

                        RingLogger.info(
                            "Verify has active subscription with termID: $termId",
                            logCategory
                        )
                        val playSubscriptionResult = SubscriptionResult(
                            subscriptionStatus = SubscriptionStatus.ACTIVE,
                            originalJson = purchase.originalJson,
                            sku = purchase.products.firstOrNull(),
                            termId = termId,
                            orderId = purchase.orderId.takeIf { !TextUtils.isEmpty(it) },
                            signature = purchase.signature,
                            null
                        )

                        // Every check writes the same preference entry, so with several
                        // functionality ids the last callback to finish decides what is stored.
                        paywallPreferences.saveLastKnownPlaySubscriptionResult(playSubscriptionResult)
                        emitter.onNext(playSubscriptionResult)
                        emitter.onComplete()
                    } ?: run {
                        // Clearing the stored result means a later failed query with no newer save
                        // ends in ERROR instead of reusing this access.
                        paywallPreferences.saveLastKnownPlaySubscriptionResult(null)
                        emitter.onNext(SubscriptionResult(SubscriptionStatus.INACTIVE))
                        emitter.onComplete()
                    }
                } else {
                    // On any non-zero response code the stored result is emitted unchanged, which
                    // may be ACTIVE from an earlier successful check.
                    val lastSubsResult = paywallPreferences.getLastKnownPlaySubscriptionResult()
                    if (lastSubsResult != null) {
                        emitter.onNext(lastSubsResult)
                        emitter.onComplete()
                    } else {
                        RingLogger.error(
                            "Error during in app access verification with response code: ${billingResult.responseCode}",
                            logCategory
                        )
                        emitter.onNext(SubscriptionResult(SubscriptionStatus.ERROR))
                        emitter.onComplete()
                    }
                }
            }
        }
    }


    /**
     * Example: productsIds ["p1"] matches a purchase with products ["p2","p1"] because any of its
     * products counts; an empty productsIds matches the first purchase that has at least one
     * product, and null purchases give null.
     */
    private fun findFirstActivePurchaseFromProductIds(
        purchases: List<Purchase>?,
        productsIds: List<String>
    ): Purchase? =
        purchases?.firstOrNull {
            it.products.firstOrNull { productId -> (productsIds.isEmpty() || productsIds.contains(productId)) } != null
        }
}
