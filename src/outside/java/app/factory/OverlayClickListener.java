/*
 * Routes a view click to one of three static handlers on OverlayViewProvider, passing the stored
 * provider and the clicked view. The index fixed at construction picks the handler: 0 goes to the
 * paywall handler, 1 to the action handler, and any other value to the close handler.
 */
package app.factory;

import android.view.View;

import pl.privozo.onetaudio.core.player.OverlayViewProvider;

public final class OverlayClickListener implements View.OnClickListener {
    public final int index;
    public final OverlayViewProvider provider;

    public OverlayClickListener(OverlayViewProvider overlayViewProvider, int i) {
        this.index = i;
        this.provider = overlayViewProvider;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                OverlayViewProvider.onPaywallClicked(this.provider, view);
                return;
            case 1:
                OverlayViewProvider.onActionClicked(this.provider, view);
                return;
            default:
                OverlayViewProvider.onCloseClicked(this.provider, view);
                return;
        }
    }
}
