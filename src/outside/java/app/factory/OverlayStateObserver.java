/*
 * Forwards each observed value to a static handler on OverlayViewProvider together with the stored
 * provider. The index set at construction decides how the value is cast: 0 treats it as an
 * AccountEvent, and any other index treats it as a SubscriptionStatus.
 */
package app.factory;

import androidx.lifecycle.Observer;

import pl.lordator.android.lib.onetkonto.oauth.AccountEvent;
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus;
import pl.privozo.onetaudio.core.player.OverlayViewProvider;

public final class OverlayStateObserver implements Observer {
    public final int index;
    public final OverlayViewProvider provider;

    public OverlayStateObserver(OverlayViewProvider overlayViewProvider, int i) {
        this.index = i;
        this.provider = overlayViewProvider;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (index) {
            case 0:
                // A value whose type does not match the chosen index fails its cast here with
                // ClassCastException, so each instance must observe a source of the matching type.
                OverlayViewProvider.onAccountEvent(this.provider, (AccountEvent) obj);
                return;
            default:
                OverlayViewProvider.onSubscriptionStatus(this.provider, (SubscriptionStatus) obj);
                return;
        }
    }
}
