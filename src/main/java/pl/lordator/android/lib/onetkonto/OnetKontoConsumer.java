package pl.lordator.android.lib.onetkonto;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class OnetKontoConsumer implements ActivityResultCallback<ActivityResult> {

    public final int switchId;
    public final OnetKonto owner;

    public OnetKontoConsumer(OnetKonto caller, int switchId) {
        this.switchId = switchId;
        this.owner = caller;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        // Id 0 routes to the dashboard handler and every other id to the account handler. obj must
        // be an ActivityResult.
        switch (switchId) {
            case 0:
                OnetKonto.onDashboardLauncherResult(owner, obj);
                return;
            default:
                OnetKonto.onAccountLauncherResult(owner, obj);
        }
    }


}
