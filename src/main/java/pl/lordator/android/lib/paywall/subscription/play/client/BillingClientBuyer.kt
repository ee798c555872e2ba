/*
 * Runs a Google Play subscription purchase as an RxJava stream. buyInAppSubscription waits for a
 * connected BillingClient, and buy then either reuses a purchase still in progress or starts a new
 * one through querySkuDetails. querySkuDetails maps the URL's term to a product, and
 * launchBillingFlow picks an offer, records its price, listens for purchase updates and launches
 * the flow. onBillingSuccess reports the conversion, stores the result and completes the shared
 * subject, while failures go through error. The subject, the purchase listener, price and currency
 * are mutable fields shared by these asynchronous callbacks.
 */
package pl.lordator.android.lib.paywall.subscription.play.client

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evrolio.logger.RingLogger
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.analytics.PaidEvent
import pl.lordator.android.lib.paywall.analytics.PaidEventAnalytics
import pl.lordator.android.lib.paywall.conversion.data.ConversionError
import pl.lordator.android.lib.paywall.conversion.data.sendToFirebase
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.piano.PianoUri
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionRequest
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.play.logger.BuySubscriptionLogger

internal class BillingClientBuyer @Inject constructor(
    private val billingClientConnection: BillingClientConnection,
    private val buySubscriptionLogger: BuySubscriptionLogger,
    private val pianoConfiguration: PaywallConfiguration,
    private val paidEventAnalytics: PaidEventAnalytics,
    private val paywallPreferences: PaywallPreferences
) {

    /**
     * Play reports prices in micro-units, so a million of them make one currency unit.
     */
    private val microUnits = 1e6

    /**
     * Shared by every caller while a purchase runs; as a BehaviorSubject it replays the latest
     * result to late subscribers.
     */
    private var connection: BehaviorSubject<SubscriptionResult>? = null
    /**
     * Listener for purchase updates; only one is kept, disposed before a new one is made and once
     * an update arrives.
     */
    private var purchasesDisposable: Disposable? = null

    /**
     * Hold the values of the last launched flow until onBillingSuccess reads them; they stay empty
     * until the first flow, which fails conversion validation.
     */
    private var currency: String = ""
    private var price: String = ""

    private fun buy(billingClient: BillingClient, request: SubscriptionRequest): Observable<SubscriptionResult> {
        val currentConnection = connection
        // A purchase still in progress keeps its connection; a finished one is replaced
        if (currentConnection != null && !currentConnection.hasComplete() && !currentConnection.hasThrowable()) {
            return currentConnection
        }
        // The subject must exist before the query starts, because error may run synchronously when
        // no product id is found and has to fail this subject.
        connection = BehaviorSubject.create()
        querySkuDetails(billingClient, request)
        return connection!!
    }

    /**
     * Frees the activity and the purchase listener before failing the current subject, so
     * subscribers see the error only after cleanup.
     */
    private fun error(request: SubscriptionRequest, message: String) {
        RingLogger.error("Billing client buyer error: $message", logCategory)
        release(request)
        connection?.onError(Exception(message))
    }

    /**
     * Fallback order: the offer matching both base plan and offer id, else the last offer of that
     * base plan, else the product's last offer. With a null plan the filter matches nothing, so
     * the product's last offer is used.
     */
    private fun findOfferDetails(product: ProductDetails, plan: Pair<String, String>?): ProductDetails.SubscriptionOfferDetails? {
        val offerDetails = product.subscriptionOfferDetails
        val plansOfferDetails = offerDetails?.filter { it.basePlanId == plan?.first }
        return plansOfferDetails?.find { it.offerId == plan?.second }
            ?: plansOfferDetails?.lastOrNull()
            ?: product.subscriptionOfferDetails?.lastOrNull()
    }

    /**
     * Keeps stored base-plan entries whose key, prefixed with an underscore, ends the URL's
     * product id; "premium_monthly" with key "monthly" gives Pair("monthly", storedValue). The
     * first match wins, and a missing map, a null id or no match gives null.
     */
    private fun findProductPlan(productId: String, productIdWithPlan: String?): Pair<String, String>? {
        return paywallPreferences
            .readProductPlans(productId)
            ?.asIterable()
            ?.mapNotNull {
                val key = it.key
                val plansSuffix = "_$key"
                if (productIdWithPlan?.endsWith(plansSuffix) == true) {
                    Pair(key, it.value)
                } else {
                    null
                }
            }
            ?.getOrNull(0)
    }

    private fun findPurchase(purchases: List<Purchase>?, productsId: String) = purchases?.find {
        it.products.contains(productsId)
    }

    /**
     * For example, 9990000 micros gives "9.99".
     */
    private fun getPrice(microPrice: Long) = (microPrice / microUnits).toString()

    private fun getProductDetails(productDetails: List<ProductDetails>, productId: String?): ProductDetails? {
        return productDetails.find { it.productId == productId }
    }

    private fun launchBillingFlow(
        billingClient: BillingClient,
        request: SubscriptionRequest,
        pianoUri: PianoUri,
        productDetails: ProductDetails,
        productPlan: Pair<String, String>?,
    ) {
        // Launching needs an activity; without one nothing is queried or launched.
        if (request.activity == null) return

        val findOfferDetails = findOfferDetails(productDetails, productPlan)
        val productDetailsOffer = findOfferDetails?.pricingPhases
        val pricingPhaseList: List<ProductDetails.PricingPhase>? = productDetailsOffer?.pricingPhaseList
        // Price, currency and billing period are read from the last pricing phase, the one that
        // follows any intro or trial phases.
        val pricingPhase = pricingPhaseList?.lastOrNull()
        val currency = pricingPhase?.priceCurrencyCode.orEmpty()
        setCurrency(currency)
        // With no phase the price becomes "0.0", which is non-empty and so still passes conversion
        // validation.
        price = getPrice(pricingPhase?.priceAmountMicros ?: 0L)
        val billingPeriod = pricingPhase?.billingPeriod

        // Drops a listener from an earlier flow so that it cannot emit into this purchase's
        // subject.
        releasePurchases()

        paywallPreferences.saveBillingFlowProductPlan(productPlan)

        // Registered before the flow launches so that an update arriving right after the launch is
        // not missed.
        purchasesDisposable = billingClientConnection.purchases().subscribe(
            { onBillingSuccess(it, productDetails, pianoUri, billingPeriod) },
            { onBillingError(it) }
        )

        RingLogger.info("Launch billing flow for $productDetails", logCategory)

        // Empty when no offer was found.
        val offerToken = findOfferDetails?.offerToken.orEmpty()

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(offerToken)
                .build()
        )

        val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)

        // Existing subscriptions are queried so that the new purchase can replace one of them.
        val queryPurchasesParams = QueryPurchasesParams.newBuilder()
            .setProductType("subs")
            .build()

        billingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            val responseCode = billingResult.responseCode

            if (responseCode == BillingClient.BillingResponseCode.OK) {
                setUpgradePurchaseParameters(purchases, billingFlowParamsBuilder)
                request.activity?.let { billingClient.launchBillingFlow(it, billingFlowParamsBuilder.build()) }
            } else {
                error(request, "Can't query active purchases during try to buy: ${productDetails.productId}")
            }

            // Runs on both branches; on the error branch the activity was already cleared, so
            // clearing it again changes nothing.
            releaseActivity(request)
        }
    }

    private fun onBillingError(throwable: Throwable) {
        connection?.onError(throwable)
    }

    private fun onBillingSuccess(purchases: List<Purchase>?, productDetails: ProductDetails, pianoUri: PianoUri, billingPeriod: String?) {
        RingLogger.info("On billing success: $purchases, details: $productDetails", logCategory)

        releasePurchases()

        val termId = pianoUri.termId
        val termUid = pianoUri.trackingId
        val termName = pianoUri.termName

        // All five values must be present to log the conversion; otherwise they are sent as a
        // ConversionError, where a null term value shows up as the text "null".
        if (pianoConfiguration.conversionReporting) {
            if (
                !termId.isNullOrEmpty() &&
                !termUid.isNullOrEmpty() &&
                !termName.isNullOrEmpty() &&
                price.isNotEmpty() &&
                currency.isNotEmpty()
            ) {
                buySubscriptionLogger.log(
                    trackingId = termUid,
                    termName = termName,
                    termId = termId,
                    price = price,
                    currency = currency,
                )
            } else {
                val params = mapOf(
                    "trackingId" to "$termUid",
                    "termName" to "$termName",
                    "price" to price,
                    "currency" to currency,
                )
                ConversionError("Validation fail", keysMap = params).sendToFirebase()
            }
        }

        // A purchase counts only if it lists this product id; with none, the stored result is
        // cleared and INACTIVE is emitted.
        val purchase = findPurchase(purchases, productDetails.productId)
        val result = if (purchase == null) {
            paywallPreferences.saveLastKnownPlaySubscriptionResult(null)

            SubscriptionResult(subscriptionStatus = SubscriptionStatus.INACTIVE)
        } else {
            val status = SubscriptionStatus.ACTIVE
            // The last listed product of the purchase is reported.
            val productId = purchase.products.lastOrNull()
            val orderId = purchase.orderId
            val originalJson = purchase.originalJson
            val signature = purchase.signature

            SubscriptionResult(
                status,
                originalJson,
                productId,
                termId,
                orderId,
                signature,
                billingPeriod,
            ).also {
                paywallPreferences.saveLastKnownPlaySubscriptionResult(it)
            }
        }

        // Completing after the emit makes hasComplete true, so the next buy call creates a fresh
        // subject.
        connection?.onNext(result)
        connection?.onComplete()
    }

    /**
     * Resolves the product through the term id in the URL and the stored terms. The plan lookup
     * runs before the null check, using an empty product id in that case.
     */
    private fun querySkuDetails(billingClient: BillingClient, request: SubscriptionRequest) {
        val pianoUri = PianoUri(request.url)
        val termId = pianoUri.termId
        val productId = paywallPreferences.getTerms()?.find { it.termId == termId }?.productId
        val productPlan = findProductPlan(productId.orEmpty(), pianoUri.productId)

        if (productId == null) {
            error(request, "No SkuDetails for null productId in url: ${request.url}")
        } else {
            val productDetailsList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("subs")
                    .build()
            )

            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productDetailsList)
                .build()

            RingLogger.info("Sku details params $queryProductDetailsParams", logCategory)

            billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
            ) { billingResult, productDetails ->
                RingLogger.info(
                    "Sku details response code: ${billingResult.responseCode} - $productDetails",
                    logCategory
                )

                val responseCode = billingResult.responseCode
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    // Only the exact product id requested is accepted from the response.
                    val details = getProductDetails(productDetails, productId)
                    if (details != null) {
                        launchBillingFlow(billingClient, request, pianoUri, details, productPlan)
                        // Returning here keeps the success path from falling through to the error
                        // below.
                        return@queryProductDetailsAsync
                    }
                    error(request, "No SkuDetails for productId: $productId")
                } else {
                    error(request, "Error fetching SkuDetails. Response code: $responseCode")
                }
            }
        }
    }

    private fun release(request: SubscriptionRequest) {
        RingLogger.debug("Release", logCategory)
        releaseActivity(request)
        releasePurchases()
    }

    private fun releaseActivity(request: SubscriptionRequest) {
        RingLogger.debug("Release activity", logCategory)

        request.activity = null
    }

    private fun releasePurchases() {
        RingLogger.debug("Release purchases", logCategory)

        // Disposing only a live subscription keeps repeated release calls harmless.
        if (purchasesDisposable?.isDisposed == false) {
            purchasesDisposable?.dispose()
        }
    }

    private fun setCurrency(value: String) {
        currency = value
        // Mirrors the currency into analytics so paid events use the same value.
        paidEventAnalytics.currency = currency
    }

    /**
     * Uses the last returned subscription as the one to replace; with no purchases the builder
     * stays a plain new purchase. IMMEDIATE_WITH_TIME_PRORATION switches plans at once and credits
     * the remaining time.
     */
    private fun setUpgradePurchaseParameters(purchaseList: List<Purchase>?, billingFlowParamsBuilder: BillingFlowParams.Builder) {
        purchaseList?.lastOrNull()?.let { purchase ->
            val oldSkuPurchaseToken: String = purchase.purchaseToken

            val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldPurchaseToken(oldSkuPurchaseToken)
                .setReplaceProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                .build()

            billingFlowParamsBuilder.setSubscriptionUpdateParams(subscriptionUpdateParams)
        }
    }

    /**
     * Each call sends the click event, even one that joins a purchase in progress. Each connection
     * emitted by connect runs buy, which returns the same subject while a purchase is still open.
     */
    fun buyInAppSubscription(request: SubscriptionRequest): Observable<SubscriptionResult> {
        paidEventAnalytics.sendPaidEvent(PaidEvent.ClickButtonEvent(request.url))

        val connection = billingClientConnection
            .connect()

        return connection
            .flatMap { buy(it, request) }
    }

}
