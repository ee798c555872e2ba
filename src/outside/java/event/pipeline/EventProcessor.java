/*
 * Base for event handlers. Subclasses run each event through filter before acting on it. That step
 * applies the optional EventFilter and, when an error tracker is set, flags messages that mention
 * errors.
 */
package event.pipeline;

import com.jalvibex.library.serverapi.data.event.Event;
import com.jalvibex.library.serverapi.data.event.InternalLogEvent;

import json.JsonSerializable;
import result.BooleanResult;

import java.io.IOException;
import java.util.Locale;

public abstract class EventProcessor {
    public EventFilter filter;
    public BooleanResult errorTracker;
    public boolean filterResult;

    public abstract void handle(Event input) throws IOException;

    public final Object filter(JsonSerializable event) {
        Object result = event;
        if (filter != null) {
            result = filter.apply(event);
            filterResult = filter.isAccumulating();
        }

        // The tracker is only ever ORed, so once any kept message contains "exception" or "error"
        // it stays true. For example, "NullPointerException thrown" sets it. The cast requires the
        // kept object to be an InternalLogEvent.
        if (errorTracker != null && result != null) {
            String message = ((InternalLogEvent) result).message;
            if (message != null) {
                String normalized = message.toLowerCase(Locale.ENGLISH);
                BooleanResult tracker = errorTracker;
                tracker.value = tracker.value | normalized.contains("exception") | normalized.contains("error");
            }
        }
        return result;
    }
}
