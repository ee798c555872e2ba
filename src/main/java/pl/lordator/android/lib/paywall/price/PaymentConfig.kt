/*
 * Refreshes the saved product configuration and Play prices, and wraps the work in an Observable
 * that emits one Unit and then completes. fetch starts the terms use case only when forced or when
 * the provider has no saved config. Its TermsSubscriber stores the result through
 * PaymentConfigProvider and may chain the price use case through UpdatePriceSubscriber, which
 * writes prices to PaywallPreferences. Both subscribers end through a PaymentConfigCallback, and
 * that callback closes the emitter.
 */
package pl.lordator.android.lib.paywall.price

import android.util.Log
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import pl.lordator.android.lib.paywall.data.usecase.TermsUseCase
import pl.lordator.android.lib.paywall.data.usecase.UpdatePriceUseCase
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences

class PaymentConfig(
    private val termsUseCase: TermsUseCase,
    private val updatePriceUseCase: UpdatePriceUseCase,
    private val paywallPreferences: PaywallPreferences,
    private val paymentConfigProvider: PaymentConfigProvider
) {

    private fun isValid(): Boolean {
        return paymentConfigProvider.isValid()
    }

    /**
     * Success, a failure reported through the callback, and a cache hit all end with one Unit and
     * completion. Subscribers therefore learn only that the work is over, not whether it
     * succeeded.
     */
    internal fun fetch(force: Boolean = false): Observable<Unit> {
        return Observable.create<Unit> { emitter ->
            if (force || !isValid()) {
                termsUseCase.execute(
                    null,
                    TermsSubscriber(
                        force, object :
                            PaymentConfigCallback {
                            override fun onComplete() {
                                Log.d(TAG, "Updated product config, price when show template. Have new price")
                                emitter.onNext(Unit)
                                emitter.onComplete()
                            }

                            // Failures are only logged; the stream still completes normally
                            override fun onError(throwable: Throwable) {
                                Log.e(TAG, "Piano update product config fail when no saved price on show template. Error: $throwable")
                                emitter.onNext(Unit)
                                emitter.onComplete()
                            }
                        }
                    )
                )
            } else {
                Log.d(TAG, "Updated product config not needed, read from cache")
                emitter.onNext(Unit)
                emitter.onComplete()
            }
        }
    }

    /**
     * force is passed in so that a forced fetch also refreshes prices when some are already saved.
     */
    inner class TermsSubscriber(private val force: Boolean = false, private val paymentConfigCallback: PaymentConfigCallback?) :
        DisposableObserver<Pair<List<Term>, List<BundleResources>>>() {

        override fun onComplete() {
            //ignore
        }

        override fun onNext(result: Pair<List<Term>, List<BundleResources>>) {
            Log.d(TAG, "Update android products names from piano: $result")
            // The config is stored before prices are considered, so names and maps update even if
            // the price request later fails.
            paymentConfigProvider.updateConfig(result.first, result.second)
            // Prices are requested only when forced or when no prices are saved; otherwise the
            // saved prices are kept and the chain finishes at once.
            if (force || paywallPreferences.readProductsPrices().isEmpty()) {
                updatePriceUseCase.execute(null, UpdatePriceSubscriber(paymentConfigCallback))
            } else {
                paymentConfigCallback?.onComplete()
            }
        }

        override fun onError(e: Throwable) {
            Log.d(TAG, "Update product names from piano error $e")
            paymentConfigCallback?.onError(e)
        }
    }

    inner class UpdatePriceSubscriber(private val paymentConfigCallback: PaymentConfigCallback?) :
        DisposableObserver<Map<String, String>>() {

        override fun onComplete() {
            //Ignore
        }

        override fun onNext(result: Map<String, String>) {
            Log.d(TAG, "Update product price from Google play $result")
            // The saved price map is replaced as a whole by this result, not merged with earlier
            // prices.
            paywallPreferences.setProductsPrices(result.toMutableMap())
            paymentConfigCallback?.onComplete()
        }

        override fun onError(e: Throwable) {
            Log.d(TAG, "Update product price from Google Play  error $e")
            paymentConfigCallback?.onError(e)
        }
    }

    companion object {
        const val TAG = "paywall config"
    }
}
