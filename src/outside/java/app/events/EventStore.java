/*
 * Buffers events for a session and writes them to a file as chunks, each a length prefix followed
 * by a serialized list; it later reads those chunks back to build a JSON export. addEvent() and
 * submitEvents() add events under the shared lock and call submitPending(); events that arrive
 * with no open session are held in deferredEvents until start() opens one. close() moves the
 * buffered events into pendingEvents, submits a DispatchRunnable kept as writeTask and clears the
 * session. writeToFile() drains one of the two lists, and replayFiles() feeds the chunks to
 * writeJsonFile().
 */
package app.events;

import com.jalvibex.library.serverapi.data.event.Event;
import com.jalvibex.library.util.IoUtils;
import com.jalvibex.library.util.StringUtils;

import event.pipeline.EventFilter;
import event.pipeline.EventProcessor;
import event.pipeline.JsonEventWriter;
import results.BooleanResult;
import app.work.runtime.DispatchRunnable;
import app.util2.AppHelpers;
import app.util2.Logger2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commonscopy.lang3.SerializationUtils;

public abstract class EventStore extends EventStoreBase {
    /**
     * Events that close() moved out of events and writeToFile() has not drained yet; null when
     * none are waiting, appended to when close() runs again before a write.
     */
    public ArrayList<Event> pendingEvents;
    public Future submitFuture;
    public final ArrayList<Event> events = new ArrayList<>();
    /**
     * Events kept for the next start(): those added with alwaysAdd while no session is open, or
     * rejected by accept() while alwaysAdd was set.
     */
    public final ArrayList<Event> deferredEvents = new ArrayList<>();
    public final String tag;

    public EventStore(String tag) {
        this.tag = tag;
    }

    /**
     * Opens a session only when writeFirstTime is set or no session name is held, closing the
     * current one first so its events reach pendingEvents; otherwise returns false and changes
     * nothing.
     */
    @Override
    public boolean start(String sessionName, Long timestamp, boolean newSession, boolean writeFirstTime) {
        pendingError = null;
        synchronized (lock) {
            if (writeFirstTime || StringUtils.isNullOrEmpty(this.sessionName)) {
                close();

                this.sessionName = sessionName;

                if (!deferredEvents.isEmpty()) {
                    if (timestamp != null) {
                        for (Event each : deferredEvents) {
                            each.timestamp = timestamp;
                        }
                    }
                    // Drop duplicate events before submitting them
                    HashSet<Event> hashSet = new HashSet<>(deferredEvents);
                    // The HashSet relies on Event's equals and hashCode and loses the deferred
                    // order; submitEvents() passes deletable as false, so events accept() rejects
                    // now are dropped rather than deferred again.
                    submitEvents(new ArrayList<>(hashSet));
                    deferredEvents.clear();
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public final void close() {
        synchronized (lock) {
            if (this.sessionName != null) {
                if (events.size() > 0) {
                    // Keeps events from an earlier close() that are still unwritten, e.g. 3
                    // pending plus 2 new go out as one chunk of 5.
                    if (pendingEvents == null) pendingEvents = new ArrayList<>(events); else pendingEvents.addAll(events);
                    events.clear();
                }
                writeTask = com.jalvibex.library.c_2.v().E().submit(new DispatchRunnable(this, 23));
                this.sessionName = null;
            }
        }
    }

    // Appends one chunk: a 4-byte length followed by the serialized event list
    @Override
    public final void writeToFile(String fileName) {
        try {
            // The stream is opened once and reused, so each call appends a chunk to the same file;
            // if the file can't be created, the method returns before draining and the events stay
            // buffered.
            if (output == null) {
                File destinationFile = new File(fileName);
                if (!AppHelpers.createFreshFile(destinationFile)) {
                    return;
                }

                output = new BufferedOutputStream(new FileOutputStream(destinationFile));
            }

            ArrayList<Event> eventsCopy;
            // Only the swap runs under the lock, and serializing and writing happen outside it;
            // the lists are already cleared by then, so a failure below is only logged and this
            // copy is not retried.
            synchronized (lock) {
                ArrayList<Event> destinationEvents = pendingEvents != null ? pendingEvents : events;
                eventsCopy = new ArrayList<>(destinationEvents);
                destinationEvents.clear();
                pendingEvents = null;
                this.written = true;
            }

            byte[] data = SerializationUtils.serialize(eventsCopy);
            ((Buffer) lengthBuffer).reset();
            lengthBuffer.putInt(data.length);
            output.write(lengthBuffer.array());
            output.write(data);
            output.flush();
        } catch (Exception | OutOfMemoryError e) {
            Logger2.error(tag, "Couldn't write events to file [" + fileName + "]", e);
        }
    }

    public final void submitEvents(ArrayList<Event> eventsToSubmit) {
        synchronized (lock) {
            if (this.sessionName != null) {
                boolean submitPending = false;
                for (Event eachEvent : eventsToSubmit) {
                    // |= calls tryAddEvent for every event, so none is skipped once one has been
                    // accepted.
                    submitPending |= tryAddEvent(eachEvent, false);
                }
                if (!submitPending) {
                    return;
                }

                this.submitFuture = submitPending();
            }
        }
    }

    // Reads length-prefixed chunks of serialized events and passes those not older than the timestamp on
    public final void replayFiles(ArrayList<String> files, long ptoTimestamp, EventProcessor eventProcessor) throws IOException {
        BufferedInputStream inputStream = null;
        ByteBuffer lengthBuffer = ByteBuffer.allocate(4);

        int length;
        byte[] data = null;
        for (int i = 0; i < files.size(); ++i) {
            // Checked only between files: once the processor sets filterResult, the remaining
            // files are skipped, but the current file is read to its end.
            if (eventProcessor.filterResult) {
                break;
            }

            File file = new File(files.get(i));
            if (!file.exists())
                continue;

            try {
                inputStream = new BufferedInputStream(new FileInputStream(files.get(i)));
                while (inputStream.read(lengthBuffer.array()) == 4) {
                    length = lengthBuffer.asIntBuffer().get(0);
                    // A zero or negative length ends this file only; reading goes on with the next
                    // file.
                    if (length <= 0) {
                        Logger2.e(this.tag, "Broken events file: [" + files.get(i) + "]. Part bytes count is " + length);
                        break;
                    }

                    // The read buffer is reused across chunks and files and grows with 50%
                    // headroom, e.g. a 1000-byte chunk allocates 1500 bytes.
                    if (data == null || data.length < length) {
                        data = new byte[length * 3 / 2];
                    }

                    int bytesRead = inputStream.read(data, 0, length);
                    if (bytesRead < length) {
                        Logger2.e(this.tag, "Broken events file: [" + files.get(i) + "]");
                        break;
                    }

                    // The buffer can be longer than this chunk; deserialization reads one object
                    // and ignores the trailing bytes.
                    ArrayList<Event> events = (ArrayList<Event>) SerializationUtils.deserialize(data);
                    for (Event event : events) {
                        if (event.timestamp >= ptoTimestamp)
                            eventProcessor.handle(event);
                    }
                }
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {

                    }
                }
            }
        }
    }

    public final void writeJsonFile(ArrayList<String> files, long timestamp, String fileName, String arrayName, EventFilter eventFilter,
                                 BooleanResult shouldCollect, ArrayList<Event> customEvents
    ) throws IOException {
        // The quoted braces are MessageFormat escapes, e.g. arrayName "events" gives {"events":[
        // here and ],"version":1} as the postfix.
        String prefix = StringUtils.formatWithDefaultLocale("'{'\"{0}\":[", arrayName);
        String postfix = StringUtils.formatWithDefaultLocale("],\"version\":{0}'}'", String.valueOf(1));
        AppHelpers.deletePath(fileName);

        BufferedWriter writer = new BufferedWriter(new FileWriter(fileName));

        try {
            writer.append(prefix);
            JsonEventWriter eventWriter = new JsonEventWriter(writer);
            eventWriter.eventFilter = eventFilter;
            eventWriter.errorTracker = shouldCollect;

            if (customEvents != null) {
                for (Event eachEvent : customEvents) {
                    eventWriter.writeEvent(eachEvent);
                }
            }

            replayFiles(files, timestamp, eventWriter);

            writer.append(postfix);
        } finally {
            IoUtils.flushAndCloseSilently(writer);
        }
    }

    /**
     * Returns true when the event joined the open session, otherwise alwaysAdd; with alwaysAdd
     * set, an event is deferred both when no session is open and when accept() rejects it.
     */
    public final boolean addEvent(Event event, boolean alwaysAdd) {
        synchronized (lock) {
            if (this.sessionName != null) {
                if (!tryAddEvent(event, alwaysAdd))
                    return alwaysAdd;

                this.submitFuture = submitPending();
                return true;
            } else if (alwaysAdd) {
                deferredEvents.add(event);
            }
        }

        return alwaysAdd;
    }

    public boolean tryAddEvent(Event eventCandidate, boolean deletable) {
        if (!accept(eventCandidate)) {
            if (deletable) {
                deferredEvents.add(eventCandidate);
            }
            return false;
        }

        events.add(eventCandidate);
        return true;
    }

    public final void awaitSubmission() {
        Future submitFuture = this.submitFuture;
        if (submitFuture != null) {
            try {
                if (!submitFuture.isDone()) {
                    // Waits at most 5 seconds; a timeout, interruption or task failure is only
                    // logged.
                    this.submitFuture.get(5L, TimeUnit.SECONDS);
                }
            } catch (Exception e) {
                Logger2.error(tag, "waitForSubmitCompletion failed", e);
            } finally {
                // Cleared in every case, so a later call does not wait on the same Future again.
                this.submitFuture = null;
            }
        }
    }

}
