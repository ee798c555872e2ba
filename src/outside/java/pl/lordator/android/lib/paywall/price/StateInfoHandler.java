/*
 * Routes a single-argument invoke to one of five static StateInfo handlers picked by an integer
 * id, casting the argument to that handler's type.
 */
package pl.lordator.android.lib.paywall.price;

import ko.b0_2;

import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus;

import uo.l_2;

/**
 * Single-argument callback that dispatches to one of the {@link StateInfo} handlers,
 * chosen by the id passed at construction.
 */
public final class StateInfoHandler implements l_2 {
    /**
     * Ids 0 to 3 pick a fixed handler; any other value, negatives included, falls through to
     * onStatusUpdated.
     */
    public final int lambdaId;
    public final StateInfo stateInfo;

    public StateInfoHandler(StateInfo info, int i) {
        lambdaId = i;
        stateInfo = info;
    }

    @Override
    public final Object invoke(Object o) {
        switch (lambdaId) {
            case 0:
                return StateInfo.onStatusError(stateInfo, (Throwable) o);
            case 1:
                return StateInfo.onStatusReceived(stateInfo, (SubscriptionStatus) o);
            case 2:
                return StateInfo.onRefreshError(stateInfo, (Throwable) o);
            case 3:
                return StateInfo.onUnitResult(stateInfo, (b0_2) o);
            default:
                return StateInfo.onStatusUpdated(stateInfo, (SubscriptionStatus) o);
        }
    }
}
