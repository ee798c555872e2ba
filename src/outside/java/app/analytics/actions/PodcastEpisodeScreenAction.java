/*
 * Captures an episode item, a screen type and two flags so that a download analytics builder can
 * run later on the Parameters passed to invoke(). The constructor takes the item as a plain Object
 * and stores the kind unchecked, so the caller must pair them. Kind 0 needs a DownloadedEpisode,
 * and any other kind needs a PlayerItem.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.data.local.DownloadedEpisode;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.PodcastEpisodeAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType;
import pl.privozo.onetaudio.core.ui.PlayerItem;

import functions.OneArgFunction;

public final class PodcastEpisodeScreenAction implements OneArgFunction {
    public final boolean flagOne;
    public final boolean flagTwo;
    // Holds a DownloadedEpisode when kind is 0, a PlayerItem otherwise.
    public final Object item;
    // Selects which parameter builder invoke() delegates to.
    public final int kind;
    public final EventScreenType screenType;

    public PodcastEpisodeScreenAction(Object obj, EventScreenType eventScreenType, boolean z, boolean z2, int i) {
        this.kind = i;
        this.item = obj;
        this.screenType = eventScreenType;
        this.flagOne = z;
        this.flagTwo = z2;
    }

    @Override
    public final Object invoke(Object obj) {
        // A mismatched pair, such as kind 0 with a PlayerItem, throws ClassCastException here when
        // invoke() runs, not at construction.
        switch (this.kind) {
            case 0:
                return PodcastEpisodeAnalytics.cancelDownloadingParamsFromRecord((DownloadedEpisode) this.item, this.screenType, this.flagOne, this.flagTwo, (Parameters) obj);
            default:
                return PodcastEpisodeAnalytics.addedToDownloadsParamsFromPlayerItem((PlayerItem) this.item, this.screenType, this.flagOne, this.flagTwo, (Parameters) obj);
        }
    }
}
