/*
 * Routes to one of two static FeedbackManager entry points for the stored manager: kind 0 calls
 * Tasks.runTask, and any other kind calls runDeferred.
 */
package app.lifecycle2;

public final class ScheduledRunnable implements Runnable {
    public final int kind;
    public final FeedbackManager owner;

    public ScheduledRunnable(FeedbackManager feedbackManager, int kind) {
        this.kind = kind;
        this.owner = feedbackManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                FeedbackManager.Tasks.runTask(this.owner);
                return;
            default:
                FeedbackManager.runDeferred(this.owner);
                return;
        }
    }
}
