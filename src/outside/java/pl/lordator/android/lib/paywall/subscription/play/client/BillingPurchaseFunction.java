/*
 * Captures the buyer, a k_2 callback, a PianoUri and a product id. A later invoke call passes
 * these, together with its own argument, to BillingClientBuyer.invokeOnBillingSuccess.
 */
package pl.lordator.android.lib.paywall.subscription.play.client;

import ha.k_2;

import java.util.List;

import pl.lordator.android.lib.paywall.piano.PianoUri;

import uo.l_2;

/** Forwards the purchase list delivered by the billing client to the buyer. */
public final class BillingPurchaseFunction implements l_2 {
    public final BillingClientBuyer buyer;
    public final k_2 callback;
    public final PianoUri uri;
    public final String productId;

    public BillingPurchaseFunction(BillingClientBuyer billingClientBuyer, k_2 callback, PianoUri pianoUri, String productId) {
        this.buyer = billingClientBuyer;
        this.callback = callback;
        this.uri = pianoUri;
        this.productId = productId;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument is cast to a raw List, so a value that is not a list throws
        // ClassCastException; the helper's return value is passed back unchanged.
        return BillingClientBuyer.invokeOnBillingSuccess(
                this.buyer, this.callback, this.uri, this.productId, (List) obj);
    }
}
