/*
 * Captures premium event data and a kind, and on invoke() applies one of four premium-sheet
 * builders to the given Parameters. Kind 0 fills sheet-opened, 1 fills login-button-tapped and 2
 * fills sheet-closed parameters. Any other value fills offer-button-tapped parameters.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.internal.analytics.Parameters;
import pl.privozo.onetaudio.core.internal.analytics.PremiumSheetAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.data.PremiumEventData;

import functions.OneArgFunction;

public final class PremiumSheetAction implements OneArgFunction {
    // Selects which parameter builder invoke() delegates to.
    public final int kind;
    public final PremiumEventData premiumData;

    public PremiumSheetAction(PremiumEventData premiumEventData, int kind) {
        this.kind = kind;
        this.premiumData = premiumEventData;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        PremiumEventData premiumData = this.premiumData;
        // The cast of obj to Parameters happens inside each branch, so a wrong argument type
        // throws ClassCastException only when invoke() runs. The captured data is passed
        // unchanged.
        switch (i) {
            case 0:
                return PremiumSheetAnalytics.DefaultImpls.fillSheetOpenedParams(premiumData, (Parameters) obj);
            case 1:
                return PremiumSheetAnalytics.DefaultImpls.fillLoginButtonTappedParams(premiumData, (Parameters) obj);
            case 2:
                return PremiumSheetAnalytics.DefaultImpls.fillSheetClosedParams(premiumData, (Parameters) obj);
            default:
                return PremiumSheetAnalytics.DefaultImpls.fillOfferButtonTappedParams(premiumData, (Parameters) obj);
        }
    }
}
