// Stand-in for Firebase Remote Config's server side, which cannot be reached from here: a small
// HTTP server on the loopback address (ephemeral port) that answers a Remote Config fetch with the
// settings of a data file, stubs/server/remote-config.json. The app's Remote Config stand-in
// (stubs/src/com/google/firebase/remoteconfig/FirebaseRemoteConfig) fetches from the URL in the
// system property "firebase.remoteconfig.standin.url"; installUrlProperty() sets it.
//
// Every "${BASE_URL}" in the data file is replaced by this server's own address
// (http://<loopback>:<port>, no trailing slash), so every URL setting points at this server.
package com.google.firebase.remoteconfig.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RemoteConfigStandInServer {

    /** The system property the app's Remote Config stand-in reads its server URL from. */
    public static final String URL_PROPERTY = "firebase.remoteconfig.standin.url";
    public static final String DATA_FILE = "stubs/server/remote-config.json";
    /** The path the settings are served at. */
    public static final String FETCH_PATH = "/remote-config";
    public static final String BASE_URL_PLACEHOLDER = "${BASE_URL}";

    private static final String STRING = "\"((?:[^\"\\\\]|\\\\.)*)\"";
    private static final Pattern ENTRY = Pattern.compile(STRING + "\\s*:\\s*" + STRING);
    private static final Pattern ENTRIES = Pattern.compile("\"entries\"\\s*:\\s*\\{");

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, String> settings;
    private volatile int failWithStatus = 0;

    private RemoteConfigStandInServer(Path dataFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        InetSocketAddress address = server.getAddress();
        String host = address.getAddress().getHostAddress();
        if (host.indexOf(':') >= 0) {
            host = "[" + host + "]";
        }
        baseUrl = "http://" + host + ":" + address.getPort();
        settings = Collections.synchronizedMap(readSettings(dataFile, baseUrl));
        server.createContext(FETCH_PATH, this::handleFetch);
        server.start();
    }

    /** Starts a server with the settings of stubs/server/remote-config.json. */
    public static RemoteConfigStandInServer start() throws IOException {
        return new RemoteConfigStandInServer(Paths.get(DATA_FILE));
    }

    /** http://<loopback>:<port>, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Points the app's Remote Config stand-in at this server (system property URL_PROPERTY). */
    public RemoteConfigStandInServer installUrlProperty() {
        System.setProperty(URL_PROPERTY, baseUrl + FETCH_PATH);
        return this;
    }

    /** The served value of a setting, null when absent. */
    public String get(String key) {
        return settings.get(key);
    }

    /** Sets or replaces one setting; "${BASE_URL}" in the value is replaced as in the data file. */
    public RemoteConfigStandInServer set(String key, String value) {
        settings.put(key, value.replace(BASE_URL_PLACEHOLDER, baseUrl));
        return this;
    }

    /** Makes the following fetches fail with this HTTP status; 0 serves the settings again. */
    public RemoteConfigStandInServer failWithStatus(int status) {
        failWithStatus = status;
        return this;
    }

    private void handleFetch(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            int status = failWithStatus;
            byte[] body;
            if (status != 0) {
                body = ("{\"error\":{\"code\":" + status + "}}").getBytes(StandardCharsets.UTF_8);
            } else if (!"GET".equals(method) && !"POST".equals(method)) {
                status = 405;
                body = new byte[0];
            } else {
                status = 200;
                body = toJson().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private String toJson() {
        StringBuilder json = new StringBuilder("{\"state\":\"UPDATE\",\"entries\":{");
        boolean first = true;
        Map<String, String> served;
        synchronized (settings) {
            served = new LinkedHashMap<>(settings);
        }
        for (Map.Entry<String, String> entry : served.entrySet()) {
            if (!first) json.append(',');
            first = false;
            json.append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
        }
        return json.append("}}").toString();
    }

    private static Map<String, String> readSettings(Path dataFile, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        Matcher entries = ENTRIES.matcher(text);
        if (!entries.find()) {
            throw new IOException("No \"entries\" object in " + dataFile);
        }
        Map<String, String> settings = new LinkedHashMap<>();
        // The entries object is the data file's last member: every "key": "value" pair after it.
        Matcher entry = ENTRY.matcher(text.substring(entries.end()));
        while (entry.find()) {
            settings.put(unquote(entry.group(1)), unquote(entry.group(2)).replace(BASE_URL_PLACEHOLDER, baseUrl));
        }
        return settings;
    }

    private static String unquote(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' && i + 1 < text.length()) {
                char next = text.charAt(++i);
                switch (next) {
                    case 'n': out.append('\n'); break;
                    case 't': out.append('\t'); break;
                    case 'r': out.append('\r'); break;
                    case 'u':
                        out.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                        i += 4;
                        break;
                    default: out.append(next);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        return out.append('"').toString();
    }
}
