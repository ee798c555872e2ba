/*
 * Keeps named trace values: latestEvents holds the newest value per key across sessions, and
 * traces holds the history recorded in the open session. addEvent() passes each value through
 * putEvent(), which sets a trace's type from its first value, turns other objects into JSON text
 * and skips repeated values; it notifies the listener outside the lock when a persistent key
 * changes. close() merges traces into pendingTraces for writeToFile(), which appends
 * length-prefixed serialized maps to a file, and start() records the current values again at the
 * new session's timestamp. loadTraces() merges those files and trims history before a start time,
 * and writeTracesFile() exports the result as JSON.
 */
package app.events;

import com.jalvibex.library.data.DiskMemoryLevel;
import com.jalvibex.library.serverapi.data.event.Trace;
import com.jalvibex.library.serverapi.data.event.TraceEvent;
import com.jalvibex.library.util.ObjectUtils;
import com.jalvibex.library.util.StringUtils;

import collections.CollectionUtils;
import app.crash.ComparatorByKind;
import json.JsonSerializable;
import json.JsonUtils;
import app.lifecycle.CompositeEventListener;
import app.lifecycle.PropertySource;
import event.pipeline.JsonEventWriter;
import app.work.runtime.DispatchRunnable;
import app.util2.AppHelpers;
import app.util2.BooleanRef;
import app.util2.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commonscopy.lang3.SerializationUtils;
import org.apache.commonscopy.lang3.math.NumberUtils;
import org.json.JSONObject;

public final class TraceStore extends EventStoreBase {
    /**
     * Keys whose changes addEvent() reports to the listener.
     */
    public static final HashSet persistentKeys;
    /**
     * Keys that loadTraces() drops when their trace holds exactly one event.
     */
    public static final HashSet singleEventKeys;
    public volatile CompositeEventListener listener;
    /**
     * Newest event per key, kept across sessions and used to detect changes; because it is a
     * ConcurrentHashMap, start() can replace values while iterating its entries.
     */
    public final ConcurrentHashMap latestEvents = new ConcurrentHashMap();
    /**
     * Traces of the open session by key; putEvent() fills it and close() drains it into
     * pendingTraces.
     */
    public final HashMap traces = new HashMap();
    public final BooleanRef changed = new BooleanRef();
    public HashMap pendingTraces;
    public PropertySource traceSource;
    public final ComparatorByKind eventComparator = new ComparatorByKind(9);

    static {
        persistentKeys = new HashSet(Arrays.asList(new String[]{"network", "app_state"}));
        singleEventKeys = new HashSet(Arrays.asList(new String[]{"scaled_density"}));
    }

    /**
     * Unlike the event store, this always closes any open session, opens the new one and returns
     * true.
     */
    @Override
    public final boolean start(String sessionName, Long timestamp, boolean newSession, boolean writeFirstTime) {
        pendingError = null;
        synchronized (this.lock) {
            close();

            this.sessionName = sessionName;

            // Current trace values are re-recorded into the new session unless disk space is critical
            if (com.jalvibex.library.c_2.v().p() != DiskMemoryLevel.Critical) {
                if (traceSource != null) {
                    HashMap properties = traceSource.getProperties();
                    // An empty property map returns at once, without calling submitPending().
                    if (properties.size() == 0)
                        return true;

                    Set<Map.Entry<String, TraceEvent>> entries = properties.entrySet();
                    for (Map.Entry<String, TraceEvent> entry : entries) {
                        // The serialize and deserialize round trip copies the event, so restamping
                        // it leaves the source untouched; with updateLatest false each value
                        // enters history even if unchanged, and with no change ref the listener is
                        // not notified.
                        TraceEvent event = (TraceEvent) SerializationUtils.deserialize(SerializationUtils.serialize((Serializable) entry.getValue()));
                        event.timestamp = timestamp;
                        putEvent(entry.getKey(), event, false, false, true, null);
                    }
                    submitPending();
                } else {
                    Set<Map.Entry<String, TraceEvent>> entries = latestEvents.entrySet();
                    for (Map.Entry<String, TraceEvent> entry : entries) {
                        TraceEvent event = (TraceEvent) SerializationUtils.deserialize(SerializationUtils.serialize((Serializable) entry.getValue()));
                        event.timestamp = timestamp;
                        putEvent(entry.getKey(), event, false, false, true, null);
                    }
                    submitPending();
                }
            }
        }

        return true;
    }

    @Override
    public final void close() {
        synchronized (lock) {
            if (this.sessionName != null) {
                if (traces.size() > 0) {
                    if (this.pendingTraces == null) {
                        this.pendingTraces = new HashMap(traces);
                    } else {
                        // Existing keys get the new events appended, e.g. 2 unwritten "network"
                        // events plus 3 new ones give 5, so two closes before one write lose
                        // nothing.
                        for (Object key : traces.keySet()) {
                            Trace previous = (Trace) pendingTraces.get(key);
                            Trace next = (Trace) traces.get(key);
                            if (previous == null) {
                                pendingTraces.put(key, next);
                            } else if (next.events != null) {
                                if (previous.events == null) {
                                    previous.events = new ArrayList(next.events.size());
                                }
                                previous.events.addAll(next.events);
                            }
                        }
                    }
                    traces.clear();
                }
                writeTask = com.jalvibex.library.c_2.v().E().submit(new DispatchRunnable(this, 24));
                this.sessionName = null;
            }
        }
    }

    // Appends one chunk: a 4-byte length followed by the serialized trace map
    @Override
    public final void writeToFile(String fileName) {
        try {
            // Opened once and reused so chunks accumulate in one file; if the file can't be
            // created, the method returns before draining, leaving the traces buffered.
            if (this.output == null) {
                File destinationFile = new File(fileName);
                if (!AppHelpers.createFreshFile(destinationFile)) {
                    return;
                }

                output = new BufferedOutputStream(new FileOutputStream(destinationFile));
            }

            HashMap eventsCopy;
            synchronized (lock) {
                // pendingTraces takes priority, so traces of a session opened after close() wait
                // for a later write.
                HashMap destinationTraces = pendingTraces != null ? pendingTraces : traces;
                eventsCopy = new HashMap(destinationTraces);
                destinationTraces.clear();
                pendingTraces = null;
                this.written = true;
            }

            byte[] data = SerializationUtils.serialize(eventsCopy);
            ((Buffer) lengthBuffer).reset();
            lengthBuffer.putInt(data.length);
            output.write(lengthBuffer.array());
            output.write(data);
            output.flush();
        } catch (Exception | OutOfMemoryError e) {
            Logger2.error("j", "Couldn't write events to file [" + fileName + "]", e);
        }
    }

    public final void addTrace(Trace trace) {
        traces.put(trace.name, trace);
    }

    public final void writeTracesFile(String fileName, long pto, List<String> files) throws IOException {
        String prefix = StringUtils.formatWithDefaultLocale("'{'\"{0}\":[", "traces");
        String postfix = StringUtils.formatWithDefaultLocale("],\"version\":{0}'}'", 1);
        List<String> jsonFiles = files;
        AppHelpers.deletePath(fileName);
        BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));
        try {
            writer.append(prefix);

            // The cast requires files to be an ArrayList; any other List throws ClassCastException
            // after the prefix is already written.
            Trace[] traces = loadTraces((ArrayList<String>) jsonFiles, pto);
            JsonEventWriter eventWriter = new JsonEventWriter(writer);

            for (Trace eachTrace : traces) {
                eventWriter.writeTrace(eachTrace);
            }

            writer.append(postfix);
        } finally {
            // Errors from flush and close are swallowed, while an exception from loading or
            // writing still propagates.
            try {
                writer.flush();
                writer.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns true only when a session is open and putEvent() accepted the value, and then calls
     * submitPending(); without a session a changed value still updates latestEvents and can notify
     * the listener, but it is not kept in history.
     */
    public final boolean addEvent(String key, TraceEvent event) {
        if (key == null)
            return false;

        boolean result = false;
        boolean wardCandidate = false;
        boolean notify;
        synchronized (lock) {
            changed.value = false;
            // History is kept only when a session is open and accept() agrees; an unchanged value
            // is rejected before latestEvents or history change.
            result = putEvent(key, event, true, true, this.sessionName != null && accept(event), changed);
            if (this.sessionName != null) {
                wardCandidate = result;
            }
            if (wardCandidate) {
                submitPending();
            }
            notify = (Boolean) changed.value;
        }

        // Runs after the lock is released and only for changed persistent keys, e.g. network going
        // from "wifi" to "lte"; the listener gets valueForListener if set, otherwise the value,
        // which putEvent() may have turned into JSON text.
        if (notify && this.listener != null) {
            CompositeEventListener listener = this.listener;
            listener.onEvent(key, event.valueForListener != null ? event.valueForListener : event.value);
        }

        return wardCandidate;
    }

    /**
     * Returns false only when updateLatest is set and the value equals the key's latest one;
     * otherwise stores the event in latestEvents and, with saveInHistory, appends it to the
     * trace's history.
     */
    public final boolean putEvent(String key, TraceEvent traceEvent, boolean updateLatest, boolean updateChanged, boolean saveInHistory, BooleanRef changed) {
        Trace result = null;
        boolean requiresSerialization = false;
        // The first value seen for a key fixes the trace's type: null or non-numeric text gives
        // String, Boolean gives Bool, and anything whose text parses as a number gives Number,
        // e.g. 5 or "3.5".
        if (!traces.containsKey(key)) {
            result = new Trace().withName(key);
            if (traceEvent.value == null) {
                result.type = Trace.Type.String.toString();
            } else if (traceEvent.value instanceof Boolean) {
                result.type = Trace.Type.Bool.toString();
            } else if (NumberUtils.isNumber(traceEvent.value.toString())) {
                result.type = Trace.Type.Number.toString();
            } else {
                result.type = Trace.Type.String.toString();
                requiresSerialization = !(traceEvent.value instanceof String);
            }
            traces.put(key, result);
        } else {
            result = (Trace) traces.get(key);
            // Later values never change the type; only non-null values that are not a String, a
            // Boolean or numeric text are converted.
            requiresSerialization = traceEvent.value != null && !(traceEvent.value instanceof String) && !(traceEvent.value instanceof Boolean) && !NumberUtils.isNumber(traceEvent.value.toString());
        }

        if (requiresSerialization) {
            // JsonSerializable values become the text of their JSON object, or null when it has
            // none; other objects go through JsonUtils, and the result replaces the event's value.
            if (traceEvent.value instanceof JsonSerializable) {
                JSONObject jsonObject = ((JsonSerializable) traceEvent.value).toJsonObject();
                ((TraceEvent) traceEvent).value = jsonObject == null ? null : jsonObject.toString();
            } else {
                ((TraceEvent) traceEvent).value = JsonUtils.toJsonValue(traceEvent.value, false);
            }
        }


        // A key with no latest event counts as changed; the comparison runs after conversion, so
        // JSON text is compared with JSON text.
        boolean changed2 = true;
        if (latestEvents.containsKey(key)) {
            TraceEvent traceLatestEvent = (TraceEvent) latestEvents.get(key);
            changed2 = !ObjectUtils.equals(traceLatestEvent.value, traceEvent.value);
        }

        if (updateLatest && !changed2) {
            return false;
        }


        if (changed != null) {
            changed.value = updateChanged && changed2 && persistentKeys.contains(key);
        }

        if (saveInHistory) {
            if (result.events == null) {
                result.events = new ArrayList();
            }
            result.events.add(traceEvent);
        }
        latestEvents.put(key, traceEvent);
        return true;
    }

    /**
     * Merges the chunks of every existing file, then trims each trace's history before pto and
     * removes repeated values; the returned order follows HashMap iteration.
     */
    public final Trace[] loadTraces(ArrayList<String> paths, long pto) throws IOException {
        HashMap traces = new HashMap();
        BufferedInputStream inputStream = null;
        ByteBuffer partBytesBuffer = ByteBuffer.allocate(4);

        int partBytesCount;
        byte[] part = null;
        for (int i = 0; i < paths.size(); ++i) {
            if (!(new File((String) paths.get(i))).exists())
                continue;

            try {
                inputStream = new BufferedInputStream(new FileInputStream((String) paths.get(i)));
                // Ends this file at end of data or on a short header; a bad length or a truncated
                // chunk also ends it, but what was merged so far is kept.
                while (inputStream.read(partBytesBuffer.array()) == 4) {
                    partBytesCount = partBytesBuffer.asIntBuffer().get(0);
                    if (partBytesCount <= 0) {
                        Logger2.e("j", "Broken touches file: [" + (String) paths.get(i) + "]. Part bytes count is " + partBytesCount);
                        break;
                    }

                    if (part == null || part.length < partBytesCount) {
                        // Reused across chunks with 50% headroom, e.g. 1000 bytes allocates 1500;
                        // deserialization ignores the bytes past the chunk.
                        part = new byte[partBytesCount * 3 / 2];
                    }

                    int bytesRead = inputStream.read(part, 0, partBytesCount);
                    if (bytesRead < partBytesCount) {
                        Logger2.e("j", "Broken touches file: [" + (String) paths.get(i) + "]");
                        break;
                    }

                    // Merge the events of traces that appear in several chunks
                    HashMap<String, Trace> partTraces = (HashMap) SerializationUtils.deserialize(part);
                    Set<Map.Entry<String, Trace>> entries = partTraces.entrySet();
                    for (Map.Entry<String, Trace> entry : entries) {
                        // The first chunk's Trace object for a key is kept and later chunks only
                        // append their events, so the type comes from the earliest chunk.
                        if (!traces.containsKey(entry.getKey())) {
                            traces.put(entry.getKey(), entry.getValue());
                        } else if (entry.getValue().events != null) {
                            Trace trace = (Trace) traces.get(entry.getKey());
                            if (trace.events == null) {
                                trace.events = new ArrayList(entry.getValue().events.size());
                            }
                            trace.events.addAll(entry.getValue().events);
                        }
                    }
                }
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        Collection<Trace> traceList = traces.values();
        Iterator traceIter = traceList.iterator();

        // Events older than the start timestamp collapse into the latest one, moved to the start
        List<TraceEvent> allActiveEvents;
        while (traceIter.hasNext()) {
            Trace eachTrace = (Trace) traceIter.next();
            allActiveEvents = eachTrace.events;

            if (CollectionUtils.isEmpty(allActiveEvents))
                continue;

            // Sorted with eventComparator first, because the scan below stops at the first event
            // at or after pto.
            Collections.sort(allActiveEvents, eventComparator);

            int index = -1;
            // index ends at the last event before that point, e.g. timestamps 10, 20, 30 with pto
            // 25 give index 1.
            for (int j = 0; j < allActiveEvents.size(); ++j) {
                if (allActiveEvents.get(j).timestamp >= pto) {
                    break;
                }
                index = j;
            }

            // That event moves to pto and the ones before it are removed, so 10, 20, 30 becomes
            // 25, 30; with nothing before pto and a traceSource set, the first event moves
            // instead, e.g. 30, 40 becomes 25, 40.
            if (index >= 0) {
                allActiveEvents.get(index).timestamp = pto;
                --index;
            } else if (traceSource != null) {
                allActiveEvents.get(0).timestamp = pto;
            }

            if (index >= 0) {
                for (int j = 0; j <= index; ++j) {
                    allActiveEvents.remove(0);
                }
            }
        }

        // Drop consecutive events that repeat the previous value
        for (Iterator iterator = traces.values().iterator(); iterator.hasNext(); ) {
            Trace each = (Trace) iterator.next();
            if (each.events == null || each.events.size() < 2) {
                continue;
            }

            // Keeps the first event of each run, e.g. values a, a, b, b, a become a, b, a; z
            // advances only when nothing was removed.
            Object currentValue = each.events.get(0).value;
            int z = 1;
            while (z < each.events.size()) {
                if (ObjectUtils.equals(each.events.get(z).value, currentValue)) {
                    each.events.remove(z);
                    continue;
                }
                currentValue = each.events.get(z).value;
                z++;
            }
        }

        for (String eachSingleEventKey : (HashSet<String>) singleEventKeys) {
            if (!traces.containsKey(eachSingleEventKey)) {
                continue;
            }
            if (((Trace) traces.get(eachSingleEventKey)).events == null
                    || ((Trace) traces.get(eachSingleEventKey)).events.size() != 1) {
                continue;
            }
            traces.remove(eachSingleEventKey);

        }


        Trace[] result = new Trace[traces.values().size()];
        return (Trace[]) traces.values().toArray(result);
    }
}
