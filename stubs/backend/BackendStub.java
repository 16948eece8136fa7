// Stand-in for the app's backend (ApiRepository.API_URL, POST_API_URL), the search suggestion service and the
// IP-location service: one loopback HTTP server answering from the catalogue stubs/backend/catalogue.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Requests are routed by path, or at the root path by the api query parameter, with apitype=lyric
 * taking precedence over it. Answers are built with obj from catalogue maps that the constructor
 * fills once. Audio and thumbnails are generated from each song id rather than stored. Posted play
 * events go into a copy-on-write list, which events() returns as a copy.
 */
public final class BackendStub {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final String country;
    private final Map<String, JsonObject> songs = new LinkedHashMap<>();
    private final Map<String, String> channels = new HashMap<>();
    private final Map<String, JsonArray> playlists = new HashMap<>();
    private final JsonObject lyrics;
    private final List<Map<String, String>> events = new CopyOnWriteArrayList<>();

    private BackendStub(HttpServer server, JsonObject catalogue) {
        this.server = server;
        country = catalogue.get("country").getAsString();
        catalogue.getAsJsonArray("songs").forEach(s -> songs.put(text(s, "id"), s.getAsJsonObject()));
        catalogue.getAsJsonArray("channels").forEach(c -> channels.put(text(c, "id"), text(c, "title")));
        catalogue.getAsJsonArray("playlists").forEach(p -> playlists.put(text(p, "id"), p.getAsJsonObject().getAsJsonArray("songs")));
        lyrics = catalogue.getAsJsonObject("lyrics");
    }

    /** Starts a server on 127.0.0.1 at a free port, reading the catalogue from the working directory. */
    public static BackendStub start() {
        try (Reader reader = Files.newBufferedReader(Path.of("stubs/backend/catalogue.json"))) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BackendStub stub = new BackendStub(server, JsonParser.parseReader(reader).getAsJsonObject());
            server.createContext("/", stub::handle);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts a server and points the app's address settings at it. */
    public static BackendStub startForApp() {
        return start().pointApp();
    }

    /** Points the app's address settings at this server. */
    public BackendStub pointApp() {
        System.setProperty("com.android.apps.api_url", url() + "/");
        System.setProperty("com.android.apps.post_api_url", url());
        System.setProperty("com.android.apps.suggest_url", url() + "/suggest");
        System.setProperty("com.android.apps.location_url", url() + "/ip");
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The play events posted so far, each as its form parameters. */
    public List<Map<String, String>> events() {
        return List.copyOf(events);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            String path = ex.getRequestURI().getPath();
            String id = q.getOrDefault("id", "");
            String route = !path.equals("/") ? path : "lyric".equals(q.get("apitype")) ? "lyric" : q.getOrDefault("api", "");
            switch (route) {
                case "search" -> json(ex, 200, search(q.getOrDefault("q", ""), q.getOrDefault("channelId", "")));
                case "videos" -> json(ex, 200, videos(id));
                case "playlistItems" -> {
                    JsonArray ids = playlists.get(q.get("playlistId"));
                    if (ids == null) json(ex, 404, obj("error", obj("code", 404, "message", "playlistNotFound")));
                    else json(ex, 200, playlistItems(ids));
                }
                case "lyric" -> json(ex, 200, lyrics(q.getOrDefault("code", "")));
                case "audio" -> bytes(ex, "audio/wav", songs.containsKey(id) ? wav(id) : null);
                case "/thumb" -> bytes(ex, "image/png", songs.containsKey(id) ? png(id) : null);
                case "/suggest" -> json(ex, 200, suggest(q.getOrDefault("q", "")));
                case "/ip" -> json(ex, 200, obj("countryCode", country));
                case "/events" -> {
                    events.add(params(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                    json(ex, 200, new JsonObject());
                }
                default -> json(ex, 404, obj("error", "not found"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, obj("error", String.valueOf(e)));
        }
    }

    private JsonObject search(String text, String channelId) {
        JsonArray items = new JsonArray();
        songs.values().stream()
                .filter(s -> lower(text(s, "title")).contains(lower(text)))
                .filter(s -> channelId.isEmpty() || channelId.equals(text(s, "channelId")))
                .forEach(s -> items.add(obj("id", obj("kind", "youtube#video", "videoId", text(s, "id")))));
        // Every matching song comes back in catalogue order and in one page, matched by a
        // case-insensitive title substring. The YouTube Data API search gives at most maxResults
        // items a page (5 by default) and pages the rest with nextPageToken.
        return obj("items", items);
    }

    private JsonObject videos(String ids) {
        JsonArray items = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject song = songs.get(id);
            if (song == null) continue;
            JsonObject thumbnail = obj("url", url() + "/thumb?id=" + id);
            items.add(obj("id", id,
                    "snippet", obj("title", text(song, "title"), "channelId", text(song, "channelId"),
                            "channelTitle", channels.get(text(song, "channelId")),
                            "thumbnails", obj("default", thumbnail, "medium", thumbnail, "high", thumbnail)),
                    "contentDetails", obj("duration", isoDuration(song.get("seconds").getAsInt()))));
        }
        // The YouTube Data API leaves nextPageToken out on its last page. Here it is always an
        // empty string, and results are never split into pages.
        return obj("items", items, "nextPageToken", "");
    }

    private static JsonObject playlistItems(JsonArray ids) {
        JsonArray items = new JsonArray();
        for (int i = 0; i < ids.size(); i++)
            items.add(obj("snippet", obj("position", i, "resourceId", obj("kind", "youtube#video", "videoId", ids.get(i).getAsString()))));
        return obj("items", items, "nextPageToken", "");
    }

    private JsonArray lyrics(String id) {
        JsonArray lines = new JsonArray();
        if (lyrics.has(id)) lyrics.getAsJsonArray(id).forEach(line -> lines.add(obj("text", line)));
        return lines;
    }

    /** [query, [titles]]: titles starting with the prefix first, then those containing it. */
    private JsonArray suggest(String query) {
        String prefix = lower(query.trim());
        JsonArray titles = new JsonArray();
        if (!prefix.isEmpty())
            songs.values().stream().map(s -> text(s, "title"))
                    .filter(t -> lower(t).contains(prefix))
                    .sorted(Comparator.comparing(t -> !lower(t).startsWith(prefix)))
                    .limit(10).forEach(titles::add);
        JsonArray answer = new JsonArray();
        answer.add(query);
        answer.add(titles);
        return answer;
    }

    static String isoDuration(int s) {
        return "PT" + (s >= 3600 ? s / 3600 + "H" : "") + (s % 3600 >= 60 ? s % 3600 / 60 + "M" : "")
                + (s % 60 > 0 || s == 0 ? s % 60 + "S" : "");
    }

    /** A quarter second of 8 kHz 8-bit mono tone, its pitch taken from the id. */
    private static byte[] wav(String id) {
        // The clip lasts a quarter second whatever the song's catalogue seconds say, so its real
        // length differs from the duration videos reports.
        int rate = 8000, samples = rate / 4, pitch = 220 + Math.floorMod(id.hashCode(), 660);
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(US_ASCII)).putInt(36 + samples).put("WAVEfmt ".getBytes(US_ASCII)).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(US_ASCII)).putInt(samples);
        for (int i = 0; i < samples; i++) b.put((byte) (128 + 100 * Math.sin(2 * Math.PI * pitch * i / rate)));
        return b.array();
    }

    /** A square of one colour taken from the id. */
    private static byte[] png(String id) throws IOException {
        int size = 96;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, id.hashCode() & 0xFFFFFF | 0x404040);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, size, size, pixels, 0, size);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null && !query.isEmpty())
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        return params;
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2)
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    private static String text(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    private static void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static void bytes(HttpExchange ex, String type, byte[] body) throws IOException {
        if (body == null) json(ex, 404, obj("error", "unknown id"));
        else send(ex, 200, type, body);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
