/*
 * Lifecycle observer that hands each event and its source to a static FeedbackManager method for
 * the stored manager: kind 0 goes to dispatchStateChange, and any other kind to
 * dispatchAlternateStateChange.
 */
package app.lifecycle2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class StateChangeDispatcher implements LifecycleEventObserver {
    public final int kind;
    public final FeedbackManager owner;

    /**
     * The kind is final, so one instance always takes the same branch.
     */
    public StateChangeDispatcher(FeedbackManager feedbackManager, int kind) {
        this.kind = kind;
        this.owner = feedbackManager;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                FeedbackManager.dispatchStateChange(this.owner, source, event);
                return;
            default:
                FeedbackManager.dispatchAlternateStateChange(this.owner, source, event);
                return;
        }
    }
}
