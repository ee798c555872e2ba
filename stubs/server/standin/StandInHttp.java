// What the stand-in servers under standin/ share of the JDK's HttpServer: a server on the loopback
// address on a free port (or an HTTPS one with a certificate made at start, which the device then
// trusts), its base URL, a request's body and query (or form) parameters, and the JSON or text answer.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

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

    /**
     * An HTTPS server (not yet started) on the loopback address, on a free port, with a certificate that
     * keytool makes now for [dname] and the subject alternative names [san]; the device trusts it.
     */
    public static HttpsServer createHttps(String alias, String dname, String san) throws Exception {
        char[] password = "stand-in".toCharArray();
        File store = File.createTempFile(alias + "-standin", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", alias, "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", dname,
                "-ext", "SAN=" + san, "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(password)).redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        trustOnDevice(alias, keys.getCertificate(alias));
        HttpsServer https = HttpsServer.create(freeLoopbackPort(), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        return https;
    }

    /** The device's part: its trust store (the one other stand-ins may have set up too) holds the certificate. */
    private static void trustOnDevice(String alias, Certificate certificate) throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        char[] password = "stand-in".toCharArray();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        if (path != null && "PKCS12".equals(System.getProperty("javax.net.ssl.trustStoreType"))) {
            password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
            try (InputStream in = new FileInputStream(path)) {
                trust.load(in, password);
            }
        } else {
            trust.load(null, null);
            path = File.createTempFile("device-trust", ".p12").getPath();
        }
        trust.setCertificateEntry(alias, certificate);
        try (OutputStream out = new FileOutputStream(path)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", path);
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, trustManagers.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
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
