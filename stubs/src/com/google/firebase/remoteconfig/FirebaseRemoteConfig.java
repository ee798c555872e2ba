// Stand-in for Firebase Remote Config's client API (com.google.firebase.remoteconfig.FirebaseRemoteConfig):
// Remote Config's server cannot be reached from here, so this class has the members the app calls,
// with the same names and meanings, and fetches the "remote" values over HTTP from a stand-in server.
//
// The server's URL is read, at each fetch, from the system property
// "firebase.remoteconfig.standin.url". The server answers a GET with the
// JSON the Remote Config REST API answers a fetch with: {"state": "UPDATE", "entries": {"KEY": "value", ...}};
// every value is kept as its text. stubs/server holds such a server (RemoteConfigStandInServer).
// Without a URL, or when the server fails, the fetch fails (LAST_FETCH_STATUS_FAILURE).
//
// As in the client library: fetched values count only after activate(); getValue gives the active
// value with VALUE_SOURCE_REMOTE, else "" with VALUE_SOURCE_STATIC; a fetch within the minimum fetch interval of the last successful
// one is answered from the last fetch. The fetched and active values live as long as the process.
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;
    public static final String TAG = "FirebaseRemoteConfig";

    /** The system property that gives the stand-in server's URL. */
    public static final String SERVER_URL_PROPERTY = "firebase.remoteconfig.standin.url";

    private static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "remote-config-stand-in");
        thread.setDaemon(true);
        return thread;
    });

    private final Object lock = new Object();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> fetched;
    private long fetchedAtMillis = -1L;
    private Map<String, String> active;
    private long activeFetchedAtMillis = -1L;
    private int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.call(executor, () -> {
            synchronized (lock) {
                this.settings = settings;
            }
            return null;
        });
    }

    public Task<FirebaseRemoteConfigInfo> ensureInitialized() {
        return Tasks.call(executor, this::getInfo);
    }

    /** Fetches with the minimum fetch interval of the settings in force when the fetch runs. */
    public Task<Void> fetch() {
        // Runs on the same executor as setConfigSettingsAsync, so settings set before are in force.
        return Tasks.call(executor, () -> {
            FirebaseRemoteConfigSettings current;
            synchronized (lock) {
                current = settings;
                long interval = current.getMinimumFetchIntervalInSeconds();
                if (fetched != null && fetchedAtMillis >= 0
                        && System.currentTimeMillis() - fetchedAtMillis < interval * 1000L) {
                    Log.d(TAG, "Fetch answered from the last fetch (minimum interval not passed)");
                    return null;
                }
            }
            try {
                Map<String, String> values = download(current.getFetchTimeoutInSeconds());
                synchronized (lock) {
                    fetched = values;
                    fetchedAtMillis = System.currentTimeMillis();
                    lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
                }
                return null;
            } catch (Exception e) {
                synchronized (lock) {
                    lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
                }
                throw e;
            }
        });
    }

    /** Makes the last fetched values the active ones; true when they replaced older ones. */
    public Task<Boolean> activate() {
        return Tasks.call(executor, () -> {
            synchronized (lock) {
                if (fetched == null || (active != null && fetchedAtMillis <= activeFetchedAtMillis)) {
                    return false;
                }
                active = fetched;
                activeFetchedAtMillis = fetchedAtMillis;
                return true;
            }
        });
    }

    public Task<Boolean> fetchAndActivate() {
        return fetch().onSuccessTask(executor, ignored -> activate());
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        synchronized (lock) {
            if (active != null && active.containsKey(key)) {
                return new Value(active.get(key), VALUE_SOURCE_REMOTE);
            }
        }
        Log.w(TAG, "No value of type 'FirebaseRemoteConfigValue' exists for parameter key '" + key + "'.");
        return new Value(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    public FirebaseRemoteConfigInfo getInfo() {
        synchronized (lock) {
            return new Info(lastFetchStatus);
        }
    }

    private static Map<String, String> download(long timeoutSeconds) throws IOException {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            throw new IOException("No Remote Config server: set the system property " + SERVER_URL_PROPERTY);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int timeoutMillis = (int) Math.min(Integer.MAX_VALUE, timeoutSeconds * 1000L);
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        connection.setRequestProperty("Accept", "application/json");
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Remote Config fetch failed with HTTP " + code);
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                body = out.toString("UTF-8");
            }
            Map<String, String> values = new HashMap<>();
            try {
                JSONObject entries = new JSONObject(body).optJSONObject("entries");
                if (entries != null) {
                    for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, entries.isNull(key) ? "" : String.valueOf(entries.get(key)));
                    }
                }
            } catch (org.json.JSONException e) {
                throw new IOException("Remote Config answer is not JSON", e);
            }
            return Collections.unmodifiableMap(values);
        } finally {
            connection.disconnect();
        }
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override
        public long asLong() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_LONG;
            String text = value.trim();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public String asString() {
            return source == VALUE_SOURCE_STATIC ? DEFAULT_VALUE_FOR_STRING : value;
        }

        @Override
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_BOOLEAN;
            String text = value.trim();
            if (TRUE_REGEX.matcher(text).matches()) return true;
            if (FALSE_REGEX.matcher(text).matches()) return false;
            throw new IllegalArgumentException("[Value: " + text + "] cannot be converted to a boolean.");
        }

        @Override
        public int getSource() {
            return source;
        }
    }

    private static final class Info implements FirebaseRemoteConfigInfo {
        private final int lastFetchStatus;

        Info(int lastFetchStatus) {
            this.lastFetchStatus = lastFetchStatus;
        }

        @Override
        public int getLastFetchStatus() {
            return lastFetchStatus;
        }
    }
}
