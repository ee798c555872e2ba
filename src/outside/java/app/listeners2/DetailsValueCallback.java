/*
 * Adapts a one-argument function to two view holder callbacks and returns whatever the chosen
 * callback returns. Code 0 treats the argument as a String for a podcast details holder; any other
 * code treats it as a Boolean for an extended episode holder.
 */
package app.listeners2;

import pl.privozo.onetaudio.core.ui.view_holder.EpisodeExtendedViewHolder;
import pl.privozo.onetaudio.core.ui.view_holder.PodcastDetailsViewHolder;

import androidx.recyclerview.widget.RecyclerView;

import functions.OneArgFunction;

public final class DetailsValueCallback implements OneArgFunction {
    public final int action;
    public final RecyclerView.ViewHolder setPauseCallback;

    public DetailsValueCallback(RecyclerView.ViewHolder recyclerViewHolder, int i) {
        this.action = i;
        this.setPauseCallback = recyclerViewHolder;
    }

    @Override // functions.OneArgFunction
    public final Object invoke(Object obj) {
        // The holder and argument are cast inside each branch, so a code that does not match the
        // holder's or argument's real type throws ClassCastException only when invoke runs.
        switch (this.action) {
            case 0:
                return PodcastDetailsViewHolder.onTextReceived((PodcastDetailsViewHolder) this.setPauseCallback, (String) obj);
            default:
                return EpisodeExtendedViewHolder.onSubscriptionChanged((EpisodeExtendedViewHolder) this.setPauseCallback, (Boolean) obj);
        }
    }
}
