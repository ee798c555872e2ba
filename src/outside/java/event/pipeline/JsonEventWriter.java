/*
 * Streams events as comma-separated JSON objects into a BufferedWriter after the inherited filter
 * step. It writes no enclosing brackets and never flushes, so both are left to whoever owns the
 * writer.
 */
package event.pipeline;

import com.jalvibex.library.serverapi.data.event.Event;

import json.JsonSerializable;
import json.JsonUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.HashSet;

import org.json.JSONObject;

public final class JsonEventWriter extends EventProcessor {
    public boolean hasWritten;
    public final BufferedWriter writer;

    public JsonEventWriter(BufferedWriter output) {
        writer = output;
    }

    @Override
    public final void handle(Event input) throws IOException {
        writeEvent((JsonSerializable) input);
    }

    public final void writeEvent(JsonSerializable event) throws IOException {
        JsonSerializable filtered = (JsonSerializable) filter(event);
        if (filtered == null) {
            return;
        }

        BufferedWriter output = writer;
        // hasWritten puts a comma before every object except the first. A dropped event returns
        // early and writes nothing, so events a, dropped, b give "{..},{..}" with no stray comma.
        if (hasWritten) {
            output.append(',');
        }

        JSONObject json = filtered.toJsonObject();
        HashSet ignoredFields = JsonUtils.entries;
        output.append(json.toString());
        hasWritten = true;
    }
}
