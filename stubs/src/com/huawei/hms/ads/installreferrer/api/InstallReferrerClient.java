// Stand-in for Huawei's install referrer client (com.huawei.hms:ads-installreferrer, not on Maven
// Central), which the Branch SDK asks on start: this is no Huawei device, so the service is
// reported unavailable, as the real client does where HMS is missing.
package com.huawei.hms.ads.installreferrer.api;

import android.content.Context;

public class InstallReferrerClient {
    public static final int SERVICE_UNAVAILABLE = 1;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(InstallReferrerStateListener listener) {
        listener.onInstallReferrerSetupFinished(SERVICE_UNAVAILABLE);
    }

    public ReferrerDetails getInstallReferrer() {
        throw new IllegalStateException("Not connected: the install referrer service is unavailable");
    }

    public void endConnection() {
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }
}
