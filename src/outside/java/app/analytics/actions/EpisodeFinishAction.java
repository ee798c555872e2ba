/*
 * Wraps one of two analytics parameter builders as a one-argument function, capturing a position
 * and either an episode or a format for a later invoke() on a Parameters object. The constructor
 * used fixes the builder: (int, EpisodeDTO) routes to the play-tapped builder, and (FormatDTO,
 * int) routes to the item-tapped builder.
 */
package app.analytics.actions;

import java.io.Serializable;

import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO;
import pl.privozo.onetaudio.core.data.remote.dto.FormatDTO;
import pl.privozo.onetaudio.core.internal.analytics.FinishPlaybackAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.NewObservedAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;

import functions.OneArgFunction;

public final class EpisodeFinishAction implements OneArgFunction {
    // Holds an EpisodeDTO when kind is 0, a FormatDTO otherwise.
    public final Serializable content;
    // Set by the chosen constructor; selects which parameter builder invoke() delegates to.
    public final int kind;
    public final int position;

    public EpisodeFinishAction(int position, EpisodeDTO content) {
        this.kind = 0;
        this.content = content;
        this.position = position;
    }

    public EpisodeFinishAction(FormatDTO content, int position) {
        this.kind = 1;
        this.position = position;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each content cast matches what that constructor stored, so only the cast of obj to
        // Parameters can throw ClassCastException.
        switch (this.kind) {
            case 0:
                return FinishPlaybackAnalytics.DefaultImpls.playTappedParameters((EpisodeDTO) this.content, this.position, (Parameters) obj);
            default:
                return NewObservedAnalytics.DefaultImpls.buildItemTappedParameters(this.position, (FormatDTO) this.content, (Parameters) obj);
        }
    }
}
