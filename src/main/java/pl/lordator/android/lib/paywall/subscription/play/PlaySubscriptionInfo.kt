/*
 * Works out whether the user holds a Google Play subscription and emits the result as a single
 * SubscriptionStatus. Once the billing connection yields a client, it queries subscription product
 * details for the product ids stored in preferences. It then queries owned subscription purchases
 * and hands the first one to the acknowledgement helper. The expiry date is estimated as the
 * purchase time plus the billing period of the matching product's first offer phase. The
 * subscriber comes from the stored converted email or the logged-in account. Each branch emits
 * exactly one status, INACTIVE on a failed query or an empty purchase list, and then completes.
 */
package pl.lordator.android.lib.paywall.subscription.play

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.evrolio.logger.RingLogger
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONObject
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.conversion.data.ConversionResultSubscriber
import pl.lordator.android.lib.paywall.conversion.domain.CreateExternalConversionUseCase
import pl.lordator.android.lib.paywall.conversion.repository.ConversionRepository
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.piano.model.SubscriptionMeta
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType
import pl.lordator.android.lib.paywall.piano.model.SubscriptionUser
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientPurchaseAcknowledge
import pl.lordator.android.lib.paywall.user.helpers.EmailBuilder
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

internal class PlaySubscriptionInfo @Inject constructor(
    private val billingClientConnection: BillingClientConnection,
    private val paywallPreferences: PaywallPreferences,
    private val billingClientPurchaseAcknowledge: BillingClientPurchaseAcknowledge,
    private val account: PaywallAccount,
    conversionRepositoryRepository: ConversionRepository
) {
    /**
     * Built here from the injected repository; it runs only when the acknowledgement callback
     * reports true.
     */
    private val createExternalConversionUseCase = CreateExternalConversionUseCase(conversionRepositoryRepository)

    /**
     * Every client emitted by the connection is queried afresh through subscriptionInfo.
     */
    fun getSubscriptionInfo(): Observable<SubscriptionStatus> =
        billingClientConnection.connect().flatMap(::subscriptionInfo)

    private fun subscriptionInfo(billingClient: BillingClient): Observable<SubscriptionStatus> =
        Observable.create { emitter ->
            val productsNames = paywallPreferences.readProductsNames()
            // Every stored product name is queried as a SUBS product.
            val productList = productsNames.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            val queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            billingClient.queryProductDetailsAsync(queryParams) { billingResult, skuDetailsList ->
                RingLogger.info(
                    "Sku billing result response code: ${billingResult.responseCode}, sku details: $skuDetailsList",
                    logCategory
                )
                // 0 is the billing library's OK response code; any other code from the details
                // query yields INACTIVE without looking at purchases, even if one is owned.
                if (billingResult.responseCode == 0) {
                    billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                    ) { purchaseBillingResult, purchaseList ->
                        if (purchaseBillingResult.responseCode == 0 && purchaseList.isNotEmpty()) {
                            // Only the first returned purchase is examined; any further
                            // subscriptions in the list do not affect the status.
                            val confirmedPurchase = purchaseList.first()
                            executeAcknowledgePurchaseTask(
                                billingClient,
                                confirmedPurchase,
                                skuDetailsList,
                                emitter,
                                purchaseBillingResult
                            )
                        } else {
                            // The else branch is reached on a failed code or an empty list; an
                            // empty list is logged as info, so the error log appears only for a
                            // failed query that still returned purchases.
                            if (purchaseList.isEmpty()) {
                                RingLogger.info("No purchases found", logCategory)
                            } else {
                                RingLogger.error(
                                    "Billing result query purchase response code ${purchaseBillingResult.responseCode}",
                                    logCategory
                                )
                            }
                            emitter.onNext(SubscriptionStatus.INACTIVE)
                            emitter.onComplete()
                        }
                    }
                } else {
                    RingLogger.error(
                        "Billing result query sku response code ${billingResult.responseCode}",
                        logCategory
                    )
                    emitter.onNext(SubscriptionStatus.INACTIVE)
                    emitter.onComplete()
                }
            }
        }

    // Approximates an ISO-8601 period such as "P1M" as a number of days in milliseconds.
    private fun parseSubscriptionTime(purchasePeriod: String): Long {
        val subscriptionDuration = purchasePeriod.removePrefix("P")
        // For example "P1M" becomes "1M", hits the month case and gives 1 × 30 days =
        // 2,592,000,000 ms, while "P1Y" gives 365 days. "P1Y2M" ends in "M" but leaves "1Y2",
        // which fails to parse and yields 0, as does an empty period or an unknown unit.
        return when {
            subscriptionDuration.endsWith("D") ->
                subscriptionDuration.removeSuffix("D")
                    .toLongOrNull().timeInMilliSeconds(1)
            subscriptionDuration.endsWith("W") ->
                subscriptionDuration.removeSuffix("W")
                    .toLongOrNull().timeInMilliSeconds(7)
            subscriptionDuration.endsWith("M") ->
                subscriptionDuration.removeSuffix("M")
                    .toLongOrNull().timeInMilliSeconds(30)
            subscriptionDuration.endsWith("Y") ->
                subscriptionDuration.removeSuffix("Y")
                    .toLongOrNull().timeInMilliSeconds(365)
            else -> 0L
        }
    }

    /**
     * Null, from a count that failed to parse, maps to 0; otherwise the day length is multiplied
     * by the count, e.g. 2 with days = 7 gives 1,209,600,000 ms.
     */
    private fun Long?.timeInMilliSeconds(days: Long): Long = this?.let {
        TimeUnit.DAYS.toMillis(days) * this
    } ?: 0

    private fun onSubscriptionActive(emitter: ObservableEmitter<SubscriptionStatus>, purchase: Purchase, validToDate: Date) {
        // The type carries only the purchase's first product id, or null if it lists none.
        emitter.onNext(
            SubscriptionStatus.ACTIVE(
                SubscriptionType.IN_APP(purchase.products.firstOrNull()),
                SubscriptionMeta(validTo = validToDate, subscriptionUser = getSubscriptionUser())
            )
        )
        emitter.onComplete()
    }

    private fun subscriptionTime(productDetails: List<ProductDetails>, boughtProductId: String): Long =
        if (productDetails.isNotEmpty()) {
            val purchasePeriod = getPurchasePeriod(productDetails, boughtProductId)
            parseSubscriptionTime(purchasePeriod)
        } else {
            0L
        }

    private fun getPurchasePeriod(
        productDetails: List<ProductDetails>,
        boughtProductId: String
    ): String {
        // first throws NoSuchElementException when no detail entry matches the bought id; past
        // that, a missing offer, phase or period collapses to an empty string, which
        // parseSubscriptionTime turns into 0.
        return productDetails.first { it.productId == boughtProductId }.subscriptionOfferDetails
            ?.firstOrNull()
            ?.pricingPhases
            ?.pricingPhaseList
            ?.firstOrNull()
            ?.billingPeriod
            .orEmpty()
    }

    private fun executeAcknowledgePurchaseTask(
        billingClient: BillingClient,
        purchase: Purchase,
        skuDetailsList: List<ProductDetails>,
        emitter: ObservableEmitter<SubscriptionStatus>,
        queryBillingResult: BillingResult
    ) {
        // The callback's Boolean picks the path: false activates straight from this purchase, true
        // re-queries purchases, records a conversion and then activates.
        billingClientPurchaseAcknowledge.acknowledgeSubscriptionPurchase(
            billingClient,
            purchase
        ) { result ->
            if (!result) {
                val subscriptionTime = subscriptionTime(skuDetailsList, getProductIdFromPurchase(purchase))
                onSubscriptionActive(emitter, purchase, Date(purchase.purchaseTime + subscriptionTime))
            } else {
                // The validity date comes from the first purchase of this fresh query, while the
                // emitted product id still comes from the original purchase.
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                ) { billingResult, purchases ->
                    if (billingResult.responseCode == 0 && purchases.isNotEmpty()) {
                        val subscriptionTime = subscriptionTime(
                            skuDetailsList,
                            getProductIdFromPurchase(purchases.first())
                        )
                        // The status below is emitted whatever the conversion's outcome, since
                        // nothing here reads its result.
                        createExternalConversionUseCase.execute(account.isLogged, ConversionResultSubscriber())
                        onSubscriptionActive(
                            emitter,
                            purchase,
                            Date(purchases.first().purchaseTime + subscriptionTime)
                        )
                    } else {
                        RingLogger.error(
                            "Billing result query sku response code ${billingResult.responseCode}",
                            logCategory
                        )
                        emitter.onNext(SubscriptionStatus.INACTIVE)
                        emitter.onComplete()
                    }
                }
            }
        }
    }

    private fun getProductIdFromPurchase(confirmedPurchase: Purchase): String {
        // JSONObject.get throws JSONException if productId is absent, and the cast throws if the
        // value is not a string.
        return JSONObject(confirmedPurchase.originalJson).get("productId") as String
    }

    private fun getSubscriptionUser(): SubscriptionUser? {
        // A stored converted email is used only if it is non-empty and not flagged by
        // EmailBuilder.isFakeEmail.
        val userEmail = paywallPreferences.readConvertedUserEmail()?.let {
            if (it.isNotEmpty() && !EmailBuilder.isFakeEmail(it)) {
                SubscriptionUser(it)
            } else {
                null
            }
        }
        return when {
            userEmail != null -> userEmail
            // Otherwise the account email is used only while logged in; with neither, the meta
            // carries no user.
            account.isLogged && account.email != null -> SubscriptionUser(account.email)
            else -> null
        }
    }
}
