/*
 * Sends stored report generations to a server by moving each through a state machine: form a
 * bundle, create an issue, upload the bundle file to the endpoint the server returns, then clean
 * up stored data. doInBackground runs the loop over generations, opens one session and reuses it,
 * and opens a new one when none is held or when createIssueAndUploadBundle sets sessionLost.
 * createIssueAndUploadBundle advances generation.BundleState, reports each state change or failure
 * to the listener, and sets aborted when the server is busy so the loop stops.
 * restoreLastFragmentDuration fills in a missing end time for the newest video fragment of an NDK
 * crash by scanning serialized trace files. buildErrorMessage formats a failed server response
 * into an exception message.
 */
package app.bundle.send;

import android.os.AsyncTask;

import app.events.EventFilter;
import app.events.EventType;
import app.util2.Logger2;
import app.video.VideoFragmentMerger;

import diagnostics.CrashMonitor;
import diagnostics.CrashSignatureBlacklist;

import com.jalvibex.library.c_2;
import com.jalvibex.library.d;
import com.jalvibex.library.attachment.ReportAttachmentsProvider;
import com.jalvibex.library.data.GenerationInfo;
import com.jalvibex.library.data.SendBundleInfo;
import com.jalvibex.library.data.VideoInfoItem;
import com.jalvibex.library.lifecycle.LifecycleEventTypes;
import com.jalvibex.library.resourcestore.b_2;
import com.jalvibex.library.send.a_2;
import com.jalvibex.library.serverapi.data.CreateIssueRequest;
import com.jalvibex.library.serverapi.data.CreateIssueResponse;
import com.jalvibex.library.serverapi.data.CreateSessionResponse;
import com.jalvibex.library.serverapi.data.Error;
import com.jalvibex.library.serverapi.data.LoadStatus;
import com.jalvibex.library.serverapi.data.event.Trace;
import com.jalvibex.library.serverapi.data.event.TraceEvent;
import com.jalvibex.library.serverapi.data.network.NetworkStatus;
import com.jalvibex.library.task.AsyncTaskResult;
import com.jalvibex.library.util.StringUtils;

import util.CollectionUtils;

import lifecycle.LifecycleNotifier;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.apache.commonscopy.lang3.SerializationUtils;

import retrofit2copy.Response;

public abstract class PrepareAndSendBundleTask extends AsyncTask<Void, Void, AsyncTaskResult<Boolean>> {

    private static final String TAG = "b";

    private final String appToken;
    private final List<GenerationInfo> generations;
    /**
     * Volatile so a listener or provider set from another thread is visible to doInBackground on
     * the worker thread.
     */
    private volatile a_2 listener;
    private volatile ReportAttachmentsProvider attachmentsProvider;
    /**
     * Set by createIssueAndUploadBundle when the server is busy; doInBackground then returns FALSE
     * without touching the remaining generations.
     */
    private boolean aborted = false;
    /**
     * Set when the server answers 14002; doInBackground clears it and drops its cached session so
     * the next generation opens a new one.
     */
    private boolean sessionLost = false;
    /**
     * One instance shared by every generation in this run, passed to
     * ReportBundler.buildIssueRequest each time a bundle is formed.
     */
    private final VideoFragmentMerger uploadState = new VideoFragmentMerger();

    public void setAttachmentsProvider(ReportAttachmentsProvider provider) {
        attachmentsProvider = provider;
    }

    public void setListener(a_2 listener) {
        this.listener = listener;
    }

    public PrepareAndSendBundleTask(final String appToken, final List<GenerationInfo> generations) {
        this.appToken = appToken;
        this.generations = generations;
    }

    /**
     * Joins the server Error, if any, and the HTTP error body into one bracketed message; an
     * IOException while reading the body is ignored so the message still carries what was read.
     * Example: error null and body "x" gives "PrepareAndSendBundleTask failed with error: [error
     * body: x]".
     */
    public static String buildErrorMessage(Response response, Error error) {
        StringBuilder errorBuilder = new StringBuilder();
        if (error != null) {
            errorBuilder.append(error).append(StringUtils.getLineSeparator());
        }

        try {
            if (response.errorBody() != null) {
                errorBuilder.append("error body: ").append(response.errorBody().string());
            }
        } catch (IOException ignore) {
        }

        return "PrepareAndSendBundleTask failed with error: [" + errorBuilder.toString() + "]";
    }

    // Restores the end timestamp of the latest video fragment from the recorded system traces.
    public static void restoreLastFragmentDuration(final SendBundleInfo resultBundleInfo) throws IOException {
        ArrayList<String> videoFiles = resultBundleInfo.VideoInfo.getKeys();

        if (videoFiles.size() == 0) {
            return;
        }

        // Keeps the key with the largest b_2.b value; the comparison is strict, so on a tie the
        // earlier key wins.
        String videoEndFrame = videoFiles.get(0);
        for (int i = 1; i < videoFiles.size(); i++) {
            if (b_2.b(videoFiles.get(i)) > b_2.b(videoEndFrame)) {
                videoEndFrame = videoFiles.get(i);
            }
        }

        final VideoInfoItem infoItem = resultBundleInfo.VideoInfo.get(videoEndFrame);

        if (infoItem == null) {
            Logger2.error(TAG, "Failed to restore duration because of null VideoInfoItem for fragment with path: " + videoEndFrame);
            return;
        }

        // A set DurationMs means the fragment already has an end, so no trace files are read.
        if (infoItem.DurationMs != null) {
            Logger2.debug(TAG, "Last fragment duration is already set for crash, no need to restore it");
            return;
        }

        long endTimestamp = 0L;

        EventFilter eventFilter = c_2.v().r();

        // Only system-trace event files linked to the chosen fragment are scanned.
        final ArrayList<String> matchingEvents =
                eventFilter.getEventFiles(EventType.SystemTraces,
                        Collections.singletonList(videoEndFrame));

        // reading a duration of a data for this video fragment.
        BufferedInputStream bufferedInputStream = null;
        // Each record is a 4-byte length, read big-endian as ByteBuffer's default order, followed
        // by that many bytes of a serialized HashMap<String, Trace>.
        ByteBuffer intBuffer = ByteBuffer.allocate(4);
        byte[] intArrayBuffer = null;
        try {
            for(int j = 0; j < matchingEvents.size(); ++j) {
                File file = new File(matchingEvents.get(j));
                if(!file.exists()) {
                    continue;
                }
                try {
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(matchingEvents.get(j)));

                    // A read returning fewer than 4 bytes ends the file, so a trailing partial
                    // length prefix is ignored.
                    while (bufferedInputStream.read(intBuffer.array()) == 4) {
                        int packageSize = intBuffer.asIntBuffer().get(0);

                        // A zero or negative length marks the file as broken; reading stops for
                        // this file and moves on to the next.
                        if (packageSize <= 0) {
                            Logger2.error("j", "Broken touches file: [" + matchingEvents.get(j) + "]. Part bytes count is " + packageSize);
                            break;
                        }

                        // The payload buffer is shared across records and files and grown to 1.5
                        // times the needed size; e.g. a 100-byte record allocates 150 bytes, and
                        // later records of up to 150 bytes reuse it.
                        if (intArrayBuffer == null || intArrayBuffer.length < packageSize) {
                            intArrayBuffer = new byte[packageSize * 3 / 2];
                        }

                        int realPackageSize = bufferedInputStream.read(intArrayBuffer, 0, packageSize);

                        // Fewer bytes than the prefix announced is treated as a truncated file and
                        // stops reading it.
                        if (realPackageSize < packageSize) {
                            Logger2.error("j", "Broken touches file: [" + matchingEvents.get(j) + "]");
                            break;
                        }

                        final HashMap<String, Trace> events = SerializationUtils.deserialize(intArrayBuffer);

                        // endTimestamp ends as the largest TraceEvent.timestamp over every trace
                        // of every record in every matching file; traces with null events are
                        // skipped.
                        for (Map.Entry<String, Trace> item: events.entrySet()) {
                            if (item.getValue().events == null) {
                                continue;
                            }

                            for (TraceEvent event : item.getValue().events) {
                                long ms = event.timestamp;

                                if (ms > endTimestamp) {
                                    endTimestamp = ms;
                                }
                            }
                        }
                    }
                } finally {
                    // Closes each file's stream before the next file is opened.
                    if (bufferedInputStream != null) {
                        try {
                            bufferedInputStream.close();
                        } catch (IOException ex) {
                        }
                    }

                }
            }
        } finally {
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ex) {
                }
            }
        }


        // With no matching events endTimestamp stays 0, below any positive start, so only an error
        // is logged and the item is unchanged. Example: start 5000 and newest event 7200 sets the
        // end to 7200.
        if (endTimestamp < infoItem.TimestampMs) {
            Logger2.error(TAG, StringUtils.formatWithDefaultLocale("Restored end timestamp {0} that is smaller than start timestamp {1}", endTimestamp, infoItem.TimestampMs));
        } else {
            infoItem.setEndTimestamp(endTimestamp);
        }
    }

    @Override
    public AsyncTaskResult<Boolean> doInBackground(Void... voids) {
        Logger2.info(TAG, "starting a job");

        AsyncTaskResult<Boolean> result = null;
        CreateSessionResponse session = null;

        Throwable uploadError;

        for (GenerationInfo generation : generations) {
            // Cleared per generation so only a busy answer during this generation's upload ends
            // the run.
            aborted = false;
            // Generations in SaveData are skipped entirely and keep that state.
            if (generation.BundleState == GenerationInfo.State.SaveData) {
                continue;
            }

            Logger2.info(TAG, "processing generation " + generation.Generation + "; " + generation.toJsonObject());

            SendBundleInfo resultBundleInfo = null;
            CreateIssueRequest request = null;

            try {
                c_2 jalvibex = c_2.v();

                b_2 storage = jalvibex.C();

                if (generation.BundleState == GenerationInfo.State.FormBundle) {
                    // Waits for the pending Future, if any, before the bundle is read from
                    // storage.
                    Future<?> future = jalvibex.C().x();
                    if (future != null) {
                        future.get();
                    }

                    resultBundleInfo = storage.c(generation.Generation, generation.StorageType_2);

                    // Only NDK crashes get the last fragment end restored from traces.
                    if (resultBundleInfo.CrashInfo_2 != null && resultBundleInfo.CrashInfo_2.isNdkCrash) {
                        restoreLastFragmentDuration(resultBundleInfo);
                    }

                    // A null request sends the generation straight to Cleanup; otherwise it moves
                    // to CreateIssue and the built request is kept for this pass.
                    request = ReportBundler.buildIssueRequest(appToken, generation, resultBundleInfo, this.uploadState, this.attachmentsProvider);
                    if (request == null) {
                        generation.BundleState = GenerationInfo.State.Cleanup;
                    } else {
                        generation.BundleState = GenerationInfo.State.CreateIssue;
                    }

                    // The listener hears of every state change through a(generation).
                    if (listener != null) {
                        listener.a(generation);
                    }
                }

                if (!GenerationInfo.State.isSendingFinished(generation.BundleState)) {
                    // When NotReachable, the listener gets a NetworkUnavailable error and the
                    // generation keeps its state while the loop moves on.
                    if (jalvibex.o().t(jalvibex.i()) == NetworkStatus.NotReachable) {
                        Logger2.info(TAG, "network unavailable for generation: " + generation.Generation);

                        if (listener != null) {
                            listener.a(generation,
                                    null,
                                    new d("Network is unavailable").a(d.a_2.NetworkUnavailable));
                        }

                        continue;
                    }

                    // The session is opened once and reused; it is fetched again only when
                    // missing, without a result, or dropped after sessionLost.
                    if(session == null || session.result == null) {
                        final com.jalvibex.library.send.b_2 sender = com.jalvibex.library.send.b_2.f();
                        final AsyncTask<?, ?, ?> sessionRequest = sender.e();
                        // With no session request the whole run ends with FALSE, skipping any
                        // remaining generations.
                        if (sessionRequest == null) {
                            return new AsyncTaskResult<>(Boolean.FALSE);
                        }

                        // Blocks until the session request finishes; the session is then read from
                        // B().B(), not from the task's own result.
                        sessionRequest.get();

                        session = jalvibex.B().B();
                        // A failed session only skips this generation; session still lacks a
                        // result, so the next generation tries again.
                        if (session == null || session.result == null) {
                            Logger2.info(TAG, "server error generation: " + generation.Generation + ", " + ((session != null && session.error != null) ? session.error : ""));

                            if (listener != null) {
                                listener.a(generation,
                                        null,
                                        new d("Failed to initialize session.").a(d.a_2.SessionNotInitialized));
                            }

                            continue;
                        }

                        // An invalid session ends the run with FALSE; error 99013 also tells the
                        // listener the server is too busy.
                        if (session.result.isInvalid) {
                            if (session.error != null && session.error.code == 99013) {
                                if (listener != null) {
                                    listener.a(generation,
                                            null,
                                            new d("Server too busy. Failed to initialize session.").a(d.a_2.ServerTooBusy));
                                }
                            }

                            Logger2.info(TAG, "result invalid for generation: " + generation.Generation);
                            return new AsyncTaskResult<>(Boolean.FALSE);
                        }
                    }

                    // When no request was built in this pass, it is read back from storage for
                    // this generation.
                    if(request == null) {
                        request = storage.f(generation.Generation, generation.StorageType_2);
                    }

                    // Tokens are set just before sending, so a request read from storage carries
                    // the current session's access token.
                    request.access_token = session.result.access_token;
                    request.app_token = appToken;

                    createIssueAndUploadBundle(request, generation);

                    // The current generation keeps its CreateIssue state; only the cached session
                    // is discarded.
                    if (sessionLost) {
                        sessionLost = false;
                        session = null;
                    }

                    // A busy server (HTTP 429 or 503, or error 99013 on create-issue) ends the run
                    // with FALSE.
                    if (aborted)
                        return new AsyncTaskResult<>(Boolean.FALSE);
                }

                if (generation.BundleState == GenerationInfo.State.Cleanup) {
                    // Only when storage.c returns true does the generation become Complete and the
                    // listener get notified; otherwise it stays in Cleanup.
                    boolean cleanup = storage.c(generation.Generation);

                    if (cleanup) {
                        generation.BundleState = GenerationInfo.State.Complete;
                        if (listener != null) {
                            listener.a(generation);
                        }
                    }
                }

                // Skips the error handling below, which runs only when the try block threw.
                continue;
            } catch (Throwable t) {
                uploadError = t;
            }

            try {
                if (listener != null) {
                    // The listener gets the bundle info if it was read before the failure, else
                    // null.
                    listener.a(generation, resultBundleInfo, uploadError);
                }

                result = new AsyncTaskResult<>(uploadError);
            } catch (Exception ex) {
                Logger2.error(TAG, "Failed to process error", ex);

                result = new AsyncTaskResult<>(uploadError);
                continue;
            }
        }

        if (result == null) {
            result = new AsyncTaskResult<>(Boolean.TRUE);
        }

        return result;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Handles up to two steps for one generation: create the issue when in CreateIssue, then
     * upload when in UploadBundle, so a successful create falls straight through to the upload in
     * the same call. Throws d for failures without a handled server code; an IOException from
     * createIssue also propagates to doInBackground.
     */
    public final void createIssueAndUploadBundle(CreateIssueRequest request, GenerationInfo generation) throws d, IOException {
        c_2 jalvibex = c_2.v();

        // The bundle file's length is sent with the create-issue call and the file itself is
        // uploaded later.
        File bundleFile = new File(jalvibex.C().e(generation.Generation, generation.StorageType_2));

        if (generation.BundleState == GenerationInfo.State.CreateIssue) {
            Logger2.info(TAG, "sending bundle: create issue; generation: " + generation.Generation);

            LifecycleNotifier.dispatcher.dispatch(LifecycleEventTypes.BeforeReportUploaded);

            Response<CreateIssueResponse> createIssueResponse = ReportBundler.createIssue(request, bundleFile.length());

            // Success needs an HTTP success code, ok set and no error object; the response is
            // stored on the generation so the upload step can read its endpoint.
            if (createIssueResponse.isSuccessful() && createIssueResponse.body().ok && createIssueResponse.body().error == null) {
                generation.CreateIssueResponse_2 = createIssueResponse.body();

                // An empty endpoint returns with the state still CreateIssue and nothing sent to
                // the listener, so the upload step is skipped.
                if (StringUtils.isNullOrEmpty(generation.CreateIssueResponse_2.result.endpoint)) {
                    Logger2.error(TAG, "Endpoint is null or empty in response " + generation.CreateIssueResponse_2);
                    return;
                }

                Logger2.debug(TAG,
                        "Endpoint for generation " +
                        generation.Generation +
                        " is " +
                        generation.CreateIssueResponse_2.result.endpoint);

                generation.BundleState = GenerationInfo.State.UploadBundle;

                if (listener != null) {
                    listener.a(generation);
                }
            } else {
                // HTTP 429 (Too Many Requests) and 503 (Service Unavailable) abort the run instead
                // of failing this generation.
                if (createIssueResponse.code() != 429 && createIssueResponse.code() != 503) {
                    Error error = createIssueResponse.body() != null ? createIssueResponse.body().error : null;

                    // A failure with no parsed Error throws, leaving the state as CreateIssue.
                    if (error == null) {
                        throw new d(buildErrorMessage(createIssueResponse, error));
                    }

                    // Handled codes either return early (14002, 99013) or fall through to Cleanup
                    // without any upload; unlisted codes set fatalError.
                    boolean fatalError = false;
                    switch (error.code) {
                        case 12004:
                            Logger2.debug(TAG, "Server asked not upload and drop the crash");

                            CrashMonitor crashMonitor = c_2.v().m();
                            ArrayList<String> signatures = request.signatures;
                            // For 12004, the request's signatures are added to the crash monitor's
                            // blacklist, taken from B().h() or created empty when none is held,
                            // then saved with B().a, all under crashMonitor.lock.
                            if (!CollectionUtils.isEmpty(signatures)) {
                                synchronized (crashMonitor.lock) {
                                    if (crashMonitor.signatureBlacklist == null
                                            && (crashMonitor.signatureBlacklist = c_2.v().B().h()) == null) {
                                        crashMonitor.signatureBlacklist = new CrashSignatureBlacklist();
                                    }
                                    crashMonitor.signatureBlacklist.signatures.addAll(signatures);
                                    c_2.v().B().a(crashMonitor.signatureBlacklist);
                                }
                            }
                            break;
                        case 12003:
                            Logger2.debug(TAG, "Server asked not upload and drop the issue");
                            break;
                        case 99098:
                            CreateSessionTask.handleVersionTooOld();
                            break;
                        case 99099:
                            Logger2.warn(TAG, "Server asked to kill SDK");
                            c_2.v().a();
                            break;
                        case 14002:
                            // Clears the stored session and sets sessionLost; the generation keeps
                            // CreateIssue.
                            c_2.v().B().a((CreateSessionResponse) null);
                            sessionLost = true;
                            if (listener != null) {
                                listener.a(generation,
                                        null,
                                        new d("Session not found.")
                                                .a(d.a_2.SessionNotInitialized));
                            }

                            return;
                        case 99013:
                            // Same effect as HTTP 429 or 503: the run ends after this call
                            // returns.
                            aborted = true;
                            if (listener != null) {
                                listener.a(generation,
                                        null,
                                        new d("Server too busy. Failed to upload issue.")
                                                .a(d.a_2.ServerTooBusy));
                            }

                            return;
                        default:
                            fatalError = true;
                    }

                    // Unlisted codes throw, leaving the state as CreateIssue.
                    if (fatalError) {
                        throw new d(buildErrorMessage(createIssueResponse, error));
                    }

                    // The failed response is still stored, and the generation moves to Cleanup so
                    // it is not sent again.
                    generation.CreateIssueResponse_2 = createIssueResponse.body();
                    generation.BundleState = GenerationInfo.State.Cleanup;

                    if (listener != null) {
                        listener.a(generation);
                    }
                } else {
                    aborted = true;
                    if (listener != null) {
                        listener.a(generation,
                                null,
                                new d("Server too busy. Failed to upload issue.")
                                    .a(d.a_2.ServerTooBusy));
                    }
                }

                return;
            }
        }

        if (generation.BundleState == GenerationInfo.State.UploadBundle) {
            Logger2.info(TAG, "sending bundle: upload bundle; generation: " + generation.Generation);

            LoadStatus status;
            // Holds the IOException to hand to the listener; stays null when the upload returned a
            // non-success response.
            IOException loadingToAmazonException = null;

            try {
                Response<?> response =
                        ReportBundler.uploadReportBundle(bundleFile, generation.CreateIssueResponse_2.result.endpoint, request.bundle_md5);

                if (response.isSuccessful()) {
                    status = LoadStatus.Completed;
                } else {
                    status = LoadStatus.Failed;
                }

            } catch (IOException ex) {
                status = LoadStatus.Failed;
                loadingToAmazonException = ex;
            }

            if (status == LoadStatus.Failed) {
                // When NotifyServerOnBundleUploadError is false, a failed upload is reported and
                // the generation stays in UploadBundle; when true, the failure is only logged and
                // the generation still moves to Cleanup.
                if (!generation.NotifyServerOnBundleUploadError) {
                    if (listener != null) {
                        listener.a(generation, null, loadingToAmazonException);
                    }

                    return;
                } else {
                    Logger2.error(TAG, "Loading to Amazon failed", loadingToAmazonException);
                }
            }

            Logger2.debug(TAG,
                    StringUtils.formatWithDefaultLocale("Loaded bundleFile ( {0} B) for generation {1} to {2}",
                            bundleFile.length(),
                            generation.Generation,
                            generation.CreateIssueResponse_2.result.endpoint));

            // Reached after a successful upload or a logged failure, never after a reported one.
            c_2.v().C().a(generation.StorageType_2);

            generation.BundleState = GenerationInfo.State.Cleanup;

            if (listener != null) {
                listener.a(generation);
            }

            // AfterReportUploaded is dispatched only for a completed upload, not for a logged
            // failure.
            if (status == LoadStatus.Completed) {
                LifecycleNotifier.dispatcher.dispatch(LifecycleEventTypes.AfterReportUploaded);
            }
        }
    }
}
