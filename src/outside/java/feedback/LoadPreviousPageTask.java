/*
 * Loads one earlier page of messages anchored at the time from FeedbackManager.lastReceivedOrNow,
 * and updates the manager's SyncState from the outcome. doInBackground works like the new-message
 * load but asks for 20 messages and leaves lastCheckTime and the fetch time untouched.
 * onPostExecute clears the fetching flag first. It then either records whether more pages remain
 * and hands the page to listeners, or turns the error into a status and calls onError on each
 * listener.
 */
package feedback;

import android.os.AsyncTask;

import com.jalvibex.library.d;
import com.jalvibex.library.d.a_2;
import com.jalvibex.library.send.b_2;
import com.jalvibex.library.serverapi.JalvibexService;
import com.jalvibex.library.serverapi.data.feedback.GetMessagesResponse;
import com.jalvibex.library.serverapi.data.feedback.ReceivedMessage;
import com.jalvibex.library.task.AsyncTaskResult;

import java.util.ArrayList;
import java.util.Iterator;

import retrofit2copy.Response;

import app.util2.Logger2;
import app.util2.TimeFormatter;

public final class LoadPreviousPageTask extends AsyncTask<Void, Void, AsyncTaskResult<ArrayList<ReceivedMessage>>> {
    public final FeedbackManager manager;

    public LoadPreviousPageTask(FeedbackManager feedbackManager) {
        this.manager = feedbackManager;
    }

    @Override
    public final AsyncTaskResult<ArrayList<ReceivedMessage>> doInBackground(Void[] params) {
        try {
            String accessToken = FeedbackManager.getAccessToken();
            if (accessToken == null) {
                return new AsyncTaskResult(new d("Access token not valid").a(a_2.NetworkUnavailable));
            }
            long lastReceivedOrNow = FeedbackManager.lastReceivedOrNow(this.manager);
            JalvibexService jalvibexService = this.manager.service;
            String appToken = b_2.f().c();
            // The page size here is 20, against 500 for the new-message load.
            Response<GetMessagesResponse> response = jalvibexService.getFeedbackMessages(appToken, accessToken, TimeFormatter.format(lastReceivedOrNow), 20, FeedbackManager.hasNoMessages(this.manager)).execute();
            if (response.isSuccessful() && response.body() != null) {
                GetMessagesResponse getMessagesResponse = (GetMessagesResponse) response.body();
                if (getMessagesResponse.ok && getMessagesResponse.error == null) {
                    GetMessagesResponse.Data data = getMessagesResponse.result;
                    FeedbackManager.handleMessages(this.manager, data);
                    return new AsyncTaskResult(data.messages);
                }
            }
            return FeedbackManager.buildErrorResult(response, response.body() == null ? null : ((GetMessagesResponse) response.body()).error);
        } catch (Exception e) {
            return new AsyncTaskResult(e);
        }
    }

    @Override
    public final void onPostExecute(AsyncTaskResult<ArrayList<ReceivedMessage>> result) {
        Throwable error;
        try {
            // fetching is cleared before anything else, so both the success path and the error
            // path leave it false.
            this.manager.state.fetching = false;
            SyncState syncState = this.manager.state;
            if (result.getError() == null) {
                // An empty page sets limitReached directly. A non-empty page, say of 20 messages,
                // goes through FeedbackManager.markLimitReached instead.
                if (((ArrayList) result.getResult()).size() == 0) {
                    syncState.limitReached = true;
                } else {
                    FeedbackManager.markLimitReached(this.manager);
                }
                // Listeners are notified even when the page is empty, in which case they receive
                // an empty list.
                Iterator it = this.manager.getListeners().iterator();
                while (it.hasNext()) {
                    ((FeedbackListener) it.next()).onPreviousMessagesLoaded((ArrayList) result.getResult());
                }
                return;
            }
            a_2 reason = a_2.a(result.getError());
            FeedbackManager.onTaskFailed(this.manager, result.getError(), reason);
            // status becomes 1 when the reason is NetworkUnavailable and 2 for any other reason.
            // For example, a server error reply yields 2.
            syncState.status = reason != a_2.NetworkUnavailable  ? 2 : 1;
            for (FeedbackListener listener : this.manager.getListeners()) {
                listener.onError();
            }
        } catch (Exception e) {
            error = e;
            Logger2.logError("a", "LoadPreviousPageTask.onPostExecute() failed", error);
        } catch (OutOfMemoryError e) {
            error = e;
            Logger2.logError("a", "LoadPreviousPageTask.onPostExecute() failed", error);
        }
    }
}
