/*
 * Reports whether the user holds an active subscription through Google Play Billing, as an
 * Observable of the paywall's subscription status. getSubscriptionInfo waits for a connected
 * BillingClient. A chain of async callbacks then queries SKU details for the product names stored
 * in preferences, queries the owned subscription purchases, and acknowledges the first completed
 * one. On success the status is ACTIVE, with an expiry equal to the purchase time plus the SKU's
 * period counted in days; on an acknowledge error, purchases are queried again and, if one is
 * found, a conversion use case runs first. The remaining paths emit INACTIVE, and every emit is
 * followed by onComplete.
 */
package pl.lordator.android.lib.paywall.subscription

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.json.JSONObject
import pl.lordator.android.lib.paywall.account.PaywallAccount
import pl.lordator.android.lib.paywall.data.repository.ConversionRepository
import pl.lordator.android.lib.paywall.data.usecase.ConversionResultHandler
import pl.lordator.android.lib.paywall.data.usecase.ConversionUseCase
import pl.lordator.android.lib.paywall.piano.model.SubscriptionMeta
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus as PianoSubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType
import pl.lordator.android.lib.paywall.piano.model.SubscriptionUser
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.user.EmailBuilder
import app.executor.BackgroundExecutor
import java.util.Date
import java.util.concurrent.TimeUnit

internal class SubscriptionInfo(
    private val subscriptionConnection: SubscriptionConnection,
    private val paywallPreferences: PaywallPreferences,
    private val subscriptionAcknowledgeExecutor: SubscriptionAcknowledgeExecutor,
    private val account: PaywallAccount,
    conversionRepository: ConversionRepository,
    threadExecutor: BackgroundExecutor,
) {
    /**
     * Runs only in the retry branch after a failed acknowledge, given the account's login flag.
     */
    private val conversionUseCase = ConversionUseCase(conversionRepository, threadExecutor)

    fun getSubscriptionInfo(): Observable<PianoSubscriptionStatus> {
        // Each BillingClient emitted by the connection starts a fresh query chain, and flatMap
        // merges the single status each chain emits.
        return subscriptionConnection.connect().flatMap { subscriptionInfo(it) }
    }

    private fun subscriptionInfo(billingClient: BillingClient): Observable<PianoSubscriptionStatus> {
        // The emitter is passed down through the nested callbacks, so every terminal branch must
        // call onNext and then onComplete itself.
        return Observable.create { emitter ->
            val skusList = ArrayList(paywallPreferences.readProductsNames())
            val params = SkuDetailsParams.newBuilder()
                .setSkusList(skusList)
                .setType("subs")
                .build()
            billingClient.querySkuDetailsAsync(params) { billingResult: BillingResult, skuDetailsList: MutableList<SkuDetails>? ->
                Log.d("Paywall", "Sku billingResult: ${billingResult.responseCode} sku details: $skuDetailsList")
                // A failed SKU query ends with INACTIVE without querying purchases.
                if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "Query sku response code ${billingResult.responseCode}")
                    emitter.onNext(PianoSubscriptionStatus.INACTIVE)
                    emitter.onComplete()
                    return@querySkuDetailsAsync
                }

                // Reached only after the SKU query succeeded; skuDetailsList may still be null,
                // which is checked together with the purchase result below.
                billingClient.queryPurchasesAsync(subscriptionsQuery()) { result, purchasesList ->
                val purchasedList = completedPurchases(purchasesList)

                // A non-OK response, no PURCHASED entries or missing SKU details each count as
                // inactive.
                if (result.responseCode != BillingClient.BillingResponseCode.OK || purchasedList.isEmpty() || skuDetailsList == null) {
                    Log.e(TAG, "Query sku response code ${result.responseCode}")
                    emitter.onNext(PianoSubscriptionStatus.INACTIVE)
                    emitter.onComplete()
                    return@queryPurchasesAsync
                }

                // Only the first completed purchase is acknowledged and reported, even when
                // several are owned.
                val confirmedPurchase = purchasedList.first()
                executeAcknowledgePurchaseTask(
                    billingClient,
                    confirmedPurchase,
                    skuDetailsList,
                    emitter,
                    result,
                )
                }
            }
        }
    }

    private fun executeAcknowledgePurchaseTask(
        billingClient: BillingClient,
        confirmedPurchase: Purchase,
        skuDetailsList: List<SkuDetails>,
        emitter: ObservableEmitter<PianoSubscriptionStatus>,
        result: BillingResult,
    ) {
        // The callback flag is true on error; false leads straight to ACTIVE.
        subscriptionAcknowledgeExecutor.executeAcknowledgePurchase(
            billingClient,
            confirmedPurchase,
        ) { error: Boolean ->
            if (!error) {
                // For example, a P1M product gives 30 days, or 2,592,000,000 ms, which is added to
                // purchaseTime in epoch milliseconds to form validTo.
                val subscriptionTime =
                    subscriptionTime(
                        skuDetailsList,
                        getProductIdFromPurchase(confirmedPurchase),
                    )
                val subscriptionDate =
                    Date(confirmedPurchase.purchaseTime + subscriptionTime)
                onSubscriptionActive(emitter, confirmedPurchase, subscriptionDate)
                return@executeAcknowledgePurchase
            }

            // After an acknowledge error the purchases are fetched again; a completed purchase
            // found there still yields ACTIVE, with validTo taken from the re-fetched purchase.
            billingClient.queryPurchasesAsync(subscriptionsQuery()) { retryResult, retryPurchasesList ->
            val retryPurchasedList = completedPurchases(retryPurchasesList)
            if (retryResult.responseCode == BillingClient.BillingResponseCode.OK && retryPurchasedList.isNotEmpty()) {
                val retryPurchase = retryPurchasedList.first()
                val subscriptionTime =
                    subscriptionTime(skuDetailsList, getProductIdFromPurchase(retryPurchase))

                val subscriptionDate =
                    Date(retryPurchase.purchaseTime + subscriptionTime)
                // The conversion use case is started before the ACTIVE status is emitted.
                conversionUseCase.execute(account.isLogged(), ConversionResultHandler())
                onSubscriptionActive(emitter, confirmedPurchase, subscriptionDate)
                return@queryPurchasesAsync
            }

            Log.e(TAG, "Query sku response code ${result.responseCode}")
            emitter.onNext(PianoSubscriptionStatus.INACTIVE)
            emitter.onComplete()
            }
        }
    }

    /**
     * Both purchase queries ask for subscription products only.
     */
    private fun subscriptionsQuery(): QueryPurchasesParams =
        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()

    private fun completedPurchases(purchases: List<Purchase>?): List<Purchase> {
        // A null list becomes empty, and entries in any other state are dropped, so only PURCHASED
        // purchases count.
        return purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
    }

    private fun getProductIdFromPurchase(confirmedPurchase: Purchase): String {
        // Reads productId from the purchase's raw JSON; get throws JSONException if the key is
        // absent, and the cast throws if the value is not a string.
        return JSONObject(confirmedPurchase.originalJson).get("productId") as String
    }

    private fun onSubscriptionActive(
        emitter: ObservableEmitter<PianoSubscriptionStatus>,
        confirmedPurchase: Purchase,
        subscriptionDate: Date,
    ) {
        // The type carries the purchase's first SKU, or null when it lists none; the user comes
        // from getSubscriptionUser.
        val status = PianoSubscriptionStatus.ACTIVE(
            SubscriptionType.IN_APP(confirmedPurchase.skus.firstOrNull()),
            SubscriptionMeta(validTo = subscriptionDate, subscriptionUser = getSubscriptionUser()),
        )
        emitter.onNext(status)
        emitter.onComplete()
    }

    //We search for skuDetails of received purchase, to get subscription time from this item
    private fun subscriptionTime(skuDetails: List<SkuDetails>, boughtProductId: String): Long {
        // With no SKU details the added time is 0, so validTo equals the purchase time.
        if (skuDetails.isEmpty()) {
            return 0
        }
        val purchasePeriod = getPurchasePeriod(skuDetails, boughtProductId)
        return parseSubscriptionTime(purchasePeriod)
    }

    private fun getSubscriptionUser(): SubscriptionUser? {
        val email = paywallPreferences.readConvertedUserEmail()
        return when {
            // A stored converted email wins unless it is empty or EmailBuilder flags it as fake;
            // otherwise the logged-in account's email is used, and failing that there is no user.
            !email.isNullOrEmpty() && !EmailBuilder.isFakeEmail(email) -> {
                SubscriptionUser(email)
            }
            else -> {
                if (account.isLogged() && account.getEmail() != null) {
                    SubscriptionUser(account.getEmail()!!)
                } else {
                    null
                }
            }
        }
    }

    private fun getPurchasePeriod(skuDetails: List<SkuDetails>, boughtProductId: String): String {
        // The bought product must be among the details, because first throws
        // NoSuchElementException when none matches.
        val purchasedSku = skuDetails.first {
            val productId = JSONObject(it.originalJson).get("productId") as String
            productId == boughtProductId
        }
        return purchasedSku.subscriptionPeriod
    }

    private fun parseSubscriptionTime(purchasePeriod: String): Long {
        // Expects an ISO 8601 period such as P1W; after P is stripped, units are checked in the
        // order D, W, M, Y, with months counted as 30 days and years as 365, so P1Y gives 365
        // days; an unknown unit or a non-numeric count gives 0.
        val period = purchasePeriod.removePrefix("P")
        when {
            period.contains("D") -> {
                val daysDigit: Long? = period.substringBefore("D").toLongOrNull()
                return timeInMilliSeconds(daysDigit, 1)
            }
            period.contains("W") -> {
                val weeksDigit: Long? = period.substringBefore("W").toLongOrNull()
                return timeInMilliSeconds(weeksDigit, 7)
            }
            period.contains("M") -> {
                val monthsDigit: Long? = period.substringBefore("M").toLongOrNull()
                return timeInMilliSeconds(monthsDigit, 30)
            }
            period.contains("Y") -> {
                val yearsDigit: Long? = period.substringBefore("Y").toLongOrNull()
                return timeInMilliSeconds(yearsDigit, 365)
            }
            else -> return 0
        }
    }

    private fun timeInMilliSeconds(period: Long?, periodInDays: Long): Long {
        return if (period != null) {
            // For example, a count of 2 at 7 days per unit gives 2 × 604,800,000 = 1,209,600,000
            // ms.
            period * TimeUnit.DAYS.toMillis(periodInDays)
        } else {
            0
        }
    }

    companion object {
        /**
         * Tag for the error logs here; the debug log of the SKU result uses its own literal tag.
         */
        const val TAG = "paywall status"
    }
}
