/*
 * Adds a name-keyed snapshot of trace events to event recording control.
 */
package app.lifecycle;

import com.jalvibex.library.serverapi.data.event.TraceEvent;

import java.util.HashMap;

public interface TraceSource extends CaptureControl {
    HashMap<String, TraceEvent> getTraceEvents();
}
