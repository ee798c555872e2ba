/*
 * A background task whose mode decides both what target is and what the params array holds. Mode 0
 * expects a FeedbackManager and Void params. Any other mode expects a request object and an array
 * of responses, and a mismatch fails with ClassCastException. In mode 0 it loads the message store
 * and creates the service, then may start polling.
 */
package feedback;

import android.os.AsyncTask;
import android.webkit.URLUtil;

import branch.BranchRequest;
import branch.BranchResponse;

import com.jalvibex.library.send.b_2;
import com.jalvibex.library.serverapi.JalvibexService;
import com.jalvibex.library.task.AsyncTaskResult;

import app.util.CommonUtils;

import retrofit2copy.Retrofit;

public final class ServiceSetupTask extends AsyncTask {
    public final Object target;
    public final int mode;

    public ServiceSetupTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    // Mode 0 loads the stored messages and creates the service; any other mode posts a link request
    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                Void[] voids = (Void[]) params;
                // Loading the store and then creating the service both finish before the result is
                // returned. By the time onPostExecute runs, manager.service is set for the other
                // feedback tasks.
                synchronized (((FeedbackManager) target).store) {
                    ((FeedbackManager) target).store.load();
                }
                Retrofit retrofit = b_2.f().d();
                ((FeedbackManager) target).service = (JalvibexService) retrofit.create(JalvibexService.class);
                return new AsyncTaskResult(Boolean.valueOf(true));
            default:
                BranchResponse[] responses = (BranchResponse[]) params;
                BranchRequest request = (BranchRequest) target;
                return request.client.post(responses[0].json, CommonUtils.appendTwoStrings(new StringBuilder(), (URLUtil.isHttpsUrl(null) ? null : "https://api2.branch.io/"), "v1/url"),
                "v1/url", request.prefs.getString("bnc_branch_key"));
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (mode) {
            case 0:
                AsyncTaskResult asyncTaskResult = (AsyncTaskResult) obj;
                // Mode 0 starts pollTask only when the last received time is less than 604800000
                // ms, that is seven days, ago. For example, a message two days old triggers a
                // poll, while one eight days old does not.
                if (System.currentTimeMillis() - FeedbackManager.lastReceivedOn((FeedbackManager) target) < 604800000) {
                    ((FeedbackManager) target).pollTask.run();
                    return;
                }
                return;
            default:
                // Other modes defer to AsyncTask's default onPostExecute, which does nothing with
                // the posted result.
                super.onPostExecute(obj);
                break;
        }
    }
}
