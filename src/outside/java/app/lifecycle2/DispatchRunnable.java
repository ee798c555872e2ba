/*
 * Adapts one of three action types to Runnable: kind 0 runs the payload as a
 * FeedbackManager.PendingAction, kind 1 as a QueuedAction, and any other kind as a DelayedAction.
 */
package app.lifecycle2;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FeedbackManager.PendingAction.execute((FeedbackManager.PendingAction) this.payload);
                return;
            case 1:
                QueuedAction.execute((QueuedAction) this.payload);
                return;
            default:
                // Every kind other than 0 or 1 arrives here, so the payload must be a
                // DelayedAction or the cast throws.
                DelayedAction.execute((DelayedAction) this.payload);
                return;
        }
    }
}
