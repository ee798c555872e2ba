/*
 * Fetches messages newer than a reference time on a background thread and reports them on the main
 * thread. doInBackground queries the service from the manager's lastCheckTime, or from
 * lastReceivedOn when that is null. It lets FeedbackManager.handleMessages merge the result and
 * records the fetch time. Each failure is returned as an AsyncTaskResult carrying the error rather
 * than thrown. onPostExecute then updates the manager's ready flag under the store lock and
 * notifies listeners, or passes the error to FeedbackManager.onTaskFailed.
 */
package feedback;

import android.os.AsyncTask;

import com.jalvibex.library.c_2;
import com.jalvibex.library.d;
import com.jalvibex.library.d.a_2;
import com.jalvibex.library.send.b_2;
import com.jalvibex.library.serverapi.JalvibexService;
import com.jalvibex.library.serverapi.data.Error;
import com.jalvibex.library.serverapi.data.feedback.GetMessagesResponse;
import com.jalvibex.library.serverapi.data.feedback.ReceivedMessage;
import com.jalvibex.library.task.AsyncTaskResult;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2copy.Response;

import app.util2.Logger2;
import app.util2.TimeFormatter;

public final class LoadNewMessagesTask extends AsyncTask<Void, Void, AsyncTaskResult<ArrayList<ReceivedMessage>>> {
    public final FeedbackManager manager;

    public LoadNewMessagesTask(FeedbackManager feedbackManager) {
        this.manager = feedbackManager;
    }

    @Override
    public final AsyncTaskResult<ArrayList<ReceivedMessage>> doInBackground(Void[] params) {
        try {
            String accessToken = FeedbackManager.getAccessToken();
            if (accessToken == null) {
                return new AsyncTaskResult(new d("Access token not valid").a(a_2.NetworkUnavailable));
            }
            // SendMessageTask sets lastCheckTime before adding a sent message to the store, so a
            // value already set takes precedence over recomputing lastReceivedOn. It is cleared
            // below once a load succeeds.
            long lastReceivedOn = this.manager.lastCheckTime == null ? FeedbackManager.lastReceivedOn(this.manager) : this.manager.lastCheckTime.longValue();
            JalvibexService jalvibexService = this.manager.service;
            String appToken = b_2.f().c();
            // Asks for at most 500 messages since the formatted time. The final argument is
            // whether the manager currently has no messages.
            Response response=	jalvibexService.getFeedbackMessagesSinceNow(appToken,accessToken,TimeFormatter.format(lastReceivedOn),500,FeedbackManager.hasNoMessages(this.manager)).execute();
            GetMessagesResponse getMessagesResponse;
						if (response.isSuccessful() && response.body() != null) {
                getMessagesResponse = (GetMessagesResponse) response.body();
                if (getMessagesResponse.ok && getMessagesResponse.error == null) {
                    GetMessagesResponse.Data data = getMessagesResponse.result;
                    FeedbackManager.handleMessages(this.manager, data);
                    // Clearing lastCheckTime makes the next run fall back to lastReceivedOn.
                    this.manager.lastCheckTime = null;
                    FeedbackManager feedbackManager = this.manager;
                    long currentTimeMillis = System.currentTimeMillis();
                    feedbackManager.lastFetchTime = currentTimeMillis;
                    c_2.v().B().c(currentTimeMillis);
                    return new AsyncTaskResult(data.messages);
                }
            }
            // Reached for HTTP failures, empty bodies, and bodies with ok false or an error set.
            // When a body exists, its error is passed along so buildErrorResult can use it.
            Error error = null;
            if (response.body() != null) {
                error = ((GetMessagesResponse) response.body()).error;
            }
            return FeedbackManager.buildErrorResult(response, error);
        } catch (Exception e) {
            // Any exception, including one thrown by execute(), becomes the task's error so that
            // onPostExecute handles it on the main thread.
            return new AsyncTaskResult(e);
        }
    }

    @Override
    public final void onPostExecute(AsyncTaskResult<ArrayList<ReceivedMessage>> result) {
        Throwable error;
        try {
            if (result.getError() != null) {
                FeedbackManager.onTaskFailed(this.manager, result.getError(), a_2.a(result.getError()));
            } else {
                synchronized (this.manager.store) {
                    FeedbackManager feedbackManager = this.manager;
                    // ready becomes true only when the store holds no messages after this load.
                    // FeedbackRefreshRunnable reads the same flag under the same lock.
                    feedbackManager.ready = !feedbackManager.store.hasMessages();
                    c_2.v().B().e(this.manager.ready);
                }
                // An empty batch notifies no listener and skips markLimitReached.
                if (((ArrayList) result.getResult()).size() != 0) {
                    FeedbackManager.markLimitReached(this.manager);
                    Iterator it = this.manager.getListeners().iterator();
                    while (it.hasNext()) {
                        ((FeedbackListener) it.next()).onNewMessagesLoaded((ArrayList) result.getResult());
                    }
                }
            }
        } catch (Exception e) {
            // Failures in listeners or manager calls are logged and swallowed, including
            // OutOfMemoryError, so they never escape onPostExecute.
            error = e;
            Logger2.logError("a", "LoadNewMessagesTask.onPostExecute() failed", error);
        } catch (OutOfMemoryError e) {
            error = e;
            Logger2.logError("a", "LoadNewMessagesTask.onPostExecute() failed", error);
        }
    }
}
