/*
 * Lets one lifecycle Observer class serve two value streams of a PaywallSubscriptionDialog, using
 * kind to choose which static dialog handler receives each change.
 */
package pl.lordator.android.lib.paywall.subscription.status;

import androidx.lifecycle.Observer;

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus;

public final class PaywallSubscriptionObserver implements Observer {
    // 0 observes the subscription status, any other value the dialog type
    public final int kind;
    public final PaywallSubscriptionDialog dialog;

    public PaywallSubscriptionObserver(PaywallSubscriptionDialog paywallSubscriptionDialog, int i2) {
        this.kind = i2;
        this.dialog = paywallSubscriptionDialog;
    }

    @Override
    public final void onChanged(Object t) {
        // Each value is cast to the type its branch expects, so an observer registered with the
        // wrong kind for its stream fails with ClassCastException on the first change.
        switch (this.kind) {
            case 0:
                PaywallSubscriptionDialog.onSubscriptionStatusChanged(this.dialog, (SubscriptionStatus) t);
                return;
            default:
                PaywallSubscriptionDialog.onDialogTypeChanged(this.dialog, (PaywallSubscriptionStatusDialogType) t);
                return;
        }
    }
}
