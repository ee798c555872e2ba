/*
 * Captures a timestamp and a kind so that one of five last-step analytics builders can be applied
 * later to the Parameters passed to invoke(). Kinds 0 to 3 select register-tapped, banner-shown,
 * sheet-opened and login-tapped. Any other value, such as 4 or 9, selects sheet-closed.
 */
package app.analytics.actions;

import pl.privozo.onetaudio.core.internal.analytics.LastStepAnalytics;
import pl.privozo.onetaudio.core.internal.analytics.Parameters;

import functions.OneArgFunction;

public final class LastStepAction implements OneArgFunction {
    // Selects which parameter builder invoke() delegates to.
    public final int kind;
    public final long timestamp;

    public LastStepAction(long j, int i) {
        this.kind = i;
        this.timestamp = j;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        long j = this.timestamp;
        // Each builder receives the same long timestamp unchanged; only the event type differs
        // between branches.
        switch (i) {
            case 0:
                return LastStepAnalytics.DefaultImpls.registerTappedParameters(j, (Parameters) obj);
            case 1:
                return LastStepAnalytics.DefaultImpls.bannerShownParameters(j, (Parameters) obj);
            case 2:
                return LastStepAnalytics.DefaultImpls.sheetOpenedParameters(j, (Parameters) obj);
            case 3:
                return LastStepAnalytics.DefaultImpls.loginTappedParameters(j, (Parameters) obj);
            default:
                return LastStepAnalytics.DefaultImpls.sheetClosedParameters(j, (Parameters) obj);
        }
    }
}
