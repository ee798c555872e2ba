/*
 * Background task that obtains a session token for the given app token. createSession reads a
 * stored response through c_2.v().B().B(); if it holds an access token and no forced check was
 * asked for, it reports success without a request, otherwise it calls AppHelpers.createSession2
 * and passes a good body to B().a. A failed response is turned into a d error by
 * handleErrorResponse, which may also pass a response describing the failure to B().a. Thrown
 * errors are wrapped in the result, and handleResult logs failures unless their type is
 * NetworkUnavailable.
 */
package app.bundle.send;

import android.os.AsyncTask;
import android.util.Log;

import com.jalvibex.library.JalvibexInternal;
import com.jalvibex.library.c_2;
import com.jalvibex.library.d;
import com.jalvibex.library.serverapi.data.CreateSessionResponse;
import com.jalvibex.library.serverapi.data.Error;
import com.jalvibex.library.util.StringUtils;

import retrofit2copy.Response;

import app.util2.AppHelpers;
import app.util2.Logger2;

import text.Strings;

public abstract class CreateSessionTask
        extends AsyncTask {




    @Override
    public Object doInBackground(
            Object[] params) {
        return this.createSession((Void[])params);
    }

    private static final String TAG;

    private final String token;
    /**
     * When true, a request is made even if a stored access token exists.
     */
    private final  boolean forceCheck;

    public com.jalvibex.library.task.AsyncTaskResult<Boolean> createSession(Void... params) {



        d d;
        try {

            com.jalvibex.library.c_2 jalvibexInternal = c_2.v();
            String jalvibexToken = "";

            CreateSessionResponse cachedCreateSessionResponse = jalvibexInternal.B().B();
            if (cachedCreateSessionResponse != null && cachedCreateSessionResponse.result != null) {
                jalvibexToken = cachedCreateSessionResponse.result.access_token;
            }

            // Example: stored token "abc" with forceCheck false returns TRUE at once; with
            // forceCheck true, "abc" is sent along with the app token.
            if (!StringUtils.isNullOrEmpty(jalvibexToken) && !forceCheck) {
                return new com.jalvibex.library.task.AsyncTaskResult<>(Boolean.TRUE);
            }

            Response<CreateSessionResponse> response = AppHelpers.createSession2(token,  jalvibexToken);
            // isSuccessful is checked first, so body() is read only for 2xx responses.
            if (!response.isSuccessful() || !response.body().ok || response.body().error != null) {
                d = handleErrorResponse(response);
                return new com.jalvibex.library.task.AsyncTaskResult<>(d);
            }

            jalvibexInternal.B().a(response.body());

            return new com.jalvibex.library.task.AsyncTaskResult<>(Boolean.TRUE);
        } catch (Exception | OutOfMemoryError e) {
            return new com.jalvibex.library.task.AsyncTaskResult<>(e);
        }

    }

    public void handleResult(com.jalvibex.library.task.AsyncTaskResult result) {
        super.onPostExecute(result);

        if (result.hasError()) {
            d.a_2 errorType = d.a_2.a(result.getError());
            // Errors that d.a_2.a reports as NetworkUnavailable are not logged; every other error
            // is.
            if (errorType != d.a_2.NetworkUnavailable) {
                Logger2.logException(TAG, "CreateSessionTask failed", result.getError());
            }
        }
    }

    public final d handleErrorResponse(Response<CreateSessionResponse> response) {
        c_2 jalvibexInternal = c_2.v();
        String errorMessage;
        if (response.body() != null && response.body().error != null) {
            errorMessage = response.body().error.toString();
        } else {
            // Example: a 500 response with no error body gives the message "HTTP500".
            errorMessage = "HTTP" + response.code();
        }
        d e = new d(Strings.concat("CreateSessionTask failed with error: ", errorMessage));

        // HTTP 429 or 503: report the server as too busy without reading an error code from the body.
        if (response.code() == 429 || response.code() == 503) {
            Error error = new Error();
            error.message = "HTTP " + (response.code() == 429 ? "429 Too Many Requests" : "503 Service Unavailable");
            // The same code 99013 is handled for a body-level error below, so both paths mark the
            // error ServerTooBusy and pass an error response to B().a.
            error.code = 99013;
            jalvibexInternal.B().a(new CreateSessionResponse().withError(error));
            e.a(d.a_2.ServerTooBusy);
            return e;
        }

        // A missing body or error yields 0, which matches no case, so the error carries only its
        // message.
        int errorCode = response.body() != null && response.body().error != null ? response.body().error.code : 0;
        switch (errorCode) {
            case 99013: {
                Logger2.logNotice(TAG, "Server too busy");
                break;
            }
            case 14019: {
                Logger2.logMessage(TAG, "Invalid app token, kill SDK.");
                jalvibexInternal.a();
                break;
            }
            case 11004: {
                Logger2.logMessage(TAG, "Got APPLICATION_TYPE_MISMATCH_CODE for the app token " + token);
                Log.w(JalvibexInternal.I,
                        StringUtils.formatWithDefaultLocale("It seems that application token {0} belongs to an application of another type (iOS or Web)", token));
                jalvibexInternal.a();
                break;
            }
            case 99098: {
                handleVersionTooOld();
                break;
            }
            case 99099: {
                Logger2.logNotice(TAG, "Server asked to kill SDK");
                jalvibexInternal.a();
                break;
            }
        }

        // Codes 14019, 99098 and 11004 all mark the error InvalidAppToken and pass a response
        // flagged invalid to B().a, after their case actions above have run.
        if (errorCode == 14019 || errorCode == 99098 || errorCode == 11004) {
            e.a(d.a_2.InvalidAppToken);
            jalvibexInternal.B().a(new CreateSessionResponse().withIsInvalid(true));
        }

        // Here the body's own error object is passed on, not a newly built one.
        if (errorCode == 99013) {
            e.a(d.a_2.ServerTooBusy);
            jalvibexInternal.B().a(new CreateSessionResponse().withError(response.body().error));
        }

        return e;
    }

    public static void handleVersionTooOld() {
        c_2 jalvibexInternal = c_2.v();
        String libraryVersion = jalvibexInternal.B().v();
        Logger2.logMessage(TAG, "Got UNSUPPORTED_SDK_TOKEN_CODE for the version " + libraryVersion);

        Log.w(JalvibexInternal.I, StringUtils.formatWithDefaultLocale("Jalvibex version {0} is too old. Please, update Jalvibex to a newer version.", new Object[]{libraryVersion}));
        jalvibexInternal.B().e(99098);
    }


    public CreateSessionTask(String token, boolean forceCheck) {
        this.token = token;
        this.forceCheck = forceCheck;
    }



    static {
        TAG = "a";
    }
}
