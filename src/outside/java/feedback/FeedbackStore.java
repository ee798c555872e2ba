/*
 * Holds the feedback conversation in memory and persists the received messages as JSON at
 * filePath; load reads the greeting, initial messages and unsent ids from c_2.v().B(). The class
 * does no locking of its own, and FeedbackManager synchronizes on the instance. normalize caps,
 * sorts, marks version changes and saves, and it is the step run after edits.
 */
package feedback;

import com.jalvibex.library.serverapi.data.feedback.InitialMessage;
import com.jalvibex.library.serverapi.data.feedback.MessageType;
import com.jalvibex.library.serverapi.data.feedback.ReceivedMessage;
import com.jalvibex.library.util.ObjectUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;

import json.JsonUtils;
import app.util2.Logger2;

import org.apache.commonscopy.io.FileUtils;

public final class FeedbackStore {
    public volatile String filePath;

    public String greeting;

    public final ArrayList<String> unsentIds = new ArrayList<>();

    public ArrayList<ReceivedMessage> receivedMessages = new ArrayList<>();

    public final ArrayList<InitialMessage> initialMessages = new ArrayList<>();

    /**
     * A lone synthetic message does not count: [synthetic] with no initial messages gives false,
     * while any real received message or any queued initial message gives true.
     */
    public boolean hasMessages() {
        return (receivedMessages.size() > 0 && (receivedMessages.size() != 1 || !receivedMessages.get(0).isSynthetic))
                || initialMessages.size() > 0;
    }

    public void markRead(ArrayList<String> sent) {
        for (ReceivedMessage msg : receivedMessages) {
            if (sent.contains(msg.getId())) {
                msg.status = ReceivedMessage.Status.Read;
            }
        }

        save();

        // Removing ids from unsentIds while iterating that same list would throw
        // ConcurrentModificationException, so the identical list is cleared instead.
        if (sent == unsentIds) {
            unsentIds.clear();
        } else {
            for (String id : sent) {
                unsentIds.remove(id);
            }
        }

        com.jalvibex.library.c_2.v().B().b(unsentIds);
    }

    public void load() {
        // Cleared first, so a missing or unreadable file leaves an empty list; read errors are
        // only logged.
        receivedMessages.clear();

        try {
            final File file = new File(filePath);

            if (file.exists()) {
                final ArrayList<ReceivedMessage> items = JsonUtils.parseList(
                        FileUtils.readFileToString(file, Charset.defaultCharset()), ReceivedMessage.FROM_JSON_CREATOR);

                if (items != null) {
                    receivedMessages.addAll(items);
                }
            }
        } catch (Exception x) {
            Logger2.error("b", "Initialization of mReceivedMessages failed.", x);
        }

        // Each list is cleared before it is refilled and stays empty when its source returns null.
        final com.jalvibex.library.resourcestore.a_2 store = com.jalvibex.library.c_2.v().B();
        this.greeting = store.l();
        this.initialMessages.clear();

        final ArrayList<InitialMessage> initial = store.m();

        if (initial != null) {
            this.initialMessages.addAll(initial);
        }

        this.unsentIds.clear();

        final ArrayList<String> unsent = store.o();

        if (unsent != null) {
            this.unsentIds.addAll(unsent);
        }
    }

    /**
     * Overwrites the whole file with the current list, using the default charset as load does; a
     * write failure is only logged, so the file can lag behind memory.
     */
    public void save() {
        final String json = JsonUtils.toJson(receivedMessages).toString();

        try {
            FileUtils.write(new File(filePath), json, Charset.defaultCharset(), false);
        } catch (IOException x) {
            Logger2.error("b", "Failed to save mReceivedMessages to file", x);
        }
    }

    public void normalize() {
        // keep only the newest 500 messages
        if (receivedMessages.size() > 500) {
            final int offset = receivedMessages.size() - 500;
            final ArrayList<ReceivedMessage> culled = new ArrayList<>(500);

            for (int i = offset; i < receivedMessages.size(); i += 1) {
                culled.add(receivedMessages.get(i));
            }

            receivedMessages = culled;
        }

        Collections.sort(receivedMessages, FeedbackUtils.messageOrder);

        for (int i = 1; i < receivedMessages.size(); i += 1) {
            final ReceivedMessage message = receivedMessages.get(i);

            // Each User message not yet marked is set to false and then compared with the nearest
            // earlier User message that has an app version. A change such as 1.0 then 1.1 sets the
            // flag to true and versionChangedFrom to 1.0. Index 0 is never examined, and messages
            // already marked keep their value.
            if (message.type == MessageType.User && message.isVersionChanged == null) {
                message.isVersionChanged = false;

                for (int j = i - 1; j >= 0; j -= 1) {
                    final ReceivedMessage past = receivedMessages.get(j);

                    if (past.type != MessageType.User || FeedbackUtils.hasAppVersion(past) == false) {
                        continue;
                    }

                    final boolean differ = FeedbackUtils.hasAppVersion(past) && FeedbackUtils.hasAppVersion(message) ?
                            !ObjectUtils.equals(past.environment.app.version, message.environment.app.version) :
                            false;

                    if (differ) {
                        message.isVersionChanged = true;
                        message.versionChangedFrom = past.environment.app.version;
                    }
                    break;
                }
            }
        }

        save();
    }
}
