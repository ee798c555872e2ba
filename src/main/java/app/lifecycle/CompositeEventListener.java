/*
 * Passes each event to every sink in a list, in list order, with the same type and payload.
 */
package app.lifecycle;

import java.util.ArrayList;
import java.util.List;

public final class CompositeEventListener implements EventSink {

    public final ArrayList<EventSink> listeners;

    public CompositeEventListener(List<EventSink> listeners) {
        // The constructor argument is copied into a new list, so later changes to the caller's
        // list do not change delivery.
        this.listeners = new ArrayList<>();
        this.listeners.addAll(listeners);
    }

    @Override
    public void onEvent(final String type, final Object payload) {
        // An exception from one sink stops delivery to the sinks after it.
        for (EventSink l : this.listeners) {
            l.onEvent(type, payload);
        }
    }
}
