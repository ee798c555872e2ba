/*
 * Holds the outcome of an application launch as an immutable value: the status, metadata, session
 * id, application name and launch flag, all fixed at construction. getStatus returns the stored
 * status, which is how code that knows only the Result type reads it.
 */
package app.cast;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LaunchResult implements Result {
    public final Status status;
    public final ApplicationMetadata applicationMetadata;
    public final String sessionId;
    public final String applicationName;
    public final boolean wasLaunched;

    public LaunchResult(Status status, ApplicationMetadata applicationMetadata, String sessionId, String applicationName, boolean wasLaunched) {
        this.status = status;
        this.applicationMetadata = applicationMetadata;
        this.sessionId = sessionId;
        this.applicationName = applicationName;
        this.wasLaunched = wasLaunched;
    }

    @Override
    public final Status getStatus() {
        return status;
    }
}
