/*
 * Reads subscription prices from Google Play Billing and flattens them into a sorted string map
 * keyed by product, base plan and offer. The public method connects through
 * BillingClientConnection and queries product details for the names stored in PaywallPreferences.
 * It then queries subscription purchase history, and builds and emits the map only after both
 * queries succeed. While building the map it records each bare base plan in PaywallPreferences and
 * stores whether any configured product appears in the purchase history. Pricing with more than
 * one phase adds keys for the introductory mode, period and price.
 */
package pl.lordator.android.lib.paywall.price.billingclient

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetails.PricingPhase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.evrolio.logger.RingLogger
import io.reactivex.Observable
import org.json.JSONObject
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.price.helper.PriceFormatter
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection
import java.util.TreeMap
import javax.inject.Inject

internal class BillingClientHelper @Inject constructor(
    private val billingClientConnection: BillingClientConnection,
    private val paywallPreferences: PaywallPreferences
) {
    private val priceFormatter = PriceFormatter()
    /**
     * Built once and reused for every purchase history query, always limited to subscriptions.
     */
    private val queryPurchaseParams = QueryPurchaseHistoryParams.newBuilder()
        .setProductType(BillingClient.ProductType.SUBS)
        .build()
    private val planSeparator = "_"

    /**
     * Each emission from connect() starts a fresh pair of Play queries, each ending in one map or
     * an error.
     */
    fun getPricesAndIntroductoryParameters(): Observable<Map<String, String>> =
        billingClientConnection
            .connect()
            .flatMap { getPricesAndIntroductoryParameters(it) }

    private fun getPricesAndIntroductoryParameters(billingClient: BillingClient): Observable<Map<String, String>> =
        Observable.create { emitter ->
                billingClient.queryProductDetailsAsync(buildQueryForReadSubscriptionDetails()) { billingResult, skuDetailsList ->
                    RingLogger.info(
                        "Update subscriptions, response code: ${billingResult.responseCode}, sku details: $skuDetailsList",
                        logCategory
                    )
                    // 0 is BillingClient's OK response code; any other code ends the stream with
                    // an error, and purchase history is then not queried.
                    if (billingResult.responseCode != 0) {
                        if (!emitter.isDisposed) {
                            emitter.onError(Exception("Query sku response code ${billingResult.responseCode}"))
                        } else {
                            RingLogger.warning(
                                "Not handled scenario on query product details async! Check what should be done here.",
                                logCategory
                            )
                        }
                    } else {
                        // History is queried only after product details succeed, so the map can
                        // use both results.
                        billingClient.queryPurchaseHistoryAsync(queryPurchaseParams) { responseCode, historyPurchasesList ->
                            when (responseCode.responseCode) {
                                0 -> {
                                    val pricesAndIntroductoryParametersMap =
                                        mapToPricesAndIntroductoryParameters(skuDetailsList, historyPurchasesList)
                                    // The map is emitted once and the stream completes, so a
                                    // subscriber gets one value per query.
                                    emitter.onNext(pricesAndIntroductoryParametersMap)
                                    emitter.onComplete()
                                }
                                else ->
                                    if (!emitter.isDisposed) {
                                        emitter.onError(Exception("Query sku response code $responseCode"))
                                    }
                            }
                        }
                    }
                }
            }

    private fun addIntroductoryPrices(
        phaseList: List<PricingPhase>,
        pricesParameters: TreeMap<String, String>,
        fullProductName: String
    ) {

        // The only caller passes lists with at least two phases, so the first phase is the
        // introductory one and a later phase carries the regular price.
        val introductoryPhase = phaseList.first()
        val isFreeTrial = introductoryPhase.priceAmountMicros <= 0L
        val isPayUpFront = introductoryPhase.billingCycleCount == 1
        val isIntroductoryPricePayAsYouGo = introductoryPhase.recurrenceMode == 2 // 2 - IntroductoryPricePayAsYouGo
        // The checks run in order, so a zero-price phase counts as a free trial even with one
        // billing cycle; a phase that matches none gets an empty mode string.
        pricesParameters[fullProductName + INTRODUCTORY_MODE] =
            if (isFreeTrial) FREE_TRIAL
            else if (isPayUpFront) PAY_UP_FRONT
            else if (isIntroductoryPricePayAsYouGo) PAY_AS_YOU_GO
            else ""

        // Currency is taken as the last whitespace-separated part of the next phase's formatted price
        val basePriceCurrency: String = if (phaseList.size > 1) {
            // For example "12,99 zł" yields "zł", which a free trial then shows as "0 zł"; a price
            // with no whitespace is used whole.
            phaseList[1].formattedPrice.split(Regex("\\s")).last()
        } else {
            introductoryPhase.priceCurrencyCode
        }

        // The formatter's pair gives the period type as first and the period length as second, and
        // each is stored under its own key.
        val introPricePeriod = priceFormatter.readPricePeriod(introductoryPhase.billingPeriod)
        pricesParameters[fullProductName + INTRO_PERIOD_CYCLES] =
            introductoryPhase.billingCycleCount.toString()
        pricesParameters[fullProductName + INTRO_PERIOD_TYPE] =
            introPricePeriod.first
        pricesParameters[fullProductName + INTRO_PERIOD_TIME] =
            introPricePeriod.second.toString()
        pricesParameters[fullProductName + INTRODUCTORY_PRICE] =
            if (isFreeTrial) {
                "0 $basePriceCurrency"
            } else {
                introductoryPhase.formattedPrice
            }
    }

    private fun addPricesAndIntroductoryParameters(
        pricesParameters: TreeMap<String, String>,
        productDetails: ProductDetails,
        hasPreviouslySubscribedInApp: Boolean
    ) {
        // Each subscription offer, including a base plan with no offer, gets its own set of keys;
        // a null offer list adds nothing.
        productDetails.subscriptionOfferDetails?.forEach { basePlan ->
            val offerDTL = basePlan?.pricingPhases?.pricingPhaseList
            val basePlanId = basePlan.basePlanId
            val offerSuffix = basePlan.offerId
                .run { if (isNullOrEmpty()) "" else "$planSeparator$this" }
            val productId = productDetails.productId
            val allPlansForProductId =
                paywallPreferences.readProductPlans(productId)?.toMutableMap()

            // Only bare base plans are recorded, each mapped to EMPTY_OFFER. Existing entries for
            // the product keep their values, and the map is written back every time.
            if (offerSuffix.isEmpty()) {
                val basePlansWithOffers = when {
                    allPlansForProductId == null -> mutableMapOf(basePlanId to EMPTY_OFFER)
                    else -> allPlansForProductId
                        .apply {
                            if (!containsKey(basePlanId))
                                this[basePlanId] = EMPTY_OFFER
                        }
                }

                paywallPreferences.setProductPlans(productId, basePlansWithOffers)
            }
            // For product "sub", base plan "monthly" and offer "intro" this gives
            // "sub_monthly_intro", so the price key is "sub_monthly_intro_price".
            val fullProductName = "$productId$planSeparator$basePlanId$offerSuffix"

            offerDTL?.let { phases ->

                phases.firstOrNull()?.let { basePrice ->

                    basePrice.formattedPrice?.let { price ->
                        pricesParameters["${fullProductName}$PRICES"] = price
                    }
                }

                // A single phase has no introductory part, so only its price key is written.
                if (phases.size > 1) addIntroductoryPrices(phases, pricesParameters, fullProductName)
            }
        }

        RingLogger.info("Prices and introductory parameters: $pricesParameters", logCategory)
    }

    /**
     * Builds one subscription query holding one product entry per stored product name.
     */
    private fun buildQueryForReadSubscriptionDetails() =
        paywallPreferences.readProductsNames()
            .map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .setProductId(it)
                    .build()
            }
            .let {
                QueryProductDetailsParams.newBuilder()
                    .setProductList(it)
                    .build()
            }

    private fun mapToPricesAndIntroductoryParameters(
        productDetails: List<ProductDetails>,
        historyPurchasesList: List<PurchaseHistoryRecord>?
    ): Map<String, String> {
        // TreeMap keeps the emitted keys in sorted order.
        val pricesParameters = TreeMap<String, String>()
        val productsNames = paywallPreferences.readProductsNames()
        var hasPreviouslySubscribedInApp = false
        var existsInHistory = false
        // Details for products that are not among the stored names are skipped.
        productDetails
            .filter { product -> productsNames.contains(product.productId) }
            .forEach {
                // With a null history list, no product counts as previously subscribed.
                if (historyPurchasesList != null) {
                    existsInHistory = historyPurchasesList.skuExistInHistory(it)
                    if (existsInHistory) hasPreviouslySubscribedInApp = true
                }
                addPricesAndIntroductoryParameters(pricesParameters, it, existsInHistory)
            }
        // The flag is written on every successful load, so it drops back to false when no
        // configured product is found in history.
        paywallPreferences.setHasPreviouslySubscribedInApp(hasPreviouslySubscribedInApp)
        return pricesParameters
    }

    /**
     * Searches each history record's raw JSON for the product id, reading the productIds array or,
     * if that is absent, the single productId field. The search stops at the first match.
     */
    private fun List<PurchaseHistoryRecord>.skuExistInHistory(it: ProductDetails): Boolean {
        var found = false
        find { subscribedSku ->
            ArrayList<String>()
                .apply {
                    // A malformed originalJson makes JSONObject throw JSONException, which is not
                    // caught here.
                    JSONObject(subscribedSku.originalJson).let { json ->
                        if (json.has("productIds")) {
                            json.optJSONArray("productIds")?.let { jsonArray ->
                                for (i in 0 until jsonArray.length()) {
                                    add(jsonArray.optString(i))
                                }
                            }
                        } else if (json.has("productId")) {
                            add(json.optString("productId"))
                        }
                    }
                }.run {
                    if (contains(it.productId)) {
                        found = true
                        return@find true
                    }
                    return@find false
                }
        }

        return found
    }
}

/**
 * Values stored under the _introductory_mode key.
 */
private const val FREE_TRIAL = "free_trial"
private const val PAY_UP_FRONT = "pay_up_front"
private const val PAY_AS_YOU_GO = "pay_as_you_go"
/**
 * Key suffixes appended to the product_basePlan[_offer] name.
 */
private const val INTRO_PERIOD_CYCLES = "_introductory_period_cycles"
private const val INTRO_PERIOD_TYPE = "_introductory_period_type"
private const val INTRO_PERIOD_TIME = "_introductory_period_time"
private const val INTRODUCTORY_PRICE = "_introductory_price"
private const val INTRODUCTORY_MODE = "_introductory_mode"
private const val PRICES = "_price"
/**
 * Value stored for each base plan in the product plan map kept in preferences.
 */
private const val EMPTY_OFFER = ""
