/*
 * Builds a map of subscription prices and introductory-offer details from Google Play Billing.
 * update connects through BillingClientConnection, then queries product details for the product
 * names stored in PaywallPreferences, then the subscription purchase history, and emits a single
 * map before completing. A non-zero response code from either query ends the stream with an error
 * instead. Keys are the product id plus a suffix such as _price or _introductory_mode, and
 * introductory keys are added only for products absent from the purchase history.
 */
package pl.lordator.android.lib.paywall.price.billingclient

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.evrolio.logger.RingLogger

import io.reactivex.Observable
import io.reactivex.ObservableEmitter

import java.util.TreeMap

import javax.inject.Inject

import org.json.JSONObject

import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.price.helper.PriceFormatter
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection

internal class BillingClientPriceUpdater @Inject constructor(
private val billingClientConnection: BillingClientConnection,
private val paywallPreferences: PaywallPreferences
) {

    /**
     * Each BillingClient emitted by connect starts its own query chain, so several emissions from
     * connect give several maps.
     */
    fun update(): Observable<Map<String, String>> =
        billingClientConnection.connect().flatMap { billingClient: BillingClient -> updateSubscriptions(billingClient) }

    private val priceFormatter = PriceFormatter()

    private fun updateSubscriptions(billingClient: BillingClient): Observable<Map<String, String>> =
        Observable.create { emitter -> subscribeForSkus(billingClient, emitter) }

    private fun subscribeForSkus(billingClient: BillingClient, emitter: ObservableEmitter<Map<String, String>>) {
        // Every stored name becomes a SUBS product, and all of them go out in one batched request.
        val productNames = paywallPreferences.readProductsNames()
        val productNameList = productNames.map { productId ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        val productDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productNameList)
            .build()
        billingClient.queryProductDetailsAsync(productDetailsParams) { billingResult, productDetailsList ->
            onSkuDetailsQueried(emitter, billingClient, billingResult, productDetailsList)
        }
    }

    private fun onSkuDetailsQueried(emitter: ObservableEmitter<Map<String, String>>, billingClient: BillingClient, billingResult: BillingResult, skuDetailsList: List<ProductDetails>) {
        RingLogger.info(
            "Update subscriptions, response code: ${billingResult.responseCode}, sku details: $skuDetailsList",
            logCategory
        )
        // Zero is BillingResponseCode.OK; the history query runs only after the details query
        // succeeds.
        if (billingResult.responseCode == 0) {
            val queryPurchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            // Query the subscription purchase history on the billing client. A disconnected client
            // still answers the listener (with an error result and no history), so the stream is
            // not left waiting.
            billingClient.queryPurchaseHistoryAsync(queryPurchaseHistoryParams) { historyResult, purchaseHistoryList ->
                onProductDetailsReady(emitter, skuDetailsList, historyResult, purchaseHistoryList)
            }
        } else {
            // The isDisposed check keeps the error away from RxJava's global error handler once
            // the subscriber is gone.
            if (!emitter.isDisposed) {
                emitter.onError(Exception("Query sku response code ${billingResult.responseCode}"))
            }
        }
    }

    private fun onProductDetailsReady(
        emitter: ObservableEmitter<Map<String, String>>,
        productDetails: List<ProductDetails>,
        billingResult: BillingResult,
        purchaseHistoryList: List<PurchaseHistoryRecord>?
    ) {
        // A failed history query fails the whole stream and discards the product details already
        // fetched.
        if (billingResult.responseCode != 0) {
            if (!emitter.isDisposed) {
                emitter.onError(Exception("Query sku response code ${billingResult}"))
            }
            return
        }
        val map = toMap(productDetails, purchaseHistoryList)
        emitter.onNext(map)
        emitter.onComplete()
    }

    private fun toMap(productDetailsList: List<ProductDetails>, purchaseHistoryList: List<PurchaseHistoryRecord>?): Map<String, String> {
        // TreeMap returns the entries sorted by key, e.g. pro_introductory_mode before pro_price.
        val map = TreeMap<String, String>()
        productDetailsList.forEach { productDetail: ProductDetails ->
            purchaseHistoryList?.let {
                addIntroductoryParameters(map, productDetail, purchaseHistoryList)
            }
        }
        return map
    }

    private fun skuExistInHistory(historyPurchasesList: List<PurchaseHistoryRecord>, productDetail: ProductDetails): Boolean {
        // The loop does not stop at the first match; the result is true if any record names the
        // product.
        var isPurchased = false

        historyPurchasesList.forEach {
            val productIds = mutableListOf<String?>()
            val jsonObject = JSONObject(it.originalJson)
            // A record may list products under productIds or a single one under productId;
            // productIds is used whenever present.
            if (jsonObject.has("productIds")) {
                jsonObject.optJSONArray("productIds")?.let { jsonArray ->
                    for (index in 0 until jsonArray.length()) {
                        productIds.add(jsonArray.optString(index))
                    }
                }
            } else if (jsonObject.has("productId")) {
                productIds.add(jsonObject.optString("productId"))
            }
            if (productIds.contains(productDetail.productId)) {
                isPurchased = true
            }
        }
        return isPurchased
    }

    private fun addIntroductoryParameters(
        map: MutableMap<String, String>,
        productDetail: ProductDetails,
        historyPurchasesList: List<PurchaseHistoryRecord>
    ) {
        val skuId = productDetail.productId
        // Only the first subscription offer is read; a product with no offer or no phases adds no
        // keys at all.
        val pricingPhaseList = productDetail.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList ?: return
        // The last phase is taken as the regular price, e.g. phases [free for a week, 9.99 USD
        // monthly] give pro_price = 9.99 USD.
        pricingPhaseList.lastOrNull()?.formattedPrice?.let {
            map["${skuId}_price"] = it
        }
        // A product bought before keeps only its _price entry.
        if (skuExistInHistory(historyPurchasesList, productDetail)) {
            return
        }
        // Exactly two phases count as an introductory phase followed by the regular one; one
        // phase, or three or more, add no introductory keys.
        val isIntroduction = pricingPhaseList.size == 2
        if (isIntroduction) {
            val pricingPhase = pricingPhaseList.first()
            // The checks run in order, so a price of zero or less wins over the other two; when none
            // match, the mode is an empty string.
            val isFreeTrial = pricingPhase.priceAmountMicros <= 0
            // One billing cycle gives pay_up_front unless the price is zero, e.g. 1.99 USD for one
            // cycle.
            val isPayUpFront = pricingPhase.billingCycleCount == 1
            // 2 is ProductDetails.RecurrenceMode.FINITE_RECURRING.
            val isPayAsYouGo = pricingPhase.recurrenceMode == 2
            map["${skuId}_introductory_mode"] = when {
                isFreeTrial -> "free_trial"
                isPayUpFront -> "pay_up_front"
                isPayAsYouGo -> "pay_as_you_go"
                else -> ""
            }
            val billingPeriod = pricingPhase.billingPeriod
            // The currency is the last whitespace-separated token of the second phase's price,
            // e.g. "19.99 USD" gives "USD", falling back to the first phase's currency code.
            val currency = pricingPhaseList[1]?.formattedPrice?.split("\\s".toRegex())?.last() ?: pricingPhase.priceCurrencyCode
            // The pair's first element is stored as the period type and its second, passed through
            // toInt, as the period length.
            val pricePeriod = priceFormatter.readPricePeriod(billingPeriod)
            map["${skuId}_introductory_period_cycles"] = pricingPhase.billingCycleCount.toString()
            map["${skuId}_introductory_period_type"] = pricePeriod.first
            map["${skuId}_introductory_period_time"] = pricePeriod.second.toInt().toString()
            // A free trial is stored as 0 and the currency, e.g. 0 USD; every other mode keeps the
            // first phase's formatted price.
            val price = if (isFreeTrial) {
                "0 $currency"
            } else {
                pricingPhase.formattedPrice
            }
            map["${skuId}_introductory_price"] = price
        }
    }
}
