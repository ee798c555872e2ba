/*
 * Gathers events into the public events list, in arrival order, keeping only the results of the
 * inherited filter step that are not null.
 */
package event.pipeline;

import com.jalvibex.library.serverapi.data.event.Event;

import java.util.ArrayList;

public final class EventCollector extends EventProcessor {
    public final ArrayList events = new ArrayList();

    public EventCollector() {}

    @Override
    public final void handle(Event event) {
        Event filtered = (Event) filter(event);
        if (filtered != null) {
            events.add(filtered);
        }
    }
}
