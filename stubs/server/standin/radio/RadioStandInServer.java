// Stand-in for the radio streaming server (an Icecast server) that the RADIO_META_URLS settings name:
// its status page /status-json.xsl (the "icestats" JSON the app reads the now-playing title from,
// one source per mount point) and its metadata update /admin/metadata?mount=&mode=updinfo&song=,
// with which the station's source client sets what is playing. It runs on the loopback address,
// on an ephemeral port, and keeps the title of each mount point until the next update.
package standin.radio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import standin.StandInHttp;

public final class RadioStandInServer implements AutoCloseable {
    private final HttpServer server;
    /** Mount point (e.g. "/radio") to the title now playing there. */
    private final Map<String, String> titles = new LinkedHashMap<>();

    private RadioStandInServer(HttpServer server) {
        this.server = server;
        server.createContext("/", this::handle);
    }

    /** Starts the server with one mount point on the air, playing [title]. */
    public static RadioStandInServer start(String mount, String title) throws IOException {
        RadioStandInServer standIn = new RadioStandInServer(StandInHttp.create());
        standIn.titles.put(mount, title);
        standIn.server.start();
        return standIn;
    }

    /** For example http://127.0.0.1:40123, without a trailing slash. */
    public String baseUrl() {
        return StandInHttp.baseUrl(server);
    }

    /** The title now playing at [mount] (the stream stand-in sends it as the stream's ICY metadata). */
    public String title(String mount) {
        synchronized (titles) {
            return titles.get(mount);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInHttp.parseQuery(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        String mount = query.get("mount");
        synchronized (titles) {
            if (path.equals("/status-json.xsl")) {
                StandInHttp.sendJson(exchange, 200, status(mount));
            } else if (path.equals("/admin/metadata") && "updinfo".equals(query.get("mode"))
                    && titles.containsKey(mount) && query.get("song") != null) {
                titles.put(mount, query.get("song"));
                StandInHttp.sendJson(exchange, 200, "{\"message\":\"Metadata update successful\",\"return\":1}");
            } else {
                StandInHttp.sendJson(exchange, 404, "{\"message\":\"Not found\",\"return\":0}");
            }
        }
    }

    /** Icecast's status: one source object for a mount asked for, else a list of all sources. */
    private String status(String mount) {
        StringBuilder sources = new StringBuilder();
        for (Map.Entry<String, String> entry : titles.entrySet()) {
            if (mount != null && !mount.equals(entry.getKey())) continue;
            if (sources.length() > 0) sources.append(',');
            sources.append("{\"listenurl\":\"").append(escape(baseUrl() + entry.getKey()))
                    .append("\",\"server_type\":\"audio/mpeg\",\"title\":\"").append(escape(entry.getValue())).append("\"}");
        }
        String source = mount != null && sources.length() > 0 ? sources.toString() : "[" + sources + "]";
        return "{\"icestats\":{\"admin\":\"admin@localhost\",\"host\":\"localhost\",\"server_id\":\"Icecast 2.4.4\",\"source\":" + source + "}}";
    }

    private static String escape(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
