// Stand-in for PushPushGo's REST API (PUSH_PUSH_GO_API_URL, and the push SDK stand-in's API): a
// project's subscribers, with their labels (key and value pairs) and the beacons they sent, kept in
// memory. It answers
//   POST   /projects/{project}/subscribers                                     registers a subscriber, {"id"}
//   DELETE /projects/{project}/subscribers/{subscriber}                        unregisters it, with its labels
//                                                                              and beacons
//   POST   /projects/{project}/subscribers/{subscriber}/beacons                keeps a beacon {"selectors":{...}}
//   GET    /projects/{project}/labels/subscribers/{subscriber}                 {"labels":[{"key","value"}]}
//   POST   /projects/{project}/labels/subscribers/{subscriber}/append/bulk     adds the labels given
//   POST   /projects/{project}/labels/subscribers/{subscriber}/remove/bulk     drops the labels given
//   POST   /projects/{project}/labels/subscribers/{subscriber}/rewrite/bulk    drops every label of the
//                                                                              keys given, then adds them
// with a body {"items":[{"key","value"}]} for the labels. Every call needs the project's API key in
// the X-Token header (401 otherwise); an unknown project or subscriber is 404. It runs on the
// loopback address, on a free port; installUrlProperty() points the push SDK stand-in at it.
package standin.push;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.StandInHttp;

public final class PushPushGoStandInServer implements AutoCloseable {

    /** The system property that gives the push SDK stand-in PushPushGo's API URL. */
    public static final String URL_PROPERTY = "pushpushgo.standin.url";

    private static final Pattern LABELS_PATH =
            Pattern.compile("^/projects/([^/]+)/labels/subscribers/([^/]+)(?:/(append|remove|rewrite)/bulk)?/?$");
    private static final Pattern SUBSCRIBERS_PATH = Pattern.compile("^/projects/([^/]+)/subscribers(?:/([^/]+)(/beacons)?)?/?$");

    private final HttpServer server;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** project + "/" + subscriber, for each registered subscriber -> its labels, each "key\u0000value", in the order they were added. */
    private final Map<String, Set<String>> labels = new ConcurrentHashMap<>();
    /** project + "/" + subscriber -> the selectors of the beacons it sent, oldest first. */
    private final Map<String, List<JsonObject>> beacons = new ConcurrentHashMap<>();

    private PushPushGoStandInServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address, on a free port, serving the project with this API key. */
    public static PushPushGoStandInServer start(String projectId, String apiKey) throws IOException {
        HttpServer httpServer = StandInHttp.create();
        PushPushGoStandInServer standIn = new PushPushGoStandInServer(httpServer);
        standIn.tokens.put(projectId, apiKey);
        httpServer.start();
        return standIn;
    }

    /** The base URL for PUSH_PUSH_GO_API_URL, with a trailing slash. */
    public String baseUrl() {
        return StandInHttp.baseUrl(server) + "/";
    }

    /** Points the push SDK stand-in at this server (system property URL_PROPERTY). */
    public PushPushGoStandInServer installUrlProperty() {
        System.setProperty(URL_PROPERTY, baseUrl());
        return this;
    }

    /** Whether the subscriber is registered. */
    public boolean isSubscriber(String projectId, String subscriberId) {
        return labels.containsKey(projectId + "/" + subscriberId);
    }

    /** The selectors of the beacons the subscriber sent, oldest first. */
    public List<JsonObject> beacons(String projectId, String subscriberId) {
        return new ArrayList<>(beacons.getOrDefault(projectId + "/" + subscriberId, List.of()));
    }

    /** The labels the subscriber holds, as "key=value", in the order they were added. */
    public List<String> labels(String projectId, String subscriberId) {
        List<String> result = new ArrayList<>();
        for (String label : labels.getOrDefault(projectId + "/" + subscriberId, Set.of())) {
            result.add(label.replace('\u0000', '='));
        }
        return result;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Matcher matcher = LABELS_PATH.matcher(exchange.getRequestURI().getPath());
            Matcher subscribers = SUBSCRIBERS_PATH.matcher(exchange.getRequestURI().getPath());
            if (!matcher.matches() && !(matcher = subscribers).matches()) {
                StandInHttp.sendJson(exchange, 404, "{\"message\":\"Not found\"}");
                return;
            }
            String project = matcher.group(1);
            String action = matcher.group(3);
            String token = tokens.get(project);
            if (token == null) {
                StandInHttp.sendJson(exchange, 404, "{\"message\":\"Unknown project\"}");
                return;
            }
            if (!token.equals(exchange.getRequestHeaders().getFirst("X-Token"))) {
                StandInHttp.sendJson(exchange, 401, "{\"message\":\"Invalid X-Token\"}");
                return;
            }
            if (matcher == subscribers) {
                handleSubscriber(exchange, project, matcher.group(2), matcher.group(3) != null);
                return;
            }
            boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
            if ((action == null) == post) {
                StandInHttp.sendJson(exchange, 405, "{\"message\":\"Method not allowed\"}");
                return;
            }
            Set<String> held = labels.get(project + "/" + matcher.group(2));
            if (held == null) {
                StandInHttp.sendJson(exchange, 404, "{\"message\":\"Unknown subscriber\"}");
                return;
            }
            synchronized (held) {
                if (action == null) {
                    JsonArray array = new JsonArray();
                    for (String label : held) {
                        String[] parts = label.split("\u0000", 2);
                        JsonObject item = new JsonObject();
                        item.addProperty("key", parts[0]);
                        item.addProperty("value", parts[1]);
                        array.add(item);
                    }
                    JsonObject body = new JsonObject();
                    body.add("labels", array);
                    StandInHttp.sendJson(exchange, 200, body.toString());
                    return;
                }
                List<String[]> given = readItems(exchange);
                if (given == null) {
                    StandInHttp.sendJson(exchange, 400, "{\"message\":\"Expected {\\\"items\\\":[{\\\"key\\\",\\\"value\\\"}]}\"}");
                    return;
                }
                if (action.equals("rewrite")) {
                    for (String[] item : given) {
                        held.removeIf(label -> label.startsWith(item[0] + "\u0000"));
                    }
                }
                for (String[] item : given) {
                    String label = item[0] + "\u0000" + item[1];
                    if (action.equals("remove")) held.remove(label);
                    else held.add(label);
                }
                StandInHttp.sendJson(exchange, 200, "{}");
            }
        } catch (RuntimeException e) {
            StandInHttp.sendJson(exchange, 500, "{\"message\":" + new Gson().toJson(String.valueOf(e)) + "}");
        }
    }

    /** Registers a subscriber (POST without one), unregisters one (DELETE) or keeps its beacon (POST .../beacons). */
    private void handleSubscriber(HttpExchange exchange, String project, String subscriber, boolean beacon) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        if (subscriber == null ? !method.equals("POST") : !method.equals(beacon ? "POST" : "DELETE")) {
            StandInHttp.sendJson(exchange, 405, "{\"message\":\"Method not allowed\"}");
            return;
        }
        if (subscriber == null) {
            String id = UUID.randomUUID().toString();
            labels.put(project + "/" + id, new LinkedHashSet<>());
            beacons.put(project + "/" + id, new CopyOnWriteArrayList<>());
            StandInHttp.sendJson(exchange, 200, "{\"id\":\"" + id + "\"}");
            return;
        }
        String key = project + "/" + subscriber;
        List<JsonObject> sent = beacons.get(key);
        if (sent == null) {
            StandInHttp.sendJson(exchange, 404, "{\"message\":\"Unknown subscriber\"}");
            return;
        }
        if (!beacon) {
            labels.remove(key);
            beacons.remove(key);
            StandInHttp.sendJson(exchange, 200, "{}");
            return;
        }
        JsonElement body = new Gson().fromJson(StandInHttp.readBody(exchange), JsonElement.class);
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("selectors")
                || !body.getAsJsonObject().get("selectors").isJsonObject()) {
            StandInHttp.sendJson(exchange, 400, "{\"message\":\"Expected {\\\"selectors\\\":{...}}\"}");
            return;
        }
        sent.add(body.getAsJsonObject().getAsJsonObject("selectors"));
        StandInHttp.sendJson(exchange, 200, "{}");
    }

    /** The body's items as key and value pairs; null when the body has no such list. */
    private static List<String[]> readItems(HttpExchange exchange) throws IOException {
        String raw = StandInHttp.readBody(exchange);
        JsonElement body;
        try {
            body = new Gson().fromJson(raw, JsonElement.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("items")
                || !body.getAsJsonObject().get("items").isJsonArray()) {
            return null;
        }
        List<String[]> items = new ArrayList<>();
        for (JsonElement element : body.getAsJsonObject().getAsJsonArray("items")) {
            JsonObject item = element.isJsonObject() ? element.getAsJsonObject() : null;
            if (item == null || !item.has("key") || !item.has("value")) return null;
            items.add(new String[] {item.get("key").getAsString(), item.get("value").getAsString()});
        }
        return items;
    }
}
