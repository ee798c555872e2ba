/*
 * A runnable with two behaviours chosen by mode. Mode 0 runs the manager's pollTask directly. Any
 * other mode checks the guard conditions and, if they all pass, hands itself to AppExecutor
 * wrapped in a DispatchRunnable.
 */
package feedback;

import com.jalvibex.library.c_2;
import com.jalvibex.library.send.b_2;
import com.jalvibex.library.serverapi.data.network.NetworkStatus;

import app.util2.AppExecutor;

import app.work.runtime.DispatchRunnable;

public final class FeedbackRefreshRunnable implements Runnable {
    public final FeedbackManager manager;
    public final int mode;

    public FeedbackRefreshRunnable(FeedbackManager manager, int mode) {
        this.mode = mode;
        this.manager = manager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                manager.pollTask.run();
                return;
            default:
                // Skip the refresh while disabled, offline or while sending is in progress
                if (c_2.v().Y() || c_2.v().y() == NetworkStatus.NotReachable || b_2.f().j()) {
                    return;
                }
                // The store lock is held so that ready and hasMessages are read consistently with
                // the tasks that update them under the same lock. When ready is set and the store
                // is empty, nothing is dispatched.
                synchronized (manager.store) {
                    if (manager.ready && !manager.store.hasMessages()) {
                        return;
                    }
                }
                AppExecutor.execute(new DispatchRunnable(this, 28));
                return;
        }
    }
}
