/*
 * Captures a ShareAnalytics instance, share data, a screen type, a flag and a label, and on
 * invoke() applies one of two share builders to the given Parameters. Kind 0 fills podcast-shared
 * parameters, and any other kind fills episode-shared parameters.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.ShareAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType;
import pl.privozo.onetaudio.core.internal.share.ShareData;

import functions.OneArgFunction;

public final class ShareAction implements OneArgFunction {
    public final ShareAnalytics analytics;
    public final boolean flag;
    public final String label;
    // Selects which parameter builder invoke() delegates to.
    public final int kind;
    public final ShareData shareData;
    public final EventScreenType screenType;

    public ShareAction(ShareAnalytics shareAnalytics, ShareData shareData, EventScreenType eventScreenType, boolean z, String str, int i) {
        this.kind = i;
        this.analytics = shareAnalytics;
        this.shareData = shareData;
        this.screenType = eventScreenType;
        this.flag = z;
        this.label = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // The stored ShareAnalytics instance is handed to the static builder as its first
        // argument. The other captured values follow in constructor order, then the cast
        // Parameters.
        switch (this.kind) {
            case 0:
                return ShareAnalytics.DefaultImpls.fillPodcastSharedParams(this.analytics, this.shareData, this.screenType, this.flag, this.label, (Parameters) obj);
            default:
                return ShareAnalytics.DefaultImpls.fillEpisodeSharedParams(this.analytics, this.shareData, this.screenType, this.flag, this.label, (Parameters) obj);
        }
    }
}
