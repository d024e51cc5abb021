/*
 * A small local replacement for the servers the app talks to, which can't be reached from here:
 * the news API (/top, /partners/newsyheadlines/stories, /categories, /categories/{tag},
 * /stories with search, paging and trending, /stories/{id}), the Android TV configuration
 * (/config.json), a plain-text public-IP echo (/ip) and the media (/media/{id}.mp4 and
 * /media/{id}.png). It works from the data files in stubs/localserver/data; "{base}" in them
 * becomes this server's address, and each story's date is its "ageMinutes" before now.
 *
 * Run on its own (README): mvn -q compile exec:java -Dexec.mainClass=localserver.LocalServer -Dlocalserver.port=8080
 * or with the arguments [port [data folder]].
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class LocalServer {
    public static final String DEFAULT_DATA = "stubs/localserver/data";
    private static final int VIDEO_BYTES = 256 * 1024;

    private final HttpServer mServer;
    private final File mData;
    private final Gson mGson = new Gson();

    public LocalServer(int port, File data) throws IOException {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("localserver.port", "8080"));
        LocalServer server = new LocalServer(port, new File(args.length > 1 ? args[1] : DEFAULT_DATA));
        server.start();
        System.out.println("Local server on " + server.getBaseUrl());
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
        ((java.util.concurrent.ExecutorService) mServer.getExecutor()).shutdownNow();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String[] parts = path.replaceAll("^/+|/+$", "").split("/");
            if (path.equals("/top")) {
                sendJson(exchange, page(sorted(stories(), "date"), query));
            } else if (path.equals("/partners/newsyheadlines/stories")) {
                sendJson(exchange, page(sorted(stories(), "date"), query));
            } else if (path.equals("/categories")) {
                sendJson(exchange, readJson("categories.json"));
            } else if (parts.length == 2 && parts[0].equals("categories")) {
                sendJson(exchange, page(inCategory(stories(), parts[1]), query));
            } else if (path.equals("/stories")) {
                sendJson(exchange, page(storiesFor(query), query));
            } else if (parts.length == 2 && parts[0].equals("stories")) {
                JsonObject story = byId(parts[1]);
                if (story == null) {
                    send(exchange, 404, "text/plain", "No such story".getBytes(StandardCharsets.UTF_8));
                } else {
                    sendJson(exchange, story);
                }
            } else if (path.equals("/config.json")) {
                sendJson(exchange, readJson("config.json"));
            } else if (path.equals("/ip")) {
                // Answers with the caller's address as this server sees it, which is a loopback
                // address plus a newline. The public echo service at the default URL instead gives
                // the device's public address with no newline, so a lookup against this server
                // never yields a public address; the app's lookup trims the newline away.
                send(exchange, 200, "text/plain", (exchange.getRemoteAddress().getAddress().getHostAddress() + "\n")
                        .getBytes(StandardCharsets.UTF_8));
            } else if (parts.length == 2 && parts[0].equals("media") && byId(parts[1].replaceAll("\\..*", "")) != null) {
                int id = Integer.parseInt(parts[1].replaceAll("\\..*", ""));
                if (parts[1].endsWith(".mp4")) {
                    send(exchange, 200, "video/mp4", video(id));
                } else {
                    send(exchange, 200, "image/png", image(id));
                }
            } else {
                send(exchange, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * /stories: a search over title, summary and text (q), or the popular stories since a day
     * (sort=popular with "date from", under any spelling of that key), else all by date.
     */
    private List<JsonObject> storiesFor(Map<String, String> query) {
        List<JsonObject> result = new ArrayList<>();
        String term = query.get("q");
        String dateFrom = null;
        for (Map.Entry<String, String> entry : query.entrySet()) {
            if (entry.getKey().replaceAll("[^a-z]", "").equals("datefrom")) {
                dateFrom = entry.getValue();
            }
        }
        long since = 0;
        if (dateFrom != null) {
            try {
                since = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateFrom).getTime() / 1000;
            } catch (ParseException e) {
                throw new IllegalArgumentException("Bad date: " + dateFrom);
            }
        }
        for (JsonObject story : stories()) {
            if (term != null && !matches(story, term)) {
                continue;
            }
            if (story.get("date").getAsLong() >= since) {
                result.add(story);
            }
        }
        return sorted(result, "popular".equals(query.get("sort")) ? "views" : "date");
    }

    private static boolean matches(JsonObject story, String term) {
        String needle = term.toLowerCase(Locale.US);
        for (String field : new String[]{"title", "summary", "text"}) {
            if (story.has(field) && story.get(field).getAsString().toLowerCase(Locale.US).contains(needle)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> inCategory(List<JsonObject> stories, String tag) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject story : stories) {
            for (JsonElement category : story.getAsJsonArray("categories")) {
                if (tag.equals(category.getAsJsonObject().get("tag").getAsString())) {
                    result.add(story);
                }
            }
        }
        return sorted(result, "date");
    }

    private static List<JsonObject> sorted(List<JsonObject> stories, final String field) {
        List<JsonObject> result = new ArrayList<>(stories);
        result.sort(Comparator.comparingLong((JsonObject story) -> story.get(field).getAsLong()).reversed());
        return result;
    }

    private static JsonArray page(List<JsonObject> stories, Map<String, String> query) {
        int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : stories.size();
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, offset); i < stories.size() && i < offset + limit; i++) {
            result.add(stories.get(i));
        }
        return result;
    }

    private JsonObject byId(String id) {
        for (JsonObject story : stories()) {
            if (story.get("id").getAsString().equals(id)) {
                return story;
            }
        }
        return null;
    }

    private List<JsonObject> stories() {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> stories = new ArrayList<>();
        for (JsonElement element : readJson("stories.json").getAsJsonArray()) {
            JsonObject story = element.getAsJsonObject();
            story.addProperty("date", now - story.get("ageMinutes").getAsLong() * 60);
            stories.add(story);
        }
        return stories;
    }

    private JsonElement readJson(String name) {
        try {
            String text = new String(Files.readAllBytes(new File(mData, name).toPath()), StandardCharsets.UTF_8);
            return mGson.fromJson(text.replace("{base}", getBaseUrl()), JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException("Can't read " + name, e);
        }
    }

    /**
     * A placeholder video: an MP4 file-type box, then filler to a fixed size.
     */
    private static byte[] video(int id) {
        byte[] bytes = new byte[VIDEO_BYTES];
        byte[] header = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(header, 0, bytes, 0, header.length);
        for (int i = header.length; i < bytes.length; i++) {
            bytes[i] = (byte) (id + i);
        }
        return bytes;
    }

    /**
     * A placeholder image: one solid colour for each story.
     */
    private static byte[] image(int id) {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id * 37 % 360) / 360f, 0.5f, 0.7f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            // decoded twice, so that a key encoded twice ("date%2520from") reads as once
            query.put(decode(decode(key)), decode(value));
        }
        return query;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", mGson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
