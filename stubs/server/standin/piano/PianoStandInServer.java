// Stand-in for Piano's servers (REST API at PIANO_API_HOST, the Composer experience endpoint the
// stand-in io.piano.android.composer.Composer posts to, the offer templates it shows) and for the
// device-limit service (DEVICES_LIMIT_HOST). It runs on the loopback address, on an ephemeral port. By default
// nobody has access and no purchase is accepted: every experience shows the offer template, the
// access list is empty, external conversions are refused. Only test code may grant access. An
// experience request with a user token (signed and encrypted with PIANO_PRIVATE_KEY) is answered
// with the user the token names.
package standin.piano;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import standin.StandInHttp;

public final class PianoStandInServer implements AutoCloseable {

    /** A term the app can buy: its Piano id and name, the Play product and the resource it opens. */
    public static final class TermDef {
        final String termId;
        final String name;
        final String productId;
        final String resourceId;
        final String resourceName;

        public TermDef(String termId, String name, String productId, String resourceId, String resourceName) {
            this.termId = termId;
            this.name = name;
            this.productId = productId;
            this.resourceId = resourceId;
            this.resourceName = resourceName;
        }
    }

    private static final class Grant {
        final String email;
        final String resourceId;
        final long expireEpochSeconds;

        Grant(String email, String resourceId, long expireEpochSeconds) {
            this.email = email;
            this.resourceId = resourceId;
            this.expireEpochSeconds = expireEpochSeconds;
        }
    }

    private static final Pattern DEVICE_LIMIT_PATH = Pattern.compile("^/userProfile/limits/MobileApp_Android_([^/]+)$");

    private final HttpServer server;
    private final String privateKey;
    /** The terms Piano's dashboard holds for the app: the ones its offer templates sell. */
    private final List<TermDef> terms = List.of(new TermDef("TMPREMIUM", "Premium", "premium_monthly", "RPREMIUM", "Premium"));
    private final Map<String, List<String>> bundles = new ConcurrentHashMap<>();
    private final Map<String, List<Grant>> grants = new ConcurrentHashMap<>();
    private final Map<String, String> deviceLimitReached = new ConcurrentHashMap<>();
    private final List<Map<String, String>> conversionLogs = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> experienceRequests = new CopyOnWriteArrayList<>();

    private PianoStandInServer(HttpServer server, String privateKey) {
        this.server = server;
        this.privateKey = privateKey;
        server.createContext("/", this::handle);
    }

    /** Starts a server on the loopback address, on a free port; [privateKey] reads the user tokens. */
    public static PianoStandInServer start(String privateKey) throws IOException {
        HttpServer httpServer = StandInHttp.create();
        PianoStandInServer standIn = new PianoStandInServer(httpServer, privateKey);
        httpServer.start();
        return standIn;
    }

    /** The base URL for PIANO_API_HOST, the composer host and DEVICES_LIMIT_HOST, with a trailing slash. */
    public String baseUrl() {
        return StandInHttp.baseUrl(server) + "/";
    }

    /** Makes [bundleResourceId] a bundle of the given resources. */
    public void addBundle(String bundleResourceId, List<String> memberResourceIds) {
        bundles.put(bundleResourceId, new ArrayList<>(memberResourceIds));
    }

    /** Test code only: grants the Piano user [uid] (with that e-mail) access to [resourceId] until the given time. */
    public void grantAccess(String uid, String email, String resourceId, long expireEpochSeconds) {
        grants.computeIfAbsent(uid, key -> new CopyOnWriteArrayList<>()).add(new Grant(email, resourceId, expireEpochSeconds));
    }

    /** Test code only: the device reports the device limit as reached, with this management page. */
    public void setDeviceLimitReached(String androidId, String managementViewUrl) {
        deviceLimitReached.put(androidId, managementViewUrl);
    }

    /** The conversion logs the app sent, in order. */
    public List<Map<String, String>> conversionLogs() {
        return Collections.unmodifiableList(conversionLogs);
    }

    /** The experience requests the composer sent, in order. */
    public List<Map<String, Object>> experienceRequests() {
        return Collections.unmodifiableList(experienceRequests);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = StandInHttp.parseQuery(exchange.getRequestURI().getRawQuery());
            Matcher deviceLimit = DEVICE_LIMIT_PATH.matcher(path);
            if (path.equals("/api/v3/publisher/term/list")) {
                StandInHttp.sendJson(exchange, 200, termList(query));
            } else if (path.equals("/api/v3/publisher/user/access/list")) {
                StandInHttp.sendJson(exchange, 200, accessList(query.get("uid")));
            } else if (path.equals("/api/v3/publisher/resource/bundle/members")) {
                StandInHttp.sendJson(exchange, 200, bundleMembers(query.get("rid")));
            } else if (path.equals("/api/v3/conversion/external/create") && isPost(exchange)) {
                StandInHttp.sendJson(exchange, 200, externalConversion(StandInHttp.parseQuery(StandInHttp.readBody(exchange))));
            } else if (path.equals("/api/v3/publisher/conversion/log") && isPost(exchange)) {
                conversionLogs.add(StandInHttp.parseQuery(StandInHttp.readBody(exchange)));
                StandInHttp.sendJson(exchange, 200, "{\"code\":0}");
            } else if (path.equals("/api/v3/experience/execute") && isPost(exchange)) {
                StandInHttp.sendJson(exchange, 200, experience(Json.parseObject(StandInHttp.readBody(exchange))));
            } else if (path.startsWith("/templates/")) {
                StandInHttp.send(exchange, 200, "text/html", template(path.substring("/templates/".length()), query));
            } else if (deviceLimit.matches()) {
                String managementUrl = deviceLimitReached.get(deviceLimit.group(1));
                if (managementUrl == null) {
                    exchange.sendResponseHeaders(204, -1);
                } else {
                    StandInHttp.sendJson(exchange, 200, "{\"managementViewUrl\":" + Json.quote(managementUrl) + "}");
                }
            } else {
                StandInHttp.sendJson(exchange, 404, "{\"code\":404,\"message\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            StandInHttp.sendJson(exchange, 400, "{\"code\":400,\"message\":" + Json.quote(String.valueOf(e.getMessage())) + "}");
        } finally {
            exchange.close();
        }
    }

    private String termList(Map<String, String> query) {
        int offset = parseInt(query.get("offset"), 0);
        int limit = parseInt(query.get("limit"), 100);
        StringBuilder out = new StringBuilder("{\"code\":0,\"terms\":[");
        for (int i = offset; i < Math.min(terms.size(), offset + limit); i++) {
            if (i > offset) out.append(',');
            out.append(termJson(terms.get(i)));
        }
        return out.append("]}").toString();
    }

    private String termJson(TermDef term) {
        return "{\"name\":" + Json.quote(term.name) + ",\"term_id\":" + Json.quote(term.termId)
                + ",\"evt_google_play_product_id\":" + Json.quote(term.productId)
                + ",\"resource\":" + resourceJson(term.resourceId, term.resourceName) + "}";
    }

    private String resourceJson(String resourceId, String name) {
        String type = bundles.containsKey(resourceId) ? "bundle" : "standard";
        return "{\"rid\":" + Json.quote(resourceId) + ",\"aid\":\"stand-in\",\"name\":" + Json.quote(name)
                + ",\"type\":" + Json.quote(type) + "}";
    }

    private String accessList(String uid) {
        long now = System.currentTimeMillis() / 1000;
        StringBuilder out = new StringBuilder("{\"code\":0,\"accesses\":[");
        boolean first = true;
        for (Grant grant : grants.getOrDefault(uid == null ? "" : uid, Collections.emptyList())) {
            if (grant.expireEpochSeconds <= now) continue;
            if (!first) out.append(',');
            first = false;
            out.append("{\"access_id\":").append(Json.quote(uid + ":" + grant.resourceId))
                    .append(",\"granted\":true,\"user\":{\"uid\":").append(Json.quote(uid))
                    .append(",\"email\":").append(Json.quote(grant.email)).append('}')
                    .append(",\"resource\":").append(resourceJson(grant.resourceId, grant.resourceId))
                    .append(",\"expire_date\":").append(grant.expireEpochSeconds).append('}');
        }
        return out.append("]}").toString();
    }

    private String bundleMembers(String bundleResourceId) {
        List<String> members = bundles.get(bundleResourceId);
        if (members == null) {
            return "{\"code\":404,\"message\":\"no such bundle\",\"resources\":null}";
        }
        StringBuilder out = new StringBuilder("{\"code\":0,\"message\":null,\"resources\":[");
        for (int i = 0; i < members.size(); i++) {
            if (i > 0) out.append(',');
            out.append(resourceJson(members.get(i), members.get(i)));
        }
        return out.append("]}").toString();
    }

    /** No purchase can be verified here, so every external conversion is refused. */
    private String externalConversion(Map<String, String> form) {
        String termId = form.get("term_id");
        boolean knownTerm = terms.stream().anyMatch(term -> term.termId.equals(termId));
        String message = knownTerm ? "External purchase could not be verified" : "Unknown term";
        return "{\"code\":2004,\"message\":" + Json.quote(message) + "}";
    }

    /**
     * Runs one experience: a user with access to the content gets only the end of the experience,
     * anyone else the offer template first. A valid user token makes the answer's user the one it names.
     */
    @SuppressWarnings("unchecked")
    private String experience(Map<String, Object> request) {
        experienceRequests.add(request);
        Map<String, Object> tokenUser = tokenUser(request.get("userToken"));
        String uid = tokenUser == null ? null : String.valueOf(tokenUser.get("uid"));
        String section = request.get("contentSection") instanceof String ? (String) request.get("contentSection") : "landingPage";
        Map<String, Object> variables = request.get("customVariables") instanceof Map
                ? (Map<String, Object>) request.get("customVariables") : Collections.emptyMap();
        boolean hasAccess = uid != null && hasAnyAccess(uid);
        String experienceId = "EX-stand-in";
        StringBuilder events = new StringBuilder();
        if (!hasAccess) {
            String templateUrl = baseUrl() + "templates/" + urlEncode(section) + "?experienceId=" + experienceId
                    + "&isLogged=" + urlEncode(String.valueOf(firstValue(variables.get("isUserLoggedIn"))));
            events.append("{\"type\":\"showTemplate\",\"moduleId\":\"offer\",\"moduleName\":\"Offer\",")
                    .append("\"templateId\":\"OT-").append(section).append("\",\"templateVariantId\":null,")
                    .append("\"displayMode\":\"modal\",\"url\":").append(Json.quote(templateUrl)).append("},");
        }
        events.append("{\"type\":\"experienceExecute\",\"moduleId\":\"end\",\"moduleName\":\"End\"}");
        String user = uid == null ? "null" : "{\"uid\":" + Json.quote(uid) + ",\"firstName\":null,\"lastName\":null,\"email\":"
                + Json.quote((String) tokenUser.get("email")) + "}";
        return "{\"experienceId\":" + Json.quote(experienceId) + ",\"executionId\":" + Json.quote("EXE-" + experienceRequests.size())
                + ",\"trackingId\":null,\"splitTests\":[],\"user\":" + user + ",\"region\":null,\"countryCode\":\"PL\","
                + "\"events\":[" + events + "]}";
    }

    /**
     * The user of a token "data~~~signature": data is the JSON {uid, email, timestamp}, padded to the
     * AES block, encrypted (AES/ECB) with the private key cut or filled with 'X' to 32 characters; the
     * signature is its HMAC-SHA256 with the private key; both base64url without padding. Null if invalid.
     */
    private Map<String, Object> tokenUser(Object token) {
        if (!(token instanceof String) || privateKey == null) return null;
        String[] parts = ((String) token).split("~~~", 2);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(privateKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] signature = mac.doFinal(parts[0].getBytes(StandardCharsets.UTF_8));
            if (parts.length < 2 || !Base64.getUrlEncoder().withoutPadding().encodeToString(signature).equals(parts[1])) return null;
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            String key = (privateKey + "X".repeat(32)).substring(0, 32);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] data = cipher.doFinal(Base64.getUrlDecoder().decode(parts[0]));
            return Json.parseObject(new String(data, 0, data.length - data[data.length - 1], StandardCharsets.UTF_8));
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    private boolean hasAnyAccess(String uid) {
        long now = System.currentTimeMillis() / 1000;
        for (Grant grant : grants.getOrDefault(uid, Collections.emptyList())) {
            if (grant.expireEpochSeconds > now) return true;
        }
        return false;
    }

    /** The offer page: one buy link per term, plus login, register and close. */
    private String template(String name, Map<String, String> query) {
        StringBuilder out = new StringBuilder("<!doctype html><html><body><h1>")
                .append(escapeHtml(name)).append("</h1><ul>");
        for (TermDef term : terms) {
            out.append("<li><a href=\"piano-ras://buy?termId=").append(urlEncode(term.termId))
                    .append("&amp;productId=").append(urlEncode(term.productId))
                    .append("&amp;termName=").append(urlEncode(term.name))
                    .append("&amp;trackingId=").append(urlEncode(query.getOrDefault("experienceId", "")))
                    .append("\">").append(escapeHtml(term.name)).append("</a></li>");
        }
        return out.append("</ul><a href=\"piano-ras://login\">Login</a> <a href=\"piano-ras://register\">Register</a>")
                .append(" <a href=\"piano-ras://close\">Close</a></body></html>").toString();
    }

    private static Object firstValue(Object value) {
        if (value instanceof List && !((List<?>) value).isEmpty()) return ((List<?>) value).get(0);
        return value;
    }

    private static boolean isPost(HttpExchange exchange) {
        return "POST".equalsIgnoreCase(exchange.getRequestMethod());
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String urlEncode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    private static String escapeHtml(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The little JSON this server reads and writes. */
    static final class Json {
        private final String text;
        private int pos;

        private Json(String text) {
            this.text = text;
        }

        static String quote(String value) {
            if (value == null) return "null";
            StringBuilder out = new StringBuilder("\"");
            for (char c : value.toCharArray()) {
                switch (c) {
                    case '"': out.append("\\\""); break;
                    case '\\': out.append("\\\\"); break;
                    case '\n': out.append("\\n"); break;
                    case '\r': out.append("\\r"); break;
                    case '\t': out.append("\\t"); break;
                    default:
                        if (c < 0x20) out.append(String.format("\\u%04x", (int) c)); else out.append(c);
                }
            }
            return out.append('"').toString();
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> parseObject(String text) {
            Object value = new Json(text).value();
            if (!(value instanceof Map)) throw new IllegalArgumentException("JSON object expected");
            return (Map<String, Object>) value;
        }

        private Object value() {
            skipSpace();
            if (pos >= text.length()) throw new IllegalArgumentException("unexpected end of JSON");
            char c = text.charAt(pos);
            if (c == '{') return object();
            if (c == '[') return array();
            if (c == '"') return string();
            if (text.startsWith("true", pos)) { pos += 4; return Boolean.TRUE; }
            if (text.startsWith("false", pos)) { pos += 5; return Boolean.FALSE; }
            if (text.startsWith("null", pos)) { pos += 4; return null; }
            int start = pos;
            while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) pos++;
            if (start == pos) throw new IllegalArgumentException("bad JSON at " + pos);
            return Double.parseDouble(text.substring(start, pos));
        }

        private Map<String, Object> object() {
            Map<String, Object> map = new LinkedHashMap<>();
            pos++;
            skipSpace();
            if (text.charAt(pos) == '}') { pos++; return map; }
            while (true) {
                skipSpace();
                String key = string();
                skipSpace();
                expect(':');
                map.put(key, value());
                skipSpace();
                if (text.charAt(pos) == ',') { pos++; continue; }
                expect('}');
                return map;
            }
        }

        private List<Object> array() {
            List<Object> list = new ArrayList<>();
            pos++;
            skipSpace();
            if (text.charAt(pos) == ']') { pos++; return list; }
            while (true) {
                list.add(value());
                skipSpace();
                if (text.charAt(pos) == ',') { pos++; continue; }
                expect(']');
                return list;
            }
        }

        private String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (text.charAt(pos) != '"') {
                char c = text.charAt(pos++);
                if (c == '\\') {
                    char e = text.charAt(pos++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 'r': out.append('\r'); break;
                        case 't': out.append('\t'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            pos++;
            return out.toString();
        }

        private void expect(char c) {
            if (pos >= text.length() || text.charAt(pos) != c) throw new IllegalArgumentException("'" + c + "' expected at " + pos);
            pos++;
        }

        private void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }
    }
}
