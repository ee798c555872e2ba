// Stand-in for O!Konto, the sign-in service (OAuth 2 with AppAuth) of pl.lordator.android.lib.onetkonto:
// the authorization page (OKONTO_CLIENT_AUTHORIZATION_URL; the account is signed in at O!Konto, so it
// redirects straight back with a code), the token endpoint (OKONTO_CLIENT_TOKEN_URL: authorization code
// with PKCE and refresh token, client secret in a Basic header), the profile JSON-RPC POST that
// OnetKontoModule sends to its fixed session host, the temporary code for the account panel
// (OKONTO_ACCOUNT_TEMPORARY_CODE_URL) and a plain panel page (OKONTO_ACCOUNT_PANEL_URL).
// AppAuth only talks HTTPS and the session host is fixed in the library, so the server speaks TLS with a
// certificate made at start, and start() does the device's part: it trusts that certificate and routes the
// session host through this server's CONNECT proxy (the device's proxy setting). Runs on the loopback
// address, on ephemeral ports. Keeps its state: codes are used once, access tokens expire, refresh tokens
// stay valid.
package standin.okonto;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import standin.StandInHttp;

public final class OKontoStandInServer implements AutoCloseable {

    /** The profile host OnetKontoModule sends its POST to (fixed in the library). */
    public static final String SESSION_HOST = "log-session.authorisation.example";
    public static final long ACCESS_TOKEN_SECONDS = 3600;

    /** The account signed in at O!Konto. */
    public final String email = "listener@okonto.example";
    public final String login = "listener";
    public final long onetUserId = 4711;

    private static final class Code {
        final String redirectUri;
        final String challenge;

        Code(String redirectUri, String challenge) {
            this.redirectUri = redirectUri;
            this.challenge = challenge;
        }
    }

    private final HttpsServer server;
    private final ServerSocket proxy;
    private final String clientId;
    private final String clientSecret;
    private final String redirectUri;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, Boolean> temporaryCodes = new ConcurrentHashMap<>();

    private OKontoStandInServer(HttpsServer server, ServerSocket proxy, String clientId, String clientSecret, String redirectUri) {
        this.server = server;
        this.proxy = proxy;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        server.createContext("/", this::handle);
    }

    /** Starts the server for the app's client (id, secret, redirect URI of the settings) and trusts it on this device. */
    public static OKontoStandInServer start(String clientId, String clientSecret, String redirectUri) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpsServer httpsServer = StandInHttp.createHttps("okonto", "CN=" + SESSION_HOST,
                "dns:" + SESSION_HOST + ",dns:localhost,ip:" + loopback.getHostAddress());
        ServerSocket proxySocket = new ServerSocket(0, 50, loopback);
        OKontoStandInServer standIn = new OKontoStandInServer(httpsServer, proxySocket, clientId, clientSecret, redirectUri);
        httpsServer.start();
        Thread acceptor = new Thread(standIn::acceptProxyConnections, "okonto-standin-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
        standIn.installOnDevice();
        return standIn;
    }

    /** The device's part: its proxy setting sends the session host here. */
    private void installOnDevice() {
        ProxySelector previous = ProxySelector.getDefault();
        SocketAddress proxyAddress = proxy.getLocalSocketAddress();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (SESSION_HOST.equalsIgnoreCase(uri.getHost())) return List.of(new Proxy(Proxy.Type.HTTP, proxyAddress));
                return previous != null ? previous.select(uri) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** The address of the authorization and token endpoints, e.g. https://127.0.0.1:PORT */
    public String baseUrl() {
        return StandInHttp.baseUrl(server);
    }

    public String authorizationUrl() {
        return baseUrl() + "/oauth/authorize";
    }

    public String tokenUrl() {
        return baseUrl() + "/oauth/token";
    }

    public String temporaryCodeUrl() {
        return baseUrl() + "/account/temporary-code";
    }

    public String panelUrl() {
        return baseUrl() + "/account/panel";
    }

    /** True while the access token is one this server issued and has not expired. */
    public boolean isAccessTokenValid(String token) {
        Long expiry = token == null ? null : accessTokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis();
    }

    @Override
    public void close() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
        }
    }

    // The device's HTTP proxy: CONNECT to the session host is tunnelled to the TLS server.
    private void acceptProxyConnections() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Thread tunnel = new Thread(() -> tunnel(client), "okonto-standin-tunnel");
                tunnel.setDaemon(true);
                tunnel.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            String[] first = head.toString().split("\r\n")[0].split(" ");
            OutputStream out = c.getOutputStream();
            if (first.length < 2 || !first[0].equals("CONNECT") || !first[1].toLowerCase().startsWith(SESSION_HOST + ":")) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket target = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread back = new Thread(() -> pipe(target, c), "okonto-standin-tunnel-back");
                back.setDaemon(true);
                back.start();
                pipe(c, target);
                back.join();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.equals("/oauth/authorize")) {
                authorize(exchange);
            } else if (method.equals("POST") && path.equals("/oauth/token")) {
                token(exchange);
            } else if (method.equals("POST") && path.equals("/")) {
                profile(exchange);
            } else if (method.equals("POST") && path.equals("/account/temporary-code")) {
                temporaryCode(exchange);
            } else if (method.equals("GET") && path.equals("/account/panel")) {
                panel(exchange);
            } else {
                StandInHttp.send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            StandInHttp.send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> q = StandInHttp.parseQuery(exchange.getRequestURI().getRawQuery());
        String redirect = q.get("redirect_uri");
        if (!clientId.equals(q.get("client_id")) || !redirectUri.equals(redirect)) {
            StandInHttp.send(exchange, 400, "text/html", "<html><body><p>Unknown client or redirect URI</p></body></html>");
            return;
        }
        String state = q.get("state");
        StringBuilder location = new StringBuilder(redirect).append(redirect.contains("?") ? '&' : '?');
        if (!"code".equals(q.get("response_type"))) {
            location.append("error=unsupported_response_type");
        } else {
            String code = newToken();
            String challenge = "S256".equals(q.get("code_challenge_method")) ? q.get("code_challenge") : null;
            codes.put(code, new Code(redirect, challenge));
            location.append("code=").append(encode(code));
        }
        if (state != null) location.append("&state=").append(encode(state));
        exchange.getResponseHeaders().set("Location", location.toString());
        StandInHttp.send(exchange, 302, "text/html", "<html><body><a href=\"" + location + "\">Continue</a></body></html>");
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInHttp.parseQuery(StandInHttp.readBody(exchange));
        if (!isClient(exchange.getRequestHeaders().getFirst("Authorization"), form)) {
            StandInHttp.sendJson(exchange, 401, "{\"error\":\"invalid_client\"}");
            return;
        }
        String grant = form.get("grant_type");
        if ("authorization_code".equals(grant)) {
            Code code = form.get("code") == null ? null : codes.remove(form.get("code"));
            if (code == null || !code.redirectUri.equals(form.get("redirect_uri"))
                    || (code.challenge != null && !code.challenge.equals(s256(form.get("code_verifier"))))) {
                StandInHttp.sendJson(exchange, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
        } else if ("refresh_token".equals(grant)) {
            // The refresh token stays valid (the app keeps the one it got at login)
            String refresh = form.get("refresh_token");
            if (refresh == null || !refreshTokens.containsKey(refresh)) {
                StandInHttp.sendJson(exchange, 400, "{\"error\":\"invalid_grant\"}");
                return;
            }
            String access = newToken();
            accessTokens.put(access, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000);
            StandInHttp.sendJson(exchange, 200, "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":"
                    + ACCESS_TOKEN_SECONDS + ",\"refresh_token\":\"" + refresh + "\"}");
            return;
        } else {
            StandInHttp.sendJson(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        String access = newToken();
        String refresh = newToken();
        accessTokens.put(access, System.currentTimeMillis() + ACCESS_TOKEN_SECONDS * 1000);
        refreshTokens.put(refresh, true);
        StandInHttp.sendJson(exchange, 200, "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":"
                + ACCESS_TOKEN_SECONDS + ",\"refresh_token\":\"" + refresh + "\"}");
    }

    private void profile(HttpExchange exchange) throws IOException {
        String body = StandInHttp.readBody(exchange);
        if (!isAccessTokenValid(bearer(exchange))) {
            StandInHttp.sendJson(exchange, 401, "{\"error\":{\"code\":401,\"message\":\"invalid session\"},\"jsonrpc\":\"2.0\"}");
            return;
        }
        Matcher id = Pattern.compile("\"id\"\\s*:\\s*(\\d+)").matcher(body);
        if (!body.contains("\"get_profile\"")) {
            StandInHttp.sendJson(exchange, 400, "{\"error\":{\"code\":-32601,\"message\":\"method not found\"},\"jsonrpc\":\"2.0\"}");
            return;
        }
        StandInHttp.sendJson(exchange, 200, "{\"result\":{\"type\":1,\"refresh\":0,\"profile\":{"
                + "\"identity\":\"" + email + "\",\"userUUID\":\"5b1f0c1e-0000-4000-8000-00000000" + onetUserId + "\","
                + "\"email\":\"" + email + "\",\"login\":\"" + login + "\",\"applicationId\":1,\"userId\":" + onetUserId + ","
                + "\"otherInformation\":0,\"status\":1,\"loginDate\":" + (System.currentTimeMillis() / 1000) + ","
                + "\"onetuser_id\":" + onetUserId + "}},\"id\":" + (id.find() ? id.group(1) : "0") + ",\"jsonrpc\":\"2.0\"}");
    }

    private void temporaryCode(HttpExchange exchange) throws IOException {
        Map<String, String> form = StandInHttp.parseQuery(StandInHttp.readBody(exchange));
        if (!isAccessTokenValid(bearer(exchange)) || !refreshTokens.containsKey(String.valueOf(form.get("refresh_token")))
                || !clientId.equals(form.get("client_id")) || !clientSecret.equals(form.get("client_secret"))) {
            StandInHttp.sendJson(exchange, 401, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String code = newToken();
        temporaryCodes.put(code, true);
        StandInHttp.sendJson(exchange, 200, "{\"temp_code\":\"" + code + "\"}");
    }

    private void panel(HttpExchange exchange) throws IOException {
        Map<String, String> query = StandInHttp.parseQuery(exchange.getRequestURI().getRawQuery());
        String code = query.get("code");
        if (code == null || !clientId.equals(query.get("client_id")) || temporaryCodes.remove(code) == null) {
            StandInHttp.send(exchange, 403, "text/html", "<html><body><p>The link has expired. Sign in again.</p></body></html>");
            return;
        }
        // Logging out here tells the app through the dashboard's OKONTO script interface
        StandInHttp.send(exchange, 200, "text/html", "<html><head><title>O!Konto</title></head><body><h1>Your account</h1><p>"
                + email + "</p><button onclick=\"OKONTO.postMessage(JSON.stringify({eventName:'user_logged_out',eventVersion:'1'}))\">"
                + "Log out</button></body></html>");
    }

    private boolean isClient(String authorization, Map<String, String> form) {
        if (authorization != null && authorization.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            return pair.length == 2 && clientId.equals(decode(pair[0])) && clientSecret.equals(decode(pair[1]));
        }
        return clientId.equals(form.get("client_id"));
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String s256(String verifier) {
        if (verifier == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
