/*
 * Forwards each lifecycle event, with its source, to the static
 * FeedbackManager.onTrackerStateChanged, passing along the tracker and manager captured at
 * construction; the observer keeps no other state.
 */
package app.lifecycle2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleStateObserver implements LifecycleEventObserver {
    public final ConnectionTracker target;
    public final FeedbackManager owner;

    public LifecycleStateObserver(FeedbackManager owner, ConnectionTracker target) {
        this.target = target;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        FeedbackManager.onTrackerStateChanged(this.target, this.owner, source, event);
    }
}
