/*
 * Defers one of two initialisation calls on ReplaceUserApi until invoke, returning whatever that
 * call returns. Code 0 selects the primary init and any other code the secondary.
 */
package app.paywall;

import pl.lordator.android.lib.paywall.user.api.ReplaceUserApi;

import functions.Function0;

public final class ReplaceUserCallable implements Function0 {
    public final int action;
    public final ReplaceUserApi setPauseCallback;

    public ReplaceUserCallable(ReplaceUserApi replaceUserApi, int i) {
        this.action = i;
        this.setPauseCallback = replaceUserApi;
    }

    @Override
    public final Object invoke() {
        // Nothing runs at construction, so the chosen init call is made again on each invoke.
        switch (this.action) {
            case 0:
                return ReplaceUserApi.initPrimary(this.setPauseCallback);
            default:
                return ReplaceUserApi.initSecondary(this.setPauseCallback);
        }
    }
}
