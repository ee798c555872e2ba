/*
 * Starts external conversions for verified subscriptions when an account is logged in or fake
 * users are enabled, and reports only whether it started them. The returned Observable emits true
 * once the access list from SubscriptionVerifier has been scanned. Each qualifying subscription is
 * converted in its own subscription on the background executor, so true does not wait for any
 * conversion to finish or succeed. When neither condition holds, it emits false without calling
 * the verifier.
 */
package pl.lordator.android.lib.paywall.conversion

import io.reactivex.Observable
import android.annotation.SuppressLint
import android.util.Log
import pl.lordator.android.lib.paywall.piano.PianoConfiguration
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.SubscriptionVerifier
import app.executor.BackgroundExecutor
import io.reactivex.schedulers.Schedulers

internal class ConversionExecutor(
    private val threadExecutor: BackgroundExecutor,
    private val subscriptionVerifier: SubscriptionVerifier,
    private val conversionClient: ConversionClient,
    private val pianoConfiguration: PianoConfiguration
) {

    @SuppressLint("CheckResult")
    fun conversion(loggedIn: Boolean): Observable<Boolean> {
        return if (loggedIn || pianoConfiguration.handleFakeUsers) {
            Log.d("paywall", "Execute external conversion")
            subscriptionVerifier
                .hasAccess()
                .map { list ->
                    // Starts an external conversion for every active subscription with a known sku
                    for (result in list) {
                        if (result.subscriptionStatus == SubscriptionStatus.ACTIVE && result.sku.isNullOrEmpty().not()) {
                            // Conversion errors are only logged, so one failing subscription stops
                            // neither the others nor the returned stream.
                            conversionClient.executeExternalConversionOnSubscription(result)
                                .subscribeOn(Schedulers.from(threadExecutor))
                                .subscribe(
                                    { Log.d("paywall", "Execute external conversion called " + it.sku) },
                                    { e -> Log.e("paywall", "Execute external conversion called exception" + e.localizedMessage) }
                                )
                        }
                    }
                    list
                }
                .map { true }
        } else {
            Observable.just(false)
        }
    }
}
