/*
 * Uploads one queued message and, on success, moves it from the store's pending list to its
 * received list. doInBackground builds an AddMessageRequest from values read through c_2.v() plus
 * the message, sends it, and updates the store under its lock. onPostExecute notifies listeners
 * with both the original message and the server's copy, then calls manager.sendInitialMessage. On
 * failure the message stays in pendingMessages and the error goes to FeedbackManager.onTaskFailed.
 */
package feedback;

import android.content.Context;
import android.os.AsyncTask;

import collect.CollectionUtils;

import com.jalvibex.library.c_2;
import com.jalvibex.library.d;
import com.jalvibex.library.d.a_2;
import com.jalvibex.library.send.b_2;
import com.jalvibex.library.serverapi.JalvibexService;
import com.jalvibex.library.serverapi.data.feedback.AddMessageRequest;
import com.jalvibex.library.serverapi.data.feedback.AddMessageResponse;
import com.jalvibex.library.serverapi.data.feedback.InitialMessage;
import com.jalvibex.library.serverapi.data.feedback.ReceivedMessage;
import com.jalvibex.library.serverapi.data.feedback.User;
import com.jalvibex.library.task.AsyncTaskResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import retrofit2copy.Response;

import app.util2.Logger2;

public final class SendMessageTask extends AsyncTask<Void, Void, AsyncTaskResult<ReceivedMessage>> {
    public final FeedbackManager manager;
    public final InitialMessage message;

    public SendMessageTask(FeedbackManager feedbackManager, InitialMessage initialMessage) {
        this.manager = feedbackManager;
        this.message = initialMessage;
    }

    @Override
    public final AsyncTaskResult<ReceivedMessage> doInBackground(Void[] params) {
        try {
            String accessToken = FeedbackManager.getAccessToken();
            if (accessToken == null) {
                return new AsyncTaskResult(new d("Access token not valid").a(a_2.NetworkUnavailable));
            }
            ReceivedMessage receivedMessage;
            AddMessageRequest addMessageRequest = new AddMessageRequest();
            c_2 core = c_2.v();
            addMessageRequest.environment = core.a((Context) core.i());
            addMessageRequest.user = new User();
            addMessageRequest.user.email = core.q();
            addMessageRequest.message = this.message;
            JalvibexService jalvibexService = this.manager.service;
            String appToken = b_2.f().c();
            Response<AddMessageResponse> addFeedbackMessage= jalvibexService.addFeedbackMessage(appToken, accessToken, addMessageRequest).execute();
            if (addFeedbackMessage.isSuccessful() && addFeedbackMessage.body() != null) {
                AddMessageResponse addMessageResponse = addFeedbackMessage.body();
                if (addMessageResponse.ok && addMessageResponse.error == null) {
                    receivedMessage = addMessageResponse.result;
                    // The server's copy gets the request's user and environment attached, so
                    // listeners and the saved store see the same sender and environment that were
                    // sent.
                    receivedMessage.created_by = addMessageRequest.user;
                    receivedMessage.environment = addMessageRequest.environment;
                    // lastCheckTime is captured before the new message enters the store, and is
                    // kept if already set. As a result, LoadNewMessagesTask still queries from
                    // that earlier point, and it clears the value after its next success.
                    if (this.manager.lastCheckTime == null) {
                        this.manager.lastCheckTime = Long.valueOf(FeedbackManager.lastReceivedOn(this.manager));
                    }
                    synchronized (this.manager.store) {
                        MessageStore store = this.manager.store;
                        // Move the message from the pending list to the received list
                        ArrayList pendingMessages = store.pendingMessages;
                        // A negative index means the message is no longer pending, and nothing is
                        // removed.
                        int index = CollectionUtils.indexOf(pendingMessages, this.message);
                        if (index >= 0) {
                            pendingMessages.remove(index);
                        }
                        // The received copy is added only when no equal entry is present, so the
                        // same message is not stored twice.
                        if (CollectionUtils.indexOf(store.receivedMessages, receivedMessage) < 0) {
                            store.receivedMessages.add(receivedMessage);
                        }
                        // Received messages are saved while the lock is still held, so the saved
                        // list matches the in-memory one.
                        store.saveReceivedMessages();
                        ArrayList sortedPending = store.pendingMessages;
                        // The remaining pending messages are sorted in place with
                        // MessageComparator before being passed to c_2.v().B().a.
                        Collections.sort(sortedPending, MessageComparator.INSTANCE);
                        c_2.v().B().a(sortedPending);
                    }
                    return new AsyncTaskResult(receivedMessage);
                }
            }
            return FeedbackManager.buildErrorResult(addFeedbackMessage, addFeedbackMessage.body() == null ? null : ((AddMessageResponse) addFeedbackMessage.body()).error);
        } catch (Exception e) {
            return new AsyncTaskResult(e);
        }
    }

    @Override
    public final void onPostExecute(AsyncTaskResult<ReceivedMessage> result) {
        Throwable error;
        try {
            if (result.getError() == null) {
                // On success every listener gets onMessageSent first, and only after all of them
                // have run is manager.sendInitialMessage called.
                FeedbackManager.markLimitReached(this.manager);
                Iterator it = this.manager.getListeners().iterator();
                while (it.hasNext()) {
                    ((FeedbackListener) it.next()).onMessageSent(this.message, (ReceivedMessage) result.getResult());
                }
                this.manager.sendInitialMessage();
            } else {
                FeedbackManager.onTaskFailed(this.manager, result.getError(), a_2.a(result.getError()));
            }
        } catch (Exception e) {
            error = e;
            Logger2.logError("a", "SendMessageTask.onPostExecute() failed", error);
        } catch (OutOfMemoryError e) {
            error = e;
            Logger2.logError("a", "SendMessageTask.onPostExecute() failed", error);
        }
    }
}
