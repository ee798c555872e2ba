/*
 * Stores Piano event data and a kind, and on invoke() applies one of eight Piano analytics
 * builders to the given Parameters. Kinds 0 to 3 select the purchase-tapped, cancelled, success
 * and unsuccessful builders. Kinds 4 and 5 select the register and login clicks, and 6 selects
 * template-closed. Every other value, including 7, selects template-shown.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.PianoAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.PianoEventData;

import functions.OneArgFunction;

public final class PianoEventAction implements OneArgFunction {
    // Selects which parameter builder invoke() delegates to.
    public final int kind;
    public final PianoEventData pianoData;

    public PianoEventAction(PianoEventData pianoEventData, int kind) {
        this.kind = kind;
        this.pianoData = pianoEventData;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        PianoEventData pianoData = this.pianoData;
        // Template-shown is the default branch, so any new builder needs its own case before
        // default. Without that case, its kind would be routed to template-shown.
        switch (i) {
            case 0:
                return PianoAnalytics.DefaultImpls.buildPurchaseTappedParameters(pianoData, (Parameters) obj);
            case 1:
                return PianoAnalytics.DefaultImpls.buildPurchaseCancelledParameters(pianoData, (Parameters) obj);
            case 2:
                return PianoAnalytics.DefaultImpls.buildPurchaseSuccessParameters(pianoData, (Parameters) obj);
            case 3:
                return PianoAnalytics.DefaultImpls.buildPurchaseUnsuccessfulParameters(pianoData, (Parameters) obj);
            case 4:
                return PianoAnalytics.DefaultImpls.buildRegisterClickParameters(pianoData, (Parameters) obj);
            case 5:
                return PianoAnalytics.DefaultImpls.buildLoginClickParameters(pianoData, (Parameters) obj);
            case 6:
                return PianoAnalytics.DefaultImpls.buildTemplateClosedParameters(pianoData, (Parameters) obj);
            default:
                return PianoAnalytics.DefaultImpls.buildTemplateShownParameters(pianoData, (Parameters) obj);
        }
    }
}
