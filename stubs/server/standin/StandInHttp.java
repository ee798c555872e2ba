// What the stand-in servers under standin/ share of the JDK's HttpServer: a server on the loopback
// address on a free port, its base URL, a request's body and query (or form) parameters, and the
// JSON or text answer with its length.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StandInHttp {
    private StandInHttp() {
    }

    /** The loopback address with a free port, for HttpServer.create and HttpsServer.create. */
    public static InetSocketAddress freeLoopbackPort() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
    }

    /** A server (not yet started) on the loopback address, on a free port. */
    public static HttpServer create() throws IOException {
        return HttpServer.create(freeLoopbackPort(), 0);
    }

    /** For example http://127.0.0.1:40123 (https for an HttpsServer), without a trailing slash. */
    public static String baseUrl(HttpServer server) {
        InetSocketAddress address = server.getAddress();
        return (server instanceof HttpsServer ? "https" : "http") + "://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    public static String readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The decoded name=value pairs of a query or form body (a name without '=' has the value ""). */
    public static Map<String, String> parseQuery(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json);
    }

    /** Answers [body] as [type] in UTF-8. */
    public static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
