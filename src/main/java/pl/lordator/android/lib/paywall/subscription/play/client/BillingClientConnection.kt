/*
 * Wraps one Play billing client so callers get a connected client, and the outcome of a purchase
 * flow, as Observables. connect() returns the client at once while the service is marked
 * connected. Otherwise it reuses an unfinished ReplaySubject attempt or starts a new one.
 * onBillingSetupFinished fills that attempt with the client and completes it, while a disconnect
 * completes it empty. purchases() hands out a BehaviorSubject that onPurchasesUpdated feeds once
 * and then terminates, so it must be obtained before the purchase flow reports back; updates that
 * arrive while no subject exists are dropped.
 */
package pl.lordator.android.lib.paywall.subscription.play.client

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.evrolio.logger.RingLogger
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.ReplaySubject
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.subscription.play.data.PurchaseCanceledByUserException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class BillingClientConnection @Inject constructor(
    context: Context
) : BillingClientStateListener,
    PurchasesUpdatedListener {

    /**
     * A new one is created once the previous attempt has completed or failed, so connect() never
     * hands back a finished attempt. It replays the client to a caller that subscribes after the
     * setup finished (the setup can finish inside startConnection, with no billing service).
     */
    private var connection: ReplaySubject<BillingClient>? = null
    /**
     * Set true by onBillingSetupFinished and false by either disconnect path; while true,
     * connect() skips the subject and just emits the client.
     */
    private var isServiceConnected = false
    private val billingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(this)
        .build()
    /**
     * One subject per purchase attempt; a completed or failed one is replaced on the next
     * purchases() call.
     */
    private var purchasesConnection: BehaviorSubject<List<Purchase>>? = null

    fun connect(): Observable<BillingClient> {
        RingLogger.info("Is billing service connected: $isServiceConnected", logCategory)
        return when (isServiceConnected) {
            true -> Observable.just(billingClient)
            false -> {
                // Both flags are null when no attempt exists yet, so the comparisons with false
                // below fail and a new attempt is started.
                val hasComplete = connection?.hasComplete()
                val hasThrowable = connection?.hasThrowable()
                RingLogger.warning("Connection: $connection, hasComplete: $hasComplete, hasThrowable: $hasThrowable", logCategory)
                // Reuse a connection attempt that has neither completed nor failed
                connection?.takeIf { hasComplete == false && hasThrowable == false } ?: run {
                    RingLogger.info("Start connection to billing service", logCategory)
                    // The subject is assigned before startConnection, because the setup callback
                    // may run inside that call and must find it.
                    connection = ReplaySubject.create()
                    billingClient.startConnection(this)
                    connection!!
                }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        RingLogger.info("Billing service disconnected", logCategory)
        isServiceConnected = false
        // Completing without a value means a caller still waiting in connect() gets an empty
        // stream, and the next connect() starts a fresh attempt.
        connection?.onComplete()
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        RingLogger.info("Billing service connected with response code: ${billingResult.responseCode}", logCategory)
        isServiceConnected = true
        // Emit, then complete, so subscribers arriving later still get the client replayed from
        // the finished subject.
        connection?.onNext(billingClient)
        connection?.onComplete()
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        RingLogger.warning("On purchases \$$purchases updated with response code: ${billingResult.responseCode}.", logCategory)
        when {
            // An OK code with a null or empty list does not match here and ends in the generic
            // error branch below.
            billingResult.responseCode == BillingClient.BillingResponseCode.OK && !purchases.isNullOrEmpty() -> {
                purchasesConnection?.onNext(purchases)
                purchasesConnection?.onComplete()
            }

            billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                // The error terminates the subject, so the next purchases() call creates a new
                // one.
                purchasesConnection?.onError(PurchaseCanceledByUserException())
            }

            else -> {
                purchasesConnection?.onError(
                    Exception("Failed to get purchases with response code: ${billingResult.responseCode}")
                )
            }
        }
    }

    fun disconnect() {
        billingClient.endConnection()
        isServiceConnected = false
        connection?.onComplete()
    }

    fun purchases(): Observable<List<Purchase>> {
        // Using == true turns a missing subject into false for both flags; the takeIf below then
        // yields null and a subject is created.
        val hasComplete = purchasesConnection?.hasComplete() == true
        val hasThrowable = purchasesConnection?.hasThrowable() == true

        return purchasesConnection?.takeIf { !hasComplete && !hasThrowable } ?: run {
            purchasesConnection = BehaviorSubject.create()
            purchasesConnection!!
        }
    }
}
