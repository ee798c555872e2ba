package pl.lordator.android.lib.onetkonto;

import result.LauncherResult;
import result.ResultCallback;

public final class OnetKontoConsumer implements ResultCallback {

    public final int switchId;
    public final OnetKonto owner;

    public OnetKontoConsumer(OnetKonto caller, int switchId) {
        this.switchId = switchId;
        this.owner = caller;
    }

    @Override
    public final void onResult(Object obj) {
        // Id 0 routes to the dashboard handler and every other id to the account handler. obj must
        // be a LauncherResult.
        switch (switchId) {
            case 0:
                OnetKonto.onDashboardLauncherResult(owner, (LauncherResult) obj);
                return;
            default:
                OnetKonto.onAccountLauncherResult(owner, (LauncherResult) obj);
        }
    }


}
