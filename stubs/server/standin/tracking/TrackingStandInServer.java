// Stand-in for the maker's tracking API, which the tracking SDK stand-in (stubs/src/com/evrolio/tracking)
// calls at the URL that installUrlProperty() gives it:
//   POST v3/user?_key=   {"tenantId","appRootPath"}               assigns a new device its ids {"ids":{"artemis"}}
//   POST v3/me?_key=     {"tenantId","ids","user"}                 keeps the user data of those ids
//   POST v3?_key=        {"tenantId","ids",...,"user","events"}    keeps the events, {"accepted":n}
// The key must be the tenant's API key (401 otherwise) and the tenant known (404 otherwise). The
// events and users it got can be read back. It runs on the loopback address, on a free port.
package standin.tracking;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import standin.StandInHttp;

public final class TrackingStandInServer implements AutoCloseable {

    /** The system property that gives the tracking SDK stand-in this API's URL. */
    public static final String URL_PROPERTY = "evrolio.tracking.standin.url";

    private final HttpServer server;
    private final Map<String, String> keys = new ConcurrentHashMap<>();
    /** Each event as sent, with the request's tenant, ids, structure path and user added. */
    private final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** artemis id -> the user data last identified for it. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();

    private TrackingStandInServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address, on a free port, for the tenant with this API key. */
    public static TrackingStandInServer start(String tenantId, String apiKey) throws IOException {
        HttpServer httpServer = StandInHttp.create();
        TrackingStandInServer standIn = new TrackingStandInServer(httpServer);
        standIn.keys.put(tenantId, apiKey);
        httpServer.start();
        return standIn;
    }

    /** Points the tracking SDK stand-in at this server (system property URL_PROPERTY), with a trailing slash. */
    public TrackingStandInServer installUrlProperty() {
        System.setProperty(URL_PROPERTY, StandInHttp.baseUrl(server) + "/");
        return this;
    }

    /** The events received with this name, oldest first. */
    public List<JsonObject> events(String name) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject event : events) {
            if (name.equals(event.get("name").getAsString())) result.add(event);
        }
        return result;
    }

    /** The user data last identified for this artemis id, or null. */
    public JsonObject user(String artemisId) {
        return users.get(artemisId);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())
                    || !(path.equals("/v3") || path.equals("/v3/user") || path.equals("/v3/me"))) {
                StandInHttp.sendJson(exchange, 404, "{\"message\":\"Not found\"}");
                return;
            }
            JsonElement parsed = new Gson().fromJson(StandInHttp.readBody(exchange), JsonElement.class);
            if (parsed == null || !parsed.isJsonObject() || !parsed.getAsJsonObject().has("tenantId")) {
                StandInHttp.sendJson(exchange, 400, "{\"message\":\"Expected a JSON object with tenantId\"}");
                return;
            }
            JsonObject body = parsed.getAsJsonObject();
            String key = keys.get(body.get("tenantId").getAsString());
            if (key == null) {
                StandInHttp.sendJson(exchange, 404, "{\"message\":\"Unknown tenant\"}");
                return;
            }
            if (!key.equals(StandInHttp.parseQuery(exchange.getRequestURI().getRawQuery()).get("_key"))) {
                StandInHttp.sendJson(exchange, 401, "{\"message\":\"Invalid key\"}");
                return;
            }
            switch (path) {
                case "/v3/user": {
                    JsonObject ids = new JsonObject();
                    ids.addProperty("artemis", UUID.randomUUID().toString());
                    JsonObject answer = new JsonObject();
                    answer.add("ids", ids);
                    StandInHttp.sendJson(exchange, 200, answer.toString());
                    return;
                }
                case "/v3/me": {
                    JsonObject ids = body.has("ids") && body.get("ids").isJsonObject() ? body.getAsJsonObject("ids") : new JsonObject();
                    if (!ids.has("artemis") || !body.has("user")) {
                        StandInHttp.sendJson(exchange, 400, "{\"message\":\"Expected ids.artemis and user\"}");
                        return;
                    }
                    users.put(ids.get("artemis").getAsString(), body.getAsJsonObject("user"));
                    JsonObject answer = new JsonObject();
                    answer.add("ids", ids);
                    StandInHttp.sendJson(exchange, 200, answer.toString());
                    return;
                }
                default: {
                    if (!body.has("events") || !body.get("events").isJsonArray()) {
                        StandInHttp.sendJson(exchange, 400, "{\"message\":\"Expected events\"}");
                        return;
                    }
                    int accepted = 0;
                    for (JsonElement element : body.getAsJsonArray("events")) {
                        if (!element.isJsonObject() || !element.getAsJsonObject().has("name")) continue;
                        JsonObject event = element.getAsJsonObject().deepCopy();
                        for (String field : new String[] {"tenantId", "ids", "appRootPath", "structurePath", "adsArea", "user"}) {
                            if (body.has(field)) event.add(field, body.get(field));
                        }
                        events.add(event);
                        accepted++;
                    }
                    StandInHttp.sendJson(exchange, 200, "{\"accepted\":" + accepted + "}");
                }
            }
        } catch (RuntimeException e) {
            StandInHttp.sendJson(exchange, 500, "{\"message\":" + new Gson().toJson(String.valueOf(e)) + "}");
        }
    }
}
