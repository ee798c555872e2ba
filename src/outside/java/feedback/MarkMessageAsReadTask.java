/*
 * Tells the server that a set of messages has been read and, once it agrees, marks the same ids as
 * read in the local store. The server call and the store change both happen in doInBackground.
 * onPostExecute then calls manager.sendMessages on success, or FeedbackManager.onTaskFailed with
 * the classified error on failure.
 */
package feedback;

import android.os.AsyncTask;

import com.jalvibex.library.d;
import com.jalvibex.library.d.a_2;
import com.jalvibex.library.send.b_2;
import com.jalvibex.library.serverapi.data.EmptyResponse;
import com.jalvibex.library.serverapi.data.feedback.MarkMessageAsReadRequest;
import com.jalvibex.library.task.AsyncTaskResult;

import java.util.ArrayList;

import retrofit2copy.Response;

import app.util2.Logger2;

public final class MarkMessageAsReadTask extends AsyncTask<Void, Void, AsyncTaskResult<Boolean>> {
    public final FeedbackManager manager;
    public final ArrayList<String> messageIds;

    public MarkMessageAsReadTask(FeedbackManager feedbackManager, ArrayList<String> messageIds) {
        this.manager = feedbackManager;
        // The ids are copied into a new list, so changes the caller makes to its own list after
        // construction do not alter what is sent or marked.
        this.messageIds = new ArrayList(messageIds);
    }

    @Override
    public final AsyncTaskResult<Boolean> doInBackground(Void[] params) {
        try {
            String accessToken = FeedbackManager.getAccessToken();
            if (accessToken == null) {
                return new AsyncTaskResult(new d("Access token not valid").a(a_2.NetworkUnavailable));
            }
            MarkMessageAsReadRequest markMessageAsReadRequest = new MarkMessageAsReadRequest();
            markMessageAsReadRequest.ids = this.messageIds;
            Response markFeedbackMessageAsRead =
					this.manager.service.markFeedbackMessageAsRead( b_2.f().c(),accessToken, markMessageAsReadRequest).execute();
            if (markFeedbackMessageAsRead.isSuccessful() && markFeedbackMessageAsRead.body() != null) {
                EmptyResponse emptyResponse = (EmptyResponse) markFeedbackMessageAsRead.body();
                if (emptyResponse.ok && emptyResponse.error == null) {
                    // The store is changed only after the server accepts the request, so a failed
                    // call leaves local read state as it was. awaitInitialization is called first,
                    // on this background thread, before the lock is taken.
                    this.manager.awaitInitialization();
                    synchronized (this.manager.store) {
                        this.manager.store.markRead(this.messageIds);
                    }
                    return new AsyncTaskResult(Boolean.valueOf(true));
                }
            }
            return FeedbackManager.buildErrorResult(markFeedbackMessageAsRead, markFeedbackMessageAsRead.body() == null ? null : ((EmptyResponse) markFeedbackMessageAsRead.body()).error);
        } catch (Exception e) {
            return new AsyncTaskResult(e);
        }
    }

    @Override
    public final void onPostExecute(AsyncTaskResult<Boolean> result) {
        Throwable error;
        try {
            if (result.getError() == null) {
                // A successful mark is followed by manager.sendMessages, called from the main
                // thread.
                this.manager.sendMessages();
            } else {
                FeedbackManager.onTaskFailed(this.manager, result.getError(), a_2.a(result.getError()));
            }
        } catch (Exception e) {
            error = e;
            Logger2.logError("a", "MarkMessageAsReadTask.onPostExecute() failed", error);
        } catch (OutOfMemoryError e) {
            error = e;
            Logger2.logError("a", "MarkMessageAsReadTask.onPostExecute() failed", error);
        }
    }
}
