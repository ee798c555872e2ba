// Stand-in for Branch's link service (the API the Branch SDK reaches at its API URL, which the SDK
// takes only over https): sessions (v1/install, v1/open, v1/close: a device and a session id; opened
// from one of its links, the app link the SDK sends, a session answers that link's data as clicked) and
// short links (v1/url: keeps each link's data under a new alias and answers its address; addLink keeps
// one as Branch's dashboard would). It runs
// on the loopback address, on an ephemeral port, over TLS with a certificate made at start for
// 127.0.0.1, and start() does the device's part: its trust store holds that certificate. Other Branch
// calls (events) are accepted and answered empty.
package standin.branch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import standin.StandInHttp;

public final class BranchStandInServer implements AutoCloseable {
    private final HttpsServer server;
    /** Alias to the data the link was made with. */
    private final Map<String, JsonObject> links = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    private BranchStandInServer(HttpsServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    public static BranchStandInServer start() throws Exception {
        HttpsServer https = StandInHttp.createHttps("branch", "CN=127.0.0.1", "ip:127.0.0.1");
        BranchStandInServer standIn = new BranchStandInServer(https);
        https.start();
        return standIn;
    }

    /** For Branch.setAPIUrl: https://127.0.0.1:PORT/ */
    public String baseUrl() {
        return StandInHttp.baseUrl(server) + "/";
    }

    /** Keeps a link with [data] as Branch's dashboard makes one, and gives its address. */
    public String addLink(JsonObject data) {
        String alias = UUID.randomUUID().toString().substring(0, 8);
        links.put(alias, data);
        return baseUrl() + alias;
    }

    /** The data a short link of this server was made with, or null for an unknown link. */
    public JsonObject linkData(String url) {
        return url == null || !url.startsWith(baseUrl()) ? null : links.get(url.substring(baseUrl().length()));
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JsonObject body;
        try {
            String text = StandInHttp.readBody(exchange);
            JsonElement parsed = text.isBlank() ? new JsonObject() : JsonParser.parseString(text);
            body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            StandInHttp.sendJson(exchange, 400, "{\"error\":{\"message\":\"Bad request\"}}");
            return;
        }
        JsonObject answer = new JsonObject();
        if (path.equals("/v1/install") || path.equals("/v1/open")) {
            String device = body.has("randomized_device_token") ? body.get("randomized_device_token").getAsString() : String.valueOf(ids.incrementAndGet());
            answer.addProperty("randomized_device_token", device);
            String bundle = body.has("randomized_bundle_token") ? body.get("randomized_bundle_token").getAsString() : String.valueOf(ids.incrementAndGet());
            answer.addProperty("randomized_bundle_token", bundle);
            answer.addProperty("link", baseUrl() + "a/" + bundle); // the user's own link
            answer.addProperty("session_id", String.valueOf(ids.incrementAndGet()));
            String clicked = body.has("android_app_link_url") ? body.get("android_app_link_url").getAsString() : null;
            JsonObject linkData = linkData(clicked);
            JsonObject data = linkData == null ? new JsonObject() : linkData.deepCopy();
            data.addProperty("+clicked_branch_link", linkData != null);
            data.addProperty("+is_first_session", path.endsWith("install"));
            if (linkData != null) data.addProperty("~referring_link", clicked);
            answer.addProperty("data", data.toString());
        } else if (path.equals("/v1/url")) {
            JsonObject data = new JsonObject();
            JsonElement given = body.get("data");
            if (given != null && given.isJsonPrimitive()) given = JsonParser.parseString(given.getAsString());
            if (given != null && given.isJsonObject()) data = given.getAsJsonObject();
            for (String key : new String[] {"channel", "feature", "campaign", "stage"}) {
                if (body.has(key)) data.add("~" + key, body.get(key));
            }
            answer.addProperty("url", addLink(data));
        }
        StandInHttp.sendJson(exchange, 200, answer.toString());
    }
}
