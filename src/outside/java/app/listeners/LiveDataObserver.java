/*
 * Receives observed values and passes each, together with the stored target, to one of five static
 * handlers in UI classes. The index set at construction picks both the handler and the cast
 * applied to the value. Index 0 takes a b0_2 value for the view-binding delegate, 1 a
 * ContextMenuItem, 2 a SplashEvents, 3 an AccountEvent for BrandDetailsViewHolder, and any other
 * index an AccountEvent for PodcastDetailsViewHolder.
 */
package app.listeners;

import androidx.lifecycle.Observer;
import androidx.lifecycle.b0_2;

import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem;

import pl.lordator.android.lib.onetkonto.oauth.AccountEvent;
import pl.privozo.onetaudio.core.ui.library.LibraryFragment;
import pl.privozo.onetaudio.core.ui.splash.SplashActivity;
import pl.privozo.onetaudio.core.ui.splash.SplashEvents;
import pl.privozo.onetaudio.core.ui.view_holder.BrandDetailsViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.PodcastDetailsViewHolder;
import pl.privozo.onetaudio.core.utils.FragmentViewBindingDelegate;
import pl.privozo.onetaudio.core.utils.FragmentViewBindingDelegate$1;

public final class LiveDataObserver implements Observer {
    public final int index;
    public final Object target;

    public LiveDataObserver(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        // A value or target whose type does not match the index fails its cast before any handler
        // runs.
        switch (index) {
            case 0:
                FragmentViewBindingDelegate$1.observeViewLifecycleOwner((FragmentViewBindingDelegate) this.target, (b0_2) obj);
                return;
            case 1:
                LibraryFragment.onContextMenuItemChanged((LibraryFragment) this.target, (ContextMenuItem) obj);
                return;
            case 2:
                SplashActivity.onNavigationEvent((SplashActivity) this.target, (SplashEvents) obj);
                return;
            case 3:
                BrandDetailsViewHolder.onAccountEvent((BrandDetailsViewHolder) this.target, (AccountEvent) obj);
                return;
            default:
                PodcastDetailsViewHolder.onAccountEvent((PodcastDetailsViewHolder) this.target, (AccountEvent) obj);
                return;
        }
    }
}
