// Stand-in for Firebase Remote Config's client API (com.google.firebase.remoteconfig), whose server
// cannot be reached from here: the members the app calls, same names and meanings. The values come
// from the stand-in server, see FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

/** One value with the source it came from (VALUE_SOURCE_REMOTE or _STATIC). */
public interface FirebaseRemoteConfigValue {
    long asLong() throws IllegalArgumentException;

    String asString();

    boolean asBoolean() throws IllegalArgumentException;

    int getSource();
}
