/*
 * Implements BillingClientHelper by delegating to the same-named helper in the billingclient
 * package, which is injected through the constructor.
 */
package pl.lordator.android.lib.paywall.price

import javax.inject.Inject
import io.reactivex.Observable

internal class PlayBillingClientHelper @Inject constructor(
    private val billingClientHelper: pl.lordator.android.lib.paywall.price.billingclient.BillingClientHelper
) : BillingClientHelper {
    /**
     * Returns the delegate's Observable unchanged.
     */
    override fun getPricesAndIntroductoryParameters(): Observable<Map<String, String>> =
        billingClientHelper.getPricesAndIntroductoryParameters()
}
