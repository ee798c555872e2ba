package pl.lordator.android.lib.paywall.price.billingclient

import b4.a0_2
import b4.b_2
import b4.c_2
import b4.i_2
import b4.r_2
import b4.s_2
import b4.u_2
import b4.w_2

import com.android.billingclient.api.PurchaseHistoryRecord
import com.evrolio.logger.RingLogger

import hi.d_2
import hi.e_2

import java.util.TreeMap

import javax.inject.Inject

import p6.a_2

import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.price.helper.PriceFormatter
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection

import th.n_2

internal class BillingClientPriceUpdater @Inject constructor(
private val billingClientConnection: BillingClientConnection,
private val paywallPreferences: PaywallPreferences
) {

    /**
     * Connects first, then queries products and purchase history; the result either emits one map
     * and completes, or fails with a response-code message.
     */
    fun update(): th.m_2<Map<String, String>> =
        billingClientConnection.connect().c(c6.r_2(10, { billingClient: b_2 -> updateSubscriptions(billingClient) }))

    private val priceFormatter = PriceFormatter()

    private fun updateSubscriptions(billingClient: b_2): th.m_2<Map<String, String>> {
        val subscriber = oe.p_2(10, this, billingClient)
        return e_2(subscriber, 0)
    }

    private fun subscribeForSkus(billingClient: b_2, emitter: n_2<Map<String, String>>) {
        // Every stored product name is queried as a "subs" product.
        val productNames = paywallPreferences.readProductsNames()
        val productNameList = productNames.map { productId ->
            s_2().apply {
                a = productId
                b = "subs"
            }.a()
        }
        val skuDetailsParams = r_2(null as Any?)
        skuDetailsParams.h(productNameList)
        val skuDetailsResponseListener = a_2(emitter, billingClient, this, 12)
        billingClient.a(u_2(skuDetailsParams), skuDetailsResponseListener)
    }

    private fun onSkuDetailsQueried(emitter: n_2<Map<String, String>>, billingClient: b_2, billingResult: i_2, skuDetailsList: List<b4.n_2>) {
        RingLogger.info(
            "Update subscriptions, response code: ${billingResult.a}, sku details: $skuDetailsList",
            logCategory
        )
        // Any non-zero code fails the stream, and the disposed check stops an error reaching a
        // subscriber that has already gone.
        if (billingResult.a == 0) {
            val queryPurchaseHistoryParams = b4.a_2(b4.a_2(2, 0).apply { b = "subs" })
            val purchaseHistoryListener = a_2(emitter, this, skuDetailsList, 13)
            // Query the subscription purchase history on the billing client
            val billingClientImpl = billingClient as c_2
            val productType = queryPurchaseHistoryParams.b
            // Even when disconnected, the history listener still gets a result, with null history,
            // so the stream is not left waiting.
            if (!billingClientImpl.c()) {
                val serviceDisconnected = a0_2.j
                billingClientImpl.f.A(kotlin.jvm.internal.m_2.y(2, 11, serviceDisconnected))
                purchaseHistoryListener.f(serviceDisconnected, null)
            } else if (billingClientImpl.h(
                    w_2(billingClientImpl, productType, purchaseHistoryListener, 3),
                    30000L,
                    android.support.v4.media.i_2(billingClientImpl, purchaseHistoryListener, 19),
                    billingClientImpl.d()
                ) == null
            ) {
                // A null return from h means the query was not scheduled; the listener gets the
                // client's result so the stream still ends.
                val result = billingClientImpl.f()
                billingClientImpl.f.A(kotlin.jvm.internal.m_2.y(25, 11, result))
                purchaseHistoryListener.f(result, null)
            }
        } else {
            if (!emitter.isDisposed) {
                emitter.b((Exception("Query sku response code ${billingResult.a}")))
            }
        }
    }

    companion object {
        // Static entry points used by the callback wrappers
        @JvmStatic
        fun a(
            emitter: n_2<Map<String, String>>,
            updater: BillingClientPriceUpdater,
            skuDetailsList: List<b4.n_2>,
            billingResult: i_2,
            purchaseHistoryList: List<PurchaseHistoryRecord>?
        ) {
            updater.onProductDetailsReady(emitter, skuDetailsList, billingResult, purchaseHistoryList)
        }

        @JvmStatic
        fun b(
            emitter: n_2<Map<String, String>>,
            billingClient: b_2,
            updater: BillingClientPriceUpdater,
            billingResult: i_2,
            skuDetailsList: ArrayList<b4.n_2>
        ) {
            updater.onSkuDetailsQueried(emitter, billingClient, billingResult, skuDetailsList)
        }

        @JvmStatic
        fun c(value: Any?, function: (Any?) -> th.p_2): th.p_2 {
            return mapUpdateResult(function, value)
        }

        private fun mapUpdateResult(function: (Any?) -> th.p_2, value: Any?): th.p_2 {
            return function.invoke(value)
        }

        @JvmStatic
        fun d(
            updater: BillingClientPriceUpdater,
            billingClient: b_2,
            emitter: d_2<Map<String, String>>
        ) {
            updater.subscribeForSkus(billingClient, emitter)
        }
    }

    private fun onProductDetailsReady(
        emitter: n_2<Map<String, String>>,
        productDetails: List<b4.n_2>,
        billingResult: i_2,
        purchaseHistoryList: List<PurchaseHistoryRecord>?
    ) {
        // A non-zero history result fails the stream; otherwise exactly one map is emitted,
        // followed by completion.
        if (billingResult.a != 0) {
            if (!emitter.isDisposed) {
                emitter.b((Exception("Query sku response code ${billingResult}")))
            }
            return
        }
        val map = toMap(productDetails, purchaseHistoryList)
        emitter.onNext(map)
        emitter.a()
    }

    private fun toMap(productDetailsList: List<b4.n_2>, purchaseHistoryList: List<PurchaseHistoryRecord>?): Map<String, String> {
        // TreeMap sorts keys, so each SKU's entries sit together, e.g. "p1_introductory_mode"
        // before "p1_price".
        val map = TreeMap<String, String>()
        productDetailsList.forEach { productDetail: b4.n_2 ->
            purchaseHistoryList?.let {
                addIntroductoryParameters(map, productDetail, purchaseHistoryList)
            }
        }
        return map
    }

    private fun skuExistInHistory(historyPurchasesList: List<PurchaseHistoryRecord>, productDetail: b4.n_2): Boolean {
        var isPurchased = false

        // A record matches through either a "productIds" array or a single "productId", and all
        // records are checked.
        historyPurchasesList.forEach {
            val productIds = mutableListOf<String?>()
            val jsonObject = it.c
            if (jsonObject.has("productIds")) {
                jsonObject.optJSONArray("productIds")?.let { jsonArray ->
                    for (index in 0 until jsonArray.length()) {
                        productIds.add(jsonArray.optString(index))
                    }
                }
            } else if (jsonObject.has("productId")) {
                productIds.add(jsonObject.optString("productId"))
            }
            if (productIds.contains(productDetail.c)) {
                isPurchased = true
            }
        }
        return isPurchased
    }

    private fun addIntroductoryParameters(
        map: MutableMap<String, String>,
        productDetail: b4.n_2,
        historyPurchasesList: List<PurchaseHistoryRecord>
    ) {
        val skuId = productDetail.c
        // Only the first offer's phases are used, and a product with no offer or phases adds no
        // keys.
        val pricingPhaseList = productDetail.h?.firstOrNull()?.b?.a ?: return
        // The last phase's price is stored before the history check, so already purchased SKUs
        // still get "<sku>_price".
        pricingPhaseList.lastOrNull()?.a?.let {
            map["${skuId}_price"] = it
        }
        // SKUs found in purchase history get no introductory keys.
        if (skuExistInHistory(historyPurchasesList, productDetail)) {
            return
        }
        // Only exactly two phases count as an introduction; one phase, or three or more, adds no
        // introductory keys.
        val isIntroduction = pricingPhaseList.size == 2
        if (isIntroduction) {
            val pricingPhase = pricingPhaseList.first()
            // The checks run in order, so a b of zero or less wins over the other two; when none
            // match, the mode is an empty string.
            val isFreeTrial = pricingPhase.b <= 0
            val isPayUpFront = pricingPhase.e == 1
            val isPayAsYouGo = pricingPhase.f == 2
            map["${skuId}_introductory_mode"] = when {
                isFreeTrial -> "free_trial"
                isPayUpFront -> "pay_up_front"
                isPayAsYouGo -> "pay_as_you_go"
                else -> ""
            }
            val billingPeriod = pricingPhase.d
            // The currency is the last whitespace-separated token of the second phase's price,
            // e.g. "19.99 USD" gives "USD", falling back to the first phase's c.
            val currency = pricingPhaseList[1]?.a?.split("\\s".toRegex())?.last() ?: pricingPhase.c
            val pricePeriod = priceFormatter.readPricePeriod(billingPeriod)
            map["${skuId}_introductory_period_cycles"] = pricingPhase.e.toString()
            map["${skuId}_introductory_period_type"] = pricePeriod.c()
            // The period time is truncated to a whole number by toInt().
            map["${skuId}_introductory_period_time"] = pricePeriod.d().toInt().toString()
            // A free trial's price is rebuilt as "0 <currency>", e.g. "0 USD", instead of using
            // the phase's own text.
            val price = if (isFreeTrial) {
                "0 $currency"
            } else {
                pricingPhase.a
            }
            map["${skuId}_introductory_price"] = price
        }
    }
}
