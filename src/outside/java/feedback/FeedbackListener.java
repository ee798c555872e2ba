/*
 * Callbacks through which the feedback tasks report results: queued or sent messages, each batch
 * of newer or earlier messages fetched, and a failed page load.
 */
package feedback;

import com.jalvibex.library.serverapi.data.feedback.InitialMessage;
import com.jalvibex.library.serverapi.data.feedback.ReceivedMessage;

import java.util.ArrayList;

public interface FeedbackListener {
    void onError();

    void onMessageQueued(InitialMessage initialMessage);

    void onMessageSent(InitialMessage initialMessage, ReceivedMessage receivedMessage);

    void onNewMessagesLoaded(ArrayList<ReceivedMessage> messages);

    void onPreviousMessagesLoaded(ArrayList<ReceivedMessage> messages);
}
