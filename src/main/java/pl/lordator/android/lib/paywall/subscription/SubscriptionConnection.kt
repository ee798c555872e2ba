package pl.lordator.android.lib.paywall.subscription

import android.content.Context
import com.android.billingclient.api.BillingClient
import io.reactivex.Observable
import pl.lordator.android.lib.paywall.subscription.play.client.BillingClientConnection

/**
 * The Google Play Billing connection the older subscription classes ask for: connect() emits the
 * client once its service is connected, through the same connection logic the current classes use.
 */
internal class SubscriptionConnection(context: Context) {

    private val billingClientConnection = BillingClientConnection(context)

    fun connect(): Observable<BillingClient> = billingClientConnection.connect()
}
