// Stand-in for Firebase Remote Config's client API (com.google.firebase.remoteconfig), whose server
// cannot be reached from here: the members the app calls, same names and meanings.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    /** One of FirebaseRemoteConfig.LAST_FETCH_STATUS_*. */
    int getLastFetchStatus();
}
