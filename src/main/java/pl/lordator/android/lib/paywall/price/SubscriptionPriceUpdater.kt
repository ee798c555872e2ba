/*
 * Builds a map of display price values for the subscription products whose names are kept in
 * preferences, by connecting to billing, querying their subscription details and then the
 * subscription purchase history. update passes the connected client to updateSubscriptions, which
 * emits one map and completes, or errors when either query does not return OK. toMap walks the
 * details, and fillItem writes keys made of the sku plus a suffix such as "_price" or
 * "_introductory_mode". Introductory keys are added only for products that skuExistInHistory finds
 * in no history record.
 */
package pl.lordator.android.lib.paywall.price

import android.util.Log

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import org.json.JSONObject

import java.util.ArrayList
import java.util.TreeMap

import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.subscription.SubscriptionConnection

import io.reactivex.Observable

internal class SubscriptionPriceUpdater(
    private val subscriptionConnection: SubscriptionConnection,
    private val paywallPreferences: PaywallPreferences
) {

    private val priceFormatter = PriceFormatter()

    /**
     * The queries start only after connect emits a client, and flatMap gives each emitted client
     * its own query chain.
     */
    fun update(): Observable<Map<String, String>> {
        return subscriptionConnection
            .connect()
            .flatMap(::updateSubscriptions)
    }

    private fun updateSubscriptions(billingClient: BillingClient): Observable<Map<String, String>> {
        // The history query is nested in the details callback so that both results are at hand
        // when the map is built; errors are signalled only while the emitter is not disposed.
        return Observable.create { emitter ->
            val productsNames = paywallPreferences.readProductsNames()
            val params = SkuDetailsParams.newBuilder()
                .setType("subs")
                .setSkusList(ArrayList(productsNames))
                .build()
            billingClient.querySkuDetailsAsync(params) { billingResult: BillingResult, skuDetails: List<SkuDetails>? ->
                Log.d("Paywall", "SubscriptionPriceUpdater sku billingResult: ${billingResult.responseCode} sku details: $skuDetails")
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    billingClient.queryPurchaseHistoryAsync(
                        "subs"
                    ) { billingResult: BillingResult, historyPurchasesList: List<PurchaseHistoryRecord>? ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            // skuDetails is captured from the outer callback here, so the map
                            // combines the results of both queries.
                            val priceItems: Map<String, String> = toMap(skuDetails, historyPurchasesList)
                            emitter.onNext(priceItems)
                            emitter.onComplete()
                        } else {
                            if (!emitter.isDisposed) {
                                emitter.onError(Exception("Query sku response code $billingResult"))
                            }
                        }
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onError(Exception("Query sku response code ${billingResult.responseCode}"))
                    }
                }
            }
        }
    }

    private fun toMap(
        skuDetails: List<SkuDetails>?,
        historyPurchasesList: List<PurchaseHistoryRecord>?
    ): Map<String, String> {
        // TreeMap keeps all keys sorted alphabetically, so for one sku "x_introductory_mode" comes
        // before "x_price".
        val priceItems = TreeMap<String, String>()
        // Entries are written only when both lists are non-null; a null details list or a null
        // history list yields an empty map.
        skuDetails?.forEach { skuDetailsItem ->
            historyPurchasesList?.apply {
                fillItem(priceItems, skuDetailsItem, this)
            }
        }
        return priceItems
    }

    private fun fillItem(
        priceItems: TreeMap<String, String>,
        skuDetails: SkuDetails,
        skuDetailsHistory: List<PurchaseHistoryRecord>
    ) {
        // The regular price is written for every product, including those found in the history.
        priceItems[skuDetails.sku + "_price"] = skuDetails.price
        // SKUs already in the purchase history get no introductory price entries
        if (skuExistInHistory(skuDetailsHistory, skuDetails)) {
            return
        }
        priceItems[skuDetails.sku + "_introductory_price"] =
            skuDetails.introductoryPrice
        val introductoryPricePeriod = skuDetails.introductoryPricePeriod
        // Periods in months or years count as "pay_as_you_go"; any other unit, such as days or
        // weeks, falls to "pay_up_front" below.
        if (introductoryPricePeriod.contains("M") || introductoryPricePeriod.contains("Y")) {
            priceItems[skuDetails.sku + "_introductory_mode"] = "pay_as_you_go"
            if (introductoryPricePeriod.length > 2) {
                // Period looks like P<count><unit>: the unit is the last character, the count sits between
                priceItems[skuDetails.sku + "_introductory_period_type"] =
                    introductoryPricePeriod.takeLast(1)
                // For "P1M" the type is "M" and the time is substring(1, 2), which is "1"; for
                // "P12M" the time is "12".
                priceItems[skuDetails.sku + "_introductory_period_time"] =
                    introductoryPricePeriod.substring(1, introductoryPricePeriod.length - 1)
            }
        } else {
            priceItems[skuDetails.sku + "_introductory_mode"] = "pay_up_front"
            // Periods of one character or fewer get no period entries; for a value such as "P7D"
            // the type is fixed to "D" and the time comes from
            // priceFormatter.readPricePeriodInDays.
            if (introductoryPricePeriod.length > 1) {
                priceItems[skuDetails.sku + "_introductory_period_type"] = "D"
                priceItems[skuDetails.sku + "_introductory_period_time"] =
                    priceFormatter.readPricePeriodInDays(introductoryPricePeriod).toString()
            }
        }
        // The cycle count is written whenever introductory entries are, in either mode.
        priceItems[skuDetails.sku + "_introductory_period_cycles"] =
            skuDetails.introductoryPriceCycles.toString()
    }

    /**
     * Scans every record without stopping early, reading ids from the "productIds" array when
     * present, else from the single "productId" field; a record whose originalJson is not valid
     * JSON makes JSONObject throw JSONException.
     */
    private fun skuExistInHistory(
        historyPurchasesList: List<PurchaseHistoryRecord>,
        skuDetails: SkuDetails
    ): Boolean {
        var skuExist = false
        historyPurchasesList.forEach {
            val skuList = mutableListOf<String>()
            val json = JSONObject(it.originalJson)
            if (json.has("productIds")) {
                val jsonArray = json.optJSONArray("productIds")
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        skuList.add(jsonArray.optString(i))
                    }
                }
            } else if (json.has("productId")) {
                skuList.add(json.optString("productId"))
            }
            // A match in any record is enough, since later records never reset skuExist to false.
            if (skuList.contains(skuDetails.sku))
                skuExist = true
        }
        return skuExist
    }
}
