// Stand-in for the app's content API server (API_BASE_URL: the REST API under api/... that the
// Retrofit interfaces in core/data/remote call) and for the media files its episodes point at.
// A plain JDK HttpServer on the loopback address and an ephemeral port; it answers from
// content-api-data.json beside this source tree, keeps favourites, queues and play states per user
// token in memory, and serves short generated WAV files and small PNG images.
package pl.privozo.onetaudio.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Usage: {@code int port = new ContentApiServer().start(); ... stop();} and point
 * API_BASE_URL at {@link #baseUrl()}. {@code main} starts one and prints its base URL.
 */
public final class ContentApiServer {

    /** The data file, looked up from the working directory (or a parent) unless given. */
    public static final String DATA_FILE = "stubs/server/content-api-data.json";

    private static final int WAV_SAMPLE_RATE = 8000;
    private static final int WAV_SECONDS = 3;

    private final Path dataFile;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Object lock = new Object();

    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    private JsonObject data;
    private int perPage;
    private final Map<Long, JsonObject> episodes = new LinkedHashMap<>();
    private final Map<Long, JsonObject> podcasts = new LinkedHashMap<>();
    private final Map<Long, JsonObject> brands = new LinkedHashMap<>();
    private final Map<Long, JsonObject> authors = new LinkedHashMap<>();
    private final Map<Long, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Long, JsonObject> collections = new LinkedHashMap<>();

    /** Per user token (the account e-mail): stored lists and play states. */
    private final Map<String, List<JsonObject>> favourites = new HashMap<>();
    private final Map<String, List<Long>> myEpisodes = new HashMap<>();
    private final Map<String, List<Long>> playerQueues = new HashMap<>();
    private final Map<String, Date> queueUpdatedAt = new HashMap<>();
    private final Map<String, Map<Long, JsonObject>> playStates = new HashMap<>();

    public ContentApiServer() {
        this(findDataFile());
    }

    public ContentApiServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    public static void main(String[] args) throws IOException {
        ContentApiServer server = args.length > 0 ? new ContentApiServer(Paths.get(args[0])) : new ContentApiServer();
        server.start();
        System.out.println(server.baseUrl());
    }

    /** Starts the server and gives its port. */
    public synchronized int start() throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        int port = server.getAddress().getPort();
        baseUrl = "http://" + loopback.getHostAddress() + ":" + port;
        loadData();
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return port;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    /** For example http://127.0.0.1:40123, without a trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- data

    private static Path findDataFile() {
        String property = System.getProperty("contentApi.dataFile");
        if (property != null) {
            return Paths.get(property);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve(DATA_FILE);
            if (Files.isRegularFile(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        return Paths.get(DATA_FILE);
    }

    private void loadData() throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8).replace("{base}", baseUrl);
        data = JsonParser.parseString(text).getAsJsonObject();
        perPage = data.has("per_page") ? data.get("per_page").getAsInt() : 10;
        index(data, "episodes", episodes);
        index(data, "podcasts", podcasts);
        index(data, "brands", brands);
        index(data, "authors", authors);
        index(data, "categories", categories);
        index(data, "collections", collections);
    }

    private static void index(JsonObject data, String key, Map<Long, JsonObject> into) {
        into.clear();
        if (!data.has(key)) {
            return;
        }
        for (JsonElement element : data.getAsJsonArray(key)) {
            JsonObject object = element.getAsJsonObject();
            into.put(object.get("id").getAsLong(), object);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final class Request {
        final String method;
        final List<String> path;
        final Map<String, List<String>> query;
        final JsonObject body;

        Request(String method, List<String> path, Map<String, List<String>> query, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String requireParam(String name) {
            String value = param(name);
            if (value == null || value.isEmpty()) {
                throw new HttpError(422, "The " + name + " field is required.");
            }
            return value;
        }

        long longParam(String name) {
            try {
                return Long.parseLong(requireParam(name));
            } catch (NumberFormatException e) {
                throw new HttpError(422, "The " + name + " must be a number.");
            }
        }

        int page() {
            return page(1);
        }

        /** The page asked for, counted from first: the app's episode lists count from 0, its other lists from 1. */
        int page(int first) {
            String value = param("page");
            try {
                return value == null ? first : Math.max(first, Integer.parseInt(value));
            } catch (NumberFormatException e) {
                return first;
            }
        }

        boolean is(String method, String... segments) {
            if (!this.method.equals(method) || path.size() != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                if (!segments[i].equals("*") && !segments[i].equals(path.get(i))) {
                    return false;
                }
            }
            return true;
        }

        long id(int index) {
            try {
                return Long.parseLong(path.get(index));
            } catch (NumberFormatException e) {
                throw new HttpError(404, "Not found");
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            List<String> path = new ArrayList<>();
            for (String segment : uri.getPath().split("/")) {
                if (!segment.isEmpty()) {
                    path.add(URLDecoder.decode(segment, "UTF-8"));
                }
            }
            if (!path.isEmpty() && path.get(0).equals("media")) {
                serveMedia(exchange, path);
                return;
            }
            Request request = new Request(exchange.getRequestMethod(), path, parseQuery(uri.getRawQuery()), readBody(exchange));
            JsonElement response = route(request);
            sendJson(exchange, 200, response);
        } catch (HttpError error) {
            sendError(exchange, error.status, error.getMessage());
        } catch (RuntimeException error) {
            sendError(exchange, 500, String.valueOf(error));
        } finally {
            exchange.close();
        }
    }

    private JsonObject readBody(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            return null;
        }
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (text.isBlank()) {
                return new JsonObject();
            }
            JsonElement element = JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                throw new HttpError(400, "The body must be a JSON object.");
            }
            return element.getAsJsonObject();
        } catch (com.google.gson.JsonParseException e) {
            throw new HttpError(400, "Malformed JSON body.");
        }
    }

    private static Map<String, List<String>> parseQuery(String rawQuery) throws IOException {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8");
            String value = equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
            query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return query;
    }

    private void sendJson(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendError(HttpExchange exchange, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        sendJson(exchange, status, error);
    }

    // ---------------------------------------------------------------- routes

    private JsonElement route(Request r) {
        if (r.path.isEmpty() || !r.path.get(0).equals("api")) {
            throw new HttpError(404, "Not found");
        }
        if (r.is("GET", "api", "sections")) {
            return wrap(sections(r.param("tab")));
        }
        if (r.is("GET", "api", "content")) {
            return data.has("content") ? data.getAsJsonObject("content") : new JsonObject();
        }
        if (r.is("GET", "api", "categories")) {
            return wrap(toArray(new ArrayList<>(categories.values())));
        }
        if (r.is("GET", "api", "search")) {
            return search(r.param("query"));
        }
        if (r.is("GET", "api", "libsyn")) {
            return wrap(libsyn(r.requireParam("url")));
        }
        // podcasts
        if (r.is("GET", "api", "podcasts")) {
            return podcastsPage(r);
        }
        if (r.is("GET", "api", "recommended", "podcasts")) {
            return page(filter(podcasts, p -> bool(p, "recommended")), r.page(), this::podcastDto);
        }
        if (r.is("GET", "api", "audioclub", "podcasts")) {
            return page(filter(podcasts, p -> bool(p, "audioclub")), r.page(), this::podcastDto);
        }
        if (r.is("GET", "api", "podcasts", "*")) {
            return wrap(podcastDetails(require(podcasts, r.id(2), "podcast")));
        }
        if (r.is("GET", "api", "podcasts", "*", "episodes")) {
            return podcastEpisodes(r);
        }
        if (r.is("GET", "api", "podcasts", "*", "episodes", "*", "next") || r.is("GET", "api", "podcasts", "*", "episodes", "*", "prev")) {
            long podcastId = r.id(2);
            return neighbour(sortedByDate(filter(episodes, e -> podcastId == longOr(e, "podcast_id", -1)), false), r.id(4), r.path.get(5));
        }
        // brands
        if (r.is("GET", "api", "brands", "*")) {
            return wrap(brandDetails(require(brands, r.id(2), "brand")));
        }
        if (r.is("GET", "api", "brands", "*", "articles")) {
            long brandId = r.id(2);
            require(brands, brandId, "brand");
            boolean ascending = "asc".equalsIgnoreCase(r.param("order_dir"));
            return page(sortedByDate(filter(episodes, e -> brandId == longOr(e, "brand_id", -1)), ascending), r.page(), this::episodeDto);
        }
        if (r.is("GET", "api", "brands", "*", "articles", "*", "next") || r.is("GET", "api", "brands", "*", "articles", "*", "prev")) {
            long brandId = r.id(2);
            return neighbour(sortedByDate(filter(episodes, e -> brandId == longOr(e, "brand_id", -1)), false), r.id(4), r.path.get(5));
        }
        // episodes and articles
        if (r.is("GET", "api", "newest")) {
            return page(sortedByDate(filter(episodes, e -> "episode".equals(str(e, "type"))), false), r.page(0), 0, this::episodeDto);
        }
        if (r.is("GET", "api", "episodes")) {
            if (r.query.containsKey("ids[]")) {
                List<JsonObject> found = new ArrayList<>();
                for (String id : r.query.get("ids[]")) {
                    try {
                        JsonObject episode = episodes.get(Long.parseLong(id));
                        if (episode != null) {
                            found.add(episode);
                        }
                    } catch (NumberFormatException ignored) {
                        // an id that is not a number matches nothing
                    }
                }
                return wrap(mapArray(found, this::episodeDto));
            }
            if (r.param("category") != null) {
                long categoryId = r.longParam("category");
                return page(sortedByDate(filter(episodes, e -> categoryId == categoryOf(e)), false), r.page(0), 0, this::episodeDto);
            }
            return page(collectionEpisodes(r.longParam("collection"), "episode"), r.page(0), 0, this::episodeDto);
        }
        if (r.is("GET", "api", "articles")) {
            return page(collectionEpisodes(r.longParam("collection"), "article"), r.page(0), 0, this::episodeDto);
        }
        if (r.is("GET", "api", "articles_and_episodes")) {
            return page(collectionEpisodes(r.longParam("collection"), null), r.page(0), 0, this::episodeDto);
        }
        if (r.is("GET", "api", "episodes", "*")) {
            return wrap(episodeDetails(requireEpisode(r.id(2), "episode")));
        }
        if (r.is("GET", "api", "articles", "*")) {
            return wrap(episodeDetails(requireEpisode(r.id(2), "article")));
        }
        if (r.is("GET", "api", "collections", "*", "episodes", "*", "next") || r.is("GET", "api", "collections", "*", "episodes", "*", "prev")) {
            return neighbour(collectionEpisodes(r.id(2), null), r.id(4), r.path.get(5));
        }
        if (r.is("GET", "api", "categories", "*", "episodes", "*", "next") || r.is("GET", "api", "categories", "*", "episodes", "*", "prev")) {
            long categoryId = r.id(2);
            return neighbour(sortedByDate(filter(episodes, e -> categoryId == categoryOf(e)), false), r.id(4), r.path.get(5));
        }
        // authors
        if (r.is("GET", "api", "authors")) {
            JsonObject collection = require(collections, r.longParam("collection"), "collection");
            return page(lookup(collection, "author_ids", authors), r.page(), a -> a);
        }
        if (r.is("GET", "api", "authors", "all")) {
            return page(new ArrayList<>(authors.values()), r.page(), a -> a);
        }
        // per-user storage
        if (r.is("GET", "api", "favourites")) {
            return wrap(favouritesOf(r.requireParam("token")));
        }
        if (r.is("POST", "api", "favourites")) {
            return wrap(setFavourites(r.body));
        }
        if (r.is("GET", "api", "queue")) {
            return queueReply(myEpisodes, r.requireParam("token"));
        }
        if (r.is("POST", "api", "queue")) {
            return setQueue(myEpisodes, r.body);
        }
        if (r.is("GET", "api", "playerQueue")) {
            return queueReply(playerQueues, r.requireParam("token"));
        }
        if (r.is("POST", "api", "playerQueue")) {
            return setQueue(playerQueues, r.body);
        }
        if (r.is("GET", "api", "queue", "next", "*")) {
            List<JsonObject> queue;
            synchronized (lock) {
                queue = lookupIds(myEpisodes.getOrDefault(r.requireParam("token"), List.of()), episodes);
            }
            return neighbour(queue, r.id(3), "next");
        }
        if (r.is("GET", "api", "playstates")) {
            return wrap(playStatesOf(r.requireParam("token")));
        }
        if (r.is("POST", "api", "playstates", "batch")) {
            return wrap(savePlayStates(r.requireParam("token"), r.body));
        }
        throw new HttpError(404, "Not found");
    }

    // ---------------------------------------------------------------- content

    private JsonObject wrap(JsonElement payload) {
        JsonObject reply = new JsonObject();
        reply.add("data", payload);
        return reply;
    }

    private JsonObject page(List<JsonObject> items, int page, java.util.function.Function<JsonObject, JsonElement> mapper) {
        return page(items, page, 1, mapper);
    }

    /** One page of items, with pages counted from first (0 or 1) in the page asked for and in meta. */
    private JsonObject page(List<JsonObject> items, int page, int first, java.util.function.Function<JsonObject, JsonElement> mapper) {
        int total = items.size();
        int lastPage = Math.max(1, (total + perPage - 1) / perPage) - 1 + first;
        int from = Math.min(total, (page - first) * perPage);
        int to = Math.min(total, from + perPage);
        JsonObject reply = wrap(mapArray(items.subList(from, to), mapper));
        JsonObject meta = new JsonObject();
        meta.addProperty("current_page", page);
        meta.addProperty("last_page", lastPage);
        meta.addProperty("total", total);
        meta.addProperty("per_page", perPage);
        reply.add("meta", meta);
        return reply;
    }

    private JsonObject podcastsPage(Request r) {
        List<JsonObject> found;
        if (r.param("category") != null) {
            long categoryId = r.longParam("category");
            found = filter(podcasts, p -> categoryId == longOr(p, "category_id", -1));
        } else if (r.param("author") != null) {
            long authorId = r.longParam("author");
            found = filter(podcasts, p -> ids(p, "author_ids").contains(authorId));
        } else {
            found = lookup(require(collections, r.longParam("collection"), "collection"), "podcast_ids", podcasts);
        }
        return page(found, r.page(), this::podcastDto);
    }

    private JsonObject podcastEpisodes(Request r) {
        JsonObject podcast = require(podcasts, r.id(2), "podcast");
        long podcastId = podcast.get("id").getAsLong();
        String season = r.param("season");
        Integer seasonNumber = null;
        if (season != null && !season.isEmpty()) {
            try {
                seasonNumber = Integer.parseInt(season);
            } catch (NumberFormatException e) {
                throw new HttpError(422, "The season must be a number.");
            }
        }
        // A season below 1 (the app sends -1 for a podcast without seasons) lists every episode.
        Integer wanted = seasonNumber != null && seasonNumber > 0 ? seasonNumber : null;
        boolean ascending = "asc".equalsIgnoreCase(r.param("order_dir"));
        List<JsonObject> found = sortedByDate(filter(episodes, e ->
                podcastId == longOr(e, "podcast_id", -1) && (wanted == null || wanted == longOr(e, "season", -1))), ascending);
        return page(found, r.page(), this::episodeDto);
    }

    private JsonArray sections(String tab) {
        if (tab != null && !tab.equals("home")) {
            return new JsonArray();
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("sections")) {
            list.add(element.getAsJsonObject());
        }
        list.sort(Comparator.comparingInt(s -> s.get("sort_order").getAsInt()));
        JsonArray result = new JsonArray();
        for (JsonObject section : list) {
            result.add(section(section));
        }
        return result;
    }

    /** A section in the shape its content_type's DTO reads. */
    private JsonObject section(JsonObject source) {
        JsonObject section = new JsonObject();
        for (String key : new String[] {"id", "name", "sort_order", "layout_type", "content_type", "show_more"}) {
            section.add(key, source.has(key) ? source.get(key) : JsonNull.INSTANCE);
        }
        String type = str(source, "content_type");
        JsonObject collection = source.has("collection_id") ? collections.get(source.get("collection_id").getAsLong()) : null;
        JsonObject category = source.has("category_id") ? categories.get(source.get("category_id").getAsLong()) : null;
        JsonObject brand = source.has("brand_id") ? brands.get(source.get("brand_id").getAsLong()) : null;
        section.add("collection", collection == null ? JsonNull.INSTANCE : collectionDto(collection));
        if (category != null) {
            section.add("category", category);
        }
        if (brand != null) {
            section.add("brand", brandDto(brand));
        }
        JsonArray content;
        if (source.has("episode_ids") && "slider".equals(type)) {
            content = mapArray(lookup(source, "episode_ids", episodes), this::bannerDto);
        } else if (source.has("episode_ids")) {
            content = mapArray(lookup(source, "episode_ids", episodes), this::episodeDto);
        } else if (source.has("podcast_ids")) {
            content = mapArray(lookup(source, "podcast_ids", podcasts), this::podcastDto);
        } else if (source.has("author_ids")) {
            content = toArray(lookup(source, "author_ids", authors));
        } else {
            content = sectionContent(type, collection, category, brand);
        }
        section.add("content", content);
        return section;
    }

    private JsonArray sectionContent(String type, JsonObject collection, JsonObject category, JsonObject brand) {
        switch (type == null ? "" : type) {
            case "category_podcasts": {
                long categoryId = category == null ? -1 : category.get("id").getAsLong();
                return mapArray(filter(podcasts, p -> categoryId == longOr(p, "category_id", -1)), this::podcastDto);
            }
            case "category_episodes": {
                long categoryId = category == null ? -1 : category.get("id").getAsLong();
                return mapArray(sortedByDate(filter(episodes, e -> categoryId == categoryOf(e)), false), this::episodeDto);
            }
            case "collection_podcasts":
            case "collection_brands": {
                List<JsonElement> formats = new ArrayList<>();
                if (collection != null) {
                    lookup(collection, "podcast_ids", podcasts).forEach(p -> formats.add(podcastDto(p)));
                    lookup(collection, "brand_ids", brands).forEach(b -> formats.add(brandDto(b)));
                }
                JsonArray array = new JsonArray();
                formats.forEach(array::add);
                return array;
            }
            case "collection_episodes":
            case "top10":
                return mapArray(collection == null ? List.of() : collectionEpisodes(collection.get("id").getAsLong(), null), this::episodeDto);
            case "collection_articles":
                return mapArray(collection == null ? List.of() : collectionEpisodes(collection.get("id").getAsLong(), "article"), this::episodeDto);
            case "collection_articles_and_episodes":
                return mapArray(collection == null ? List.of() : collectionEpisodes(collection.get("id").getAsLong(), null), this::episodeDto);
            case "newest_episodes": {
                List<JsonObject> newest = sortedByDate(filter(episodes, e -> "episode".equals(str(e, "type"))), false);
                return mapArray(newest.subList(0, Math.min(perPage, newest.size())), this::episodeDto);
            }
            case "collection_authors":
                return toArray(collection == null ? List.of() : lookup(collection, "author_ids", authors));
            case "recommended_authors":
                return toArray(new ArrayList<>(authors.values()));
            case "recommended_podcasts":
                return mapArray(filter(podcasts, p -> bool(p, "recommended")), this::podcastDto);
            case "audioclub":
                return mapArray(filter(podcasts, p -> bool(p, "audioclub")), this::podcastDto);
            case "brand": {
                long brandId = brand == null ? -1 : brand.get("id").getAsLong();
                return mapArray(sortedByDate(filter(episodes, e -> brandId == longOr(e, "brand_id", -1)), false), this::episodeDto);
            }
            default:
                return new JsonArray();
        }
    }

    /** The collection's episodes in its own order, only of the given type when type is set. */
    private List<JsonObject> collectionEpisodes(long collectionId, String type) {
        JsonObject collection = require(collections, collectionId, "collection");
        return lookup(collection, "episode_ids", episodes).stream()
                .filter(e -> type == null || type.equals(str(e, "type")))
                .collect(Collectors.toList());
    }

    /** Case-insensitive substring search over names (and short descriptions of episodes). */
    private JsonObject search(String query) {
        String needle = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        Predicate<JsonObject> byName = o -> !needle.isEmpty() && str(o, "name") != null
                && str(o, "name").toLowerCase(Locale.ROOT).contains(needle);
        Predicate<JsonObject> byNameOrDescription = byName.or(o -> !needle.isEmpty() && str(o, "short_description") != null
                && str(o, "short_description").toLowerCase(Locale.ROOT).contains(needle));
        JsonObject result = new JsonObject();
        result.add("brands", mapArray(filter(brands, byName), this::brandDto));
        result.add("podcasts", mapArray(filter(podcasts, byName), this::podcastDto));
        result.add("episodes", mapArray(sortedByDate(filter(episodes, byNameOrDescription), false), this::episodeDto));
        result.add("authors", toArray(filter(authors, byName)));
        return result;
    }

    private JsonObject libsyn(String url) {
        String wanted = stripQuery(url);
        for (JsonObject episode : episodes.values()) {
            String libsynUrl = str(episode, "libsyn_url");
            if (libsynUrl != null && stripQuery(libsynUrl).equalsIgnoreCase(wanted)) {
                return episodeDto(episode);
            }
        }
        throw new HttpError(404, "No episode for this url.");
    }

    private static String stripQuery(String url) {
        int index = url.indexOf('?');
        String bare = index < 0 ? url : url.substring(0, index);
        return bare.endsWith("/") ? bare.substring(0, bare.length() - 1) : bare;
    }

    /** The episode after (next) or before (prev) episodeId in the list. */
    private JsonObject neighbour(List<JsonObject> list, long episodeId, String direction) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("id").getAsLong() == episodeId) {
                int other = "next".equals(direction) ? i + 1 : i - 1;
                if (other < 0 || other >= list.size()) {
                    throw new HttpError(404, "There is no " + direction + " episode.");
                }
                return wrap(episodeDetails(list.get(other)));
            }
        }
        throw new HttpError(404, "Episode not found.");
    }

    // ---------------------------------------------------------------- per-user storage

    private JsonArray favouritesOf(String token) {
        List<JsonObject> stored;
        Map<Long, JsonObject> states;
        synchronized (lock) {
            stored = new ArrayList<>(favourites.getOrDefault(token, List.of()));
            states = new HashMap<>(playStates.getOrDefault(token, Map.of()));
        }
        JsonArray result = new JsonArray();
        for (JsonObject favourite : stored) {
            long id = favourite.get("id").getAsLong();
            String type = str(favourite, "type");
            JsonObject format;
            Predicate<JsonObject> ofFormat;
            if ("brand".equals(type) && brands.containsKey(id)) {
                format = brandDto(brands.get(id));
                ofFormat = e -> id == longOr(e, "brand_id", -1);
            } else if ("podcast".equals(type) && podcasts.containsKey(id)) {
                format = podcastDto(podcasts.get(id));
                ofFormat = e -> id == longOr(e, "podcast_id", -1);
            } else {
                continue;
            }
            // Episodes of the format that this user has not played to the end.
            long notPlayed = filter(episodes, ofFormat).stream()
                    .filter(e -> {
                        JsonObject state = states.get(e.get("id").getAsLong());
                        return state == null || !state.get("fully_played").getAsBoolean();
                    })
                    .count();
            format.addProperty("not_played_count", notPlayed);
            result.add(format);
        }
        return result;
    }

    private JsonArray setFavourites(JsonObject body) {
        String token = bodyToken(body);
        List<JsonObject> list = new ArrayList<>();
        JsonElement items = body.get("favourites");
        if (items == null || !items.isJsonArray()) {
            throw new HttpError(422, "The favourites field is required.");
        }
        for (JsonElement element : items.getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            if (!item.has("id") || !item.has("type")) {
                throw new HttpError(422, "Every favourite needs an id and a type.");
            }
            boolean duplicate = list.stream().anyMatch(o -> o.get("id").getAsLong() == item.get("id").getAsLong()
                    && str(o, "type").equals(str(item, "type")));
            if (!duplicate) {
                list.add(item);
            }
        }
        synchronized (lock) {
            favourites.put(token, list);
        }
        return favouritesOf(token);
    }

    private JsonObject queueReply(Map<String, List<Long>> store, String token) {
        List<Long> ids;
        Date updatedAt;
        synchronized (lock) {
            ids = new ArrayList<>(store.getOrDefault(token, List.of()));
            updatedAt = queueUpdatedAt.get(token);
        }
        JsonObject reply = wrap(mapArray(lookupIds(ids, episodes), this::episodeDto));
        reply.add("queue_updated_at", updatedAt == null ? JsonNull.INSTANCE : gson.toJsonTree(isoDate(updatedAt)));
        return reply;
    }

    private JsonObject setQueue(Map<String, List<Long>> store, JsonObject body) {
        String token = bodyToken(body);
        JsonElement queue = body.get("queue");
        if (queue == null || !queue.isJsonArray()) {
            throw new HttpError(422, "The queue field is required.");
        }
        List<Long> ids = new ArrayList<>();
        for (JsonElement element : queue.getAsJsonArray()) {
            long id = element.getAsJsonObject().get("id").getAsLong();
            if (!episodes.containsKey(id)) {
                throw new HttpError(422, "Unknown episode " + id + ".");
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        synchronized (lock) {
            store.put(token, ids);
            if (store == playerQueues) {
                queueUpdatedAt.put(token, new Date());
            }
        }
        return queueReply(store, token);
    }

    private JsonArray playStatesOf(String token) {
        List<JsonObject> states;
        synchronized (lock) {
            states = new ArrayList<>(playStates.getOrDefault(token, Map.of()).values());
        }
        return toArray(states);
    }

    /** Keeps, per episode, the state with the later last_playback_at (on a tie, the one received last); gives the stored states sent. */
    private JsonArray savePlayStates(String token, JsonObject body) {
        JsonElement list = body.get("playstates");
        if (list == null || !list.isJsonArray()) {
            throw new HttpError(422, "The playstates field is required.");
        }
        JsonArray result = new JsonArray();
        synchronized (lock) {
            Map<Long, JsonObject> states = playStates.computeIfAbsent(token, t -> new LinkedHashMap<>());
            for (JsonElement element : list.getAsJsonArray()) {
                JsonObject sent = element.getAsJsonObject();
                if (!sent.has("id") || !sent.has("last_playback_at")) {
                    throw new HttpError(422, "Every play state needs an id and last_playback_at.");
                }
                instant(str(sent, "last_playback_at"));
                long episodeId = sent.get("id").getAsLong();
                JsonObject state = new JsonObject();
                state.addProperty("episode_id", episodeId);
                state.addProperty("timestamp", sent.has("timestamp") ? sent.get("timestamp").getAsLong() : 0L);
                state.addProperty("fully_played", sent.has("fully_played") && sent.get("fully_played").getAsBoolean());
                state.addProperty("last_playback_at", str(sent, "last_playback_at"));
                JsonObject stored = states.get(episodeId);
                if (stored == null || instant(str(stored, "last_playback_at")) <= instant(str(state, "last_playback_at"))) {
                    states.put(episodeId, state);
                    stored = state;
                }
                result.add(stored);
            }
        }
        return result;
    }

    private static String bodyToken(JsonObject body) {
        if (body == null || !body.has("token") || body.get("token").isJsonNull() || body.get("token").getAsString().isEmpty()) {
            throw new HttpError(422, "The token field is required.");
        }
        return body.get("token").getAsString();
    }

    // ---------------------------------------------------------------- DTO shapes

    private JsonObject podcastDto(JsonObject podcast) {
        JsonObject dto = new JsonObject();
        dto.add("id", podcast.get("id"));
        dto.addProperty("type", "podcast");
        dto.add("name", podcast.get("name"));
        copy(podcast, dto, "short_description", "share_url", "auto_push_tag", "thumbnail");
        dto.addProperty("not_played_count", 0);
        dto.add("authors", toArray(lookup(podcast, "author_ids", authors)));
        return dto;
    }

    private JsonObject brandDto(JsonObject brand) {
        JsonObject dto = new JsonObject();
        dto.add("id", brand.get("id"));
        dto.addProperty("type", "brand");
        dto.add("name", brand.get("name"));
        copy(brand, dto, "short_description", "share_url", "auto_push_tag", "logo", "logo_square");
        dto.addProperty("not_played_count", 0);
        return dto;
    }

    private JsonObject collectionDto(JsonObject collection) {
        JsonObject dto = new JsonObject();
        copy(collection, dto, "id", "type", "sort_by");
        return dto;
    }

    private JsonObject episodeDto(JsonObject episode) {
        JsonObject dto = new JsonObject();
        copy(episode, dto, "id", "type", "name", "file", "duration", "short_description", "thumbnail", "published_at");
        dto.add("sort_order", JsonNull.INSTANCE);
        dto.addProperty("requires_premium", bool(episode, "requires_premium"));
        copy(episode, dto, "preview", "preview_duration");
        addFormats(episode, dto);
        dto.add("authors", toArray(lookup(episode, "author_ids", authors)));
        return dto;
    }

    private JsonObject bannerDto(JsonObject episode) {
        JsonObject dto = episodeDto(episode);
        dto.addProperty("slide", str(episode, "thumbnail"));
        return dto;
    }

    private JsonObject episodeDetails(JsonObject episode) {
        JsonObject dto = new JsonObject();
        copy(episode, dto, "id", "name", "short_description", "description", "season", "thumbnail", "file");
        dto.add("tags", episode.has("tags") ? episode.get("tags") : new JsonArray());
        addFormats(episode, dto);
        copy(episode, dto, "published_at", "duration");
        dto.addProperty("requires_premium", bool(episode, "requires_premium"));
        copy(episode, dto, "preview", "preview_duration");
        dto.add("authors", toArray(lookup(episode, "author_ids", authors)));
        return dto;
    }

    private void addFormats(JsonObject episode, JsonObject dto) {
        JsonObject podcast = episode.has("podcast_id") ? podcasts.get(episode.get("podcast_id").getAsLong()) : null;
        JsonObject brand = episode.has("brand_id") ? brands.get(episode.get("brand_id").getAsLong()) : null;
        dto.add("podcast", podcast == null ? JsonNull.INSTANCE : podcastDto(podcast));
        dto.add("brand", brand == null ? JsonNull.INSTANCE : brandDto(brand));
    }

    private JsonObject podcastDetails(JsonObject podcast) {
        long podcastId = podcast.get("id").getAsLong();
        List<JsonObject> own = sortedByDate(filter(episodes, e -> podcastId == longOr(e, "podcast_id", -1)), false);
        List<Integer> seasons = own.stream()
                .filter(e -> e.has("season") && !e.get("season").isJsonNull())
                .map(e -> e.get("season").getAsInt())
                .distinct()
                .sorted(Comparator.reverseOrder())
                .collect(Collectors.toList());
        JsonObject dto = new JsonObject();
        copy(podcast, dto, "id", "name", "description", "thumbnail");
        JsonObject category = podcast.has("category_id") ? categories.get(podcast.get("category_id").getAsLong()) : null;
        dto.add("category", category == null ? JsonNull.INSTANCE : category);
        dto.add("authors", toArray(lookup(podcast, "author_ids", authors)));
        dto.addProperty("seasons_count", seasons.size());
        dto.add("available_seasons", gson.toJsonTree(seasons));
        dto.addProperty("latest_season", seasons.isEmpty() ? 0 : seasons.get(0));
        dto.add("episodes", mapArray(own.subList(0, Math.min(perPage, own.size())), this::episodeDto));
        copy(podcast, dto, "share_url");
        return dto;
    }

    private JsonObject brandDetails(JsonObject brand) {
        long brandId = brand.get("id").getAsLong();
        JsonObject dto = new JsonObject();
        copy(brand, dto, "id", "name", "short_description", "logo", "logo_square");
        List<JsonObject> articles = sortedByDate(filter(episodes, e -> brandId == longOr(e, "brand_id", -1)), false);
        dto.add("articles", mapArray(articles.subList(0, Math.min(perPage, articles.size())), this::episodeDto));
        copy(brand, dto, "share_url");
        return dto;
    }

    // ---------------------------------------------------------------- helpers

    private long categoryOf(JsonObject episode) {
        JsonObject podcast = episode.has("podcast_id") ? podcasts.get(episode.get("podcast_id").getAsLong()) : null;
        return podcast == null ? -1 : longOr(podcast, "category_id", -1);
    }

    private JsonObject require(Map<Long, JsonObject> map, long id, String what) {
        JsonObject found = map.get(id);
        if (found == null) {
            throw new HttpError(404, "No " + what + " with id " + id + ".");
        }
        return found;
    }

    private JsonObject requireEpisode(long id, String type) {
        JsonObject episode = require(episodes, id, type);
        if (!type.equals(str(episode, "type"))) {
            throw new HttpError(404, "No " + type + " with id " + id + ".");
        }
        return episode;
    }

    private static List<JsonObject> filter(Map<Long, JsonObject> map, Predicate<JsonObject> predicate) {
        return map.values().stream().filter(predicate).collect(Collectors.toList());
    }

    /** Newest first unless ascending; equal dates keep the lower id first. */
    private static List<JsonObject> sortedByDate(List<JsonObject> list, boolean ascending) {
        Comparator<JsonObject> byDate = Comparator.comparing(e -> {
            String date = str(e, "published_at");
            return date == null ? "" : date;
        });
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((ascending ? byDate : byDate.reversed()).thenComparingLong(e -> e.get("id").getAsLong()));
        return sorted;
    }

    private static List<Long> ids(JsonObject object, String key) {
        List<Long> ids = new ArrayList<>();
        if (object.has(key) && object.get(key).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(key)) {
                ids.add(element.getAsLong());
            }
        }
        return ids;
    }

    private static List<JsonObject> lookup(JsonObject object, String key, Map<Long, JsonObject> map) {
        return lookupIds(ids(object, key), map);
    }

    private static List<JsonObject> lookupIds(List<Long> ids, Map<Long, JsonObject> map) {
        List<JsonObject> found = new ArrayList<>();
        for (Long id : ids) {
            JsonObject object = map.get(id);
            if (object != null) {
                found.add(object);
            }
        }
        return found;
    }

    private static JsonArray mapArray(List<JsonObject> list, java.util.function.Function<JsonObject, JsonElement> mapper) {
        JsonArray array = new JsonArray();
        for (JsonObject object : list) {
            array.add(mapper.apply(object));
        }
        return array;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(o -> array.add(o.deepCopy()));
        return array;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.has(key) ? from.get(key).deepCopy() : JsonNull.INSTANCE);
        }
    }

    private static String str(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static boolean bool(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    private static long longOr(JsonObject object, String key, long fallback) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? fallback : element.getAsLong();
    }

    /** Milliseconds of an ISO-8601 date-time with an offset, such as 2024-06-01T10:00:00Z. */
    private static long instant(String dateTime) {
        try {
            return java.time.OffsetDateTime.parse(dateTime).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            throw new HttpError(422, "The last_playback_at must be an ISO-8601 date-time with an offset.");
        }
    }

    private static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    // ---------------------------------------------------------------- media

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** GET or HEAD /media/NAME.wav (a short tone) or /media/NAME.png (a small square), with ranges. */
    private void serveMedia(HttpExchange exchange, List<String> path) throws IOException {
        String method = exchange.getRequestMethod();
        if (path.size() != 2 || !(method.equals("GET") || method.equals("HEAD"))) {
            sendError(exchange, 404, "Not found");
            return;
        }
        String name = path.get(1);
        byte[] bytes;
        String contentType;
        if (name.endsWith(".wav")) {
            bytes = wav(name);
            contentType = "audio/wav";
        } else if (name.endsWith(".png")) {
            bytes = png(name);
            contentType = "image/png";
        } else {
            sendError(exchange, 404, "Not found");
            return;
        }
        int start = 0;
        int end = bytes.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null) {
            Matcher matcher = RANGE.matcher(range.trim());
            if (matcher.matches() && !(matcher.group(1).isEmpty() && matcher.group(2).isEmpty())) {
                if (matcher.group(1).isEmpty()) {
                    start = Math.max(0, bytes.length - Integer.parseInt(matcher.group(2)));
                } else {
                    start = Integer.parseInt(matcher.group(1));
                    if (!matcher.group(2).isEmpty()) {
                        end = Math.min(end, Integer.parseInt(matcher.group(2)));
                    }
                }
                if (start >= bytes.length || start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                    exchange.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
            }
        }
        int length = end - start + 1;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes, start, length);
        }
    }

    /** A 16-bit mono PCM WAV of WAV_SECONDS seconds; the tone's pitch depends on the file name. */
    static byte[] wav(String name) {
        int samples = WAV_SAMPLE_RATE * WAV_SECONDS;
        double frequency = 220 + Math.floorMod(name.hashCode(), 440);
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVE".getBytes(StandardCharsets.US_ASCII))
                .put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(WAV_SAMPLE_RATE).putInt(WAV_SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(2 * Math.PI * frequency * i / WAV_SAMPLE_RATE) * 8000));
        }
        return buffer.array();
    }

    /** A 32x32 PNG filled with a colour derived from the file name. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.9f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
