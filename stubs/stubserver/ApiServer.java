// Stands in for the app's REST API server (connection.API): a small HTTP server on 127.0.0.1 over api-data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The API server. Endpoints (paths relative to {@link #baseUrl()}):
 * <ul>
 * <li>POST api/device (JSON DeviceInfo) - remembers the device, {"status":"success"}</li>
 * <li>GET api/info?version=N - {"status":"success","info":{"active":..,"featured_tag":..}}</li>
 * <li>POST api/login (form: email, password Base64-encoded three times, device_id) - code SUCCESS,
 * NOT_FOUND or DISABLED</li>
 * <li>POST api/register (multipart: id, name, email, notif_device, password, optional file avatar)
 * - id -1 creates, another id updates; code SUCCESS, EXIST, NOT_FOUND or FAILED</li>
 * <li>GET api/comments?page&amp;count&amp;news_id - newest first; POST api/comments/add (JSON
 * CommentBody) - code SUCCESS or EXIST (NOT_FOUND for an unknown user or news, FAILED if empty)</li>
 * <li>GET api/home, GET api/topics?page&amp;count[&amp;featured=1], GET api/topics/names</li>
 * <li>POST api/news (JSON SearchBody: page, count, featured, q, topic_id, type, sort_by) and GET
 * api/news/details?id=N</li>
 * <li>GET uploads/user/NAME (stored avatar), uploads/file/NAME (pack zip), uploads/**.png|.jpg
 * (generated solid-colour PNG)</li>
 * </ul>
 * Pages are 1-based (page 1 is the first {@code count} items; a page below 1 counts as 1).
 * count_total is always the size of the whole filtered set. Users, comments, devices and avatars
 * live in memory per server instance.
 */
public final class ApiServer {

    private static final Gson GSON = new Gson();

    static {
        // Images are drawn off-screen only.
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final CountDownLatch stopped = new CountDownLatch(1);

    private final List<JsonObject> topics = new ArrayList<>();
    private final List<JsonObject> news = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> devices = new ArrayList<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private volatile boolean active;
    private volatile int featuredTag;
    private volatile boolean failing = false;
    private int avatarSeq = 0;

    private ApiServer(int port) throws IOException {
        loadData();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for RestAdapter.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        stopped.countDown();
    }

    // ---- test hooks ----

    /** The "active" flag that api/info reports. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void setFeaturedTag(int featuredTag) {
        this.featuredTag = featuredTag;
    }

    /** While true, every api/ request answers HTTP 500 with {"status":"failed"}. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** "METHOD /path?query" of every request so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Copies of the registered devices (the DeviceInfo JSON objects). */
    public synchronized List<JsonObject> devices() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devices) out.add(d.deepCopy());
        return out;
    }

    /** A copy of the stored user with this email (password plain, as stored), or null. */
    public synchronized JsonObject user(String email) {
        JsonObject u = findUserByEmail(email);
        return u == null ? null : u.deepCopy();
    }

    /** The comments stored for a news id, newest first, as the API returns them. */
    public synchronized List<JsonObject> comments(long newsId) {
        return commentsOf(newsId);
    }

    /** Stores n more comments by user 2 on a news item, older than the data's, e.g. to fill pages. */
    public synchronized void addComments(long newsId, int n) {
        for (int i = 1; i <= n; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", 1000 + comments.size());
            c.addProperty("news_id", newsId);
            c.addProperty("user_id", 2);
            c.addProperty("comment", "Comment " + i);
            c.addProperty("created_at", 1700000000000L - i * 60000L);
            comments.add(c);
        }
    }

    /** The stored avatar bytes under uploads/user/NAME, or null. */
    public synchronized byte[] avatar(String name) {
        return avatars.get(name);
    }

    /** A plain password as the app sends it: Base64-encoded three times. */
    public static String encodePassword(String plain) {
        String s = plain;
        for (int i = 0; i < 3; i++) {
            s = Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
        }
        return s;
    }

    /** Runs the server on the port in args[0] (default 8080) until the process ends. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        final ApiServer s = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("API server at " + s.baseUrl());
        s.stopped.await();
    }

    // ---- data ----

    private void loadData() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/stubserver/api-data.json");
        if (in == null) throw new IOException("/stubserver/api-data.json not on the class path");
        JsonObject data;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        active = data.has("active") && data.get("active").getAsBoolean();
        featuredTag = data.has("featured_tag") ? data.get("featured_tag").getAsInt() : 0;
        addAll(topics, data.getAsJsonArray("topics"));
        addAll(news, data.getAsJsonArray("news"));
        addAll(users, data.getAsJsonArray("users"));
        addAll(comments, data.getAsJsonArray("comments"));
    }

    private static void addAll(List<JsonObject> to, JsonArray from) {
        if (from == null) return;
        for (JsonElement e : from) to.add(e.getAsJsonObject().deepCopy());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
            while (path.startsWith("/")) path = path.substring(1);
            Map<String, String> query = parseForm(rawQuery);

            if (path.startsWith("uploads/")) {
                if (!method.equals("GET") && !method.equals("HEAD")) {
                    sendJson(ex, 405, status("failed"));
                } else {
                    serveUpload(ex, path.substring("uploads/".length()), method.equals("HEAD"));
                }
                return;
            }
            if (!path.startsWith("api/")) {
                sendJson(ex, 404, status("failed"));
                return;
            }
            String route = method + " " + path;
            if (failing && isRoute(route)) {
                sendJson(ex, 500, status("failed"));
                return;
            }
            JsonObject reply;
            synchronized (this) {
                switch (route) {
                    case "POST api/device": reply = registerDevice(readJson(ex)); break;
                    case "GET api/info": reply = info(); break;
                    case "POST api/login": reply = login(parseForm(readText(ex))); break;
                    case "POST api/register": reply = register(ex); break;
                    case "GET api/comments": reply = commentList(query); break;
                    case "POST api/comments/add": reply = addComment(readJson(ex)); break;
                    case "GET api/home": reply = home(); break;
                    case "GET api/topics": reply = topicPage(query); break;
                    case "GET api/topics/names": reply = topicNames(); break;
                    case "POST api/news": reply = newsPage(readJson(ex)); break;
                    case "GET api/news/details": reply = details(query); break;
                    default: reply = null;
                }
            }
            if (reply == null) {
                sendJson(ex, 404, status("failed"));
            } else {
                sendJson(ex, 200, reply);
            }
        } catch (RuntimeException e) {
            sendJson(ex, 400, status("failed"));
        } finally {
            ex.close();
        }
    }

    private static boolean isRoute(String route) {
        switch (route) {
            case "POST api/device": case "GET api/info": case "POST api/login": case "POST api/register":
            case "GET api/comments": case "POST api/comments/add": case "GET api/home": case "GET api/topics":
            case "GET api/topics/names": case "POST api/news": case "GET api/news/details":
                return true;
            default:
                return false;
        }
    }

    // ---- endpoints ----

    private JsonObject registerDevice(JsonObject body) {
        String deviceId = str(body, "device_id");
        for (int i = 0; i < devices.size(); i++) {
            if (deviceId.equals(str(devices.get(i), "device_id"))) {
                devices.remove(i);
                break;
            }
        }
        devices.add(body);
        JsonObject r = status("success");
        r.addProperty("message", "device registered");
        return r;
    }

    private JsonObject info() {
        JsonObject info = new JsonObject();
        info.addProperty("active", active);
        info.addProperty("featured_tag", featuredTag);
        JsonObject r = status("success");
        r.add("info", info);
        return r;
    }

    private JsonObject login(Map<String, String> form) {
        JsonObject user = findUserByEmail(form.get("email"));
        String plain = decodePassword(form.get("password"));
        if (user == null || plain == null || !plain.equals(str(user, "password"))) {
            return code("NOT_FOUND");
        }
        if (user.has("disabled") && user.get("disabled").getAsBoolean()) {
            return code("DISABLED");
        }
        JsonObject r = code("SUCCESS");
        r.add("user", publicUser(user));
        return r;
    }

    private JsonObject register(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        List<Part> parts = parseMultipart(type, readAll(ex.getRequestBody()));
        Map<String, String> fields = new HashMap<>();
        Part avatar = null;
        for (Part p : parts) {
            if (p.filename != null) {
                if (p.name.equals("avatar") && p.data.length > 0) avatar = p;
            } else {
                fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
            }
        }
        long id = -1;
        try {
            if (fields.containsKey("id")) id = Long.parseLong(fields.get("id").trim());
        } catch (NumberFormatException e) {
            return code("FAILED");
        }
        String name = fields.getOrDefault("name", "").trim();
        String email = fields.getOrDefault("email", "").trim();
        String plain = decodePassword(fields.get("password"));
        if (name.isEmpty() || email.isEmpty() || plain == null) return code("FAILED");

        JsonObject other = findUserByEmail(email);
        JsonObject user;
        if (id == -1) {
            if (other != null) return code("EXIST");
            if (plain.isEmpty()) return code("FAILED");
            long newId = 0;
            for (JsonObject u : users) newId = Math.max(newId, u.get("id").getAsLong());
            user = new JsonObject();
            user.addProperty("id", newId + 1);
            user.addProperty("image", "");
            user.addProperty("disabled", false);
            users.add(user);
        } else {
            user = findUser(id);
            if (user == null) return code("NOT_FOUND");
            if (other != null && other != user) return code("EXIST");
        }
        user.addProperty("name", name);
        user.addProperty("email", email);
        if (!plain.isEmpty()) user.addProperty("password", plain);
        user.addProperty("notif_device", fields.getOrDefault("notif_device", ""));
        if (avatar != null) {
            String file = "user_" + user.get("id").getAsLong() + "_" + (++avatarSeq) + ".png";
            avatars.put(file, avatar.data);
            user.addProperty("image", file);
        }
        JsonObject r = code("SUCCESS");
        r.add("user", publicUser(user));
        return r;
    }

    private JsonObject commentList(Map<String, String> q) {
        long newsId = parseLong(q.get("news_id"), -1);
        List<JsonObject> all = commentsOf(newsId);
        JsonObject r = status("success");
        r.addProperty("count_total", all.size());
        r.add("comments", page(all, parseInt(q.get("page"), 1), parseInt(q.get("count"), 20)));
        return r;
    }

    private JsonObject addComment(JsonObject body) {
        long newsId = body.has("news_id") ? body.get("news_id").getAsLong() : -1;
        long userId = body.has("user_id") ? body.get("user_id").getAsLong() : -1;
        String text = str(body, "comment").trim();
        JsonObject user = findUser(userId);
        if (user == null || findNews(newsId) == null) return code("NOT_FOUND");
        if (text.isEmpty()) return code("FAILED");
        long nextId = 0;
        for (JsonObject c : comments) {
            nextId = Math.max(nextId, c.get("id").getAsLong());
            if (c.get("news_id").getAsLong() == newsId && c.get("user_id").getAsLong() == userId) {
                return code("EXIST");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId + 1);
        c.addProperty("news_id", newsId);
        c.addProperty("user_id", userId);
        c.addProperty("comment", text);
        c.addProperty("created_at", System.currentTimeMillis());
        comments.add(c);
        JsonObject r = code("SUCCESS");
        r.add("comment", publicComment(c));
        return r;
    }

    private JsonObject home() {
        JsonArray featuredTopics = new JsonArray();
        for (JsonObject t : sortedTopics()) {
            if (t.get("featured").getAsLong() == 1) featuredTopics.add(t.deepCopy());
        }
        List<JsonObject> featured = new ArrayList<>();
        for (JsonObject n : news) {
            if (n.get("featured").getAsInt() == 1) featured.add(n);
        }
        featured.sort(byLong("id").reversed());
        JsonArray featuredNews = new JsonArray();
        for (JsonObject n : featured) featuredNews.add(publicNews(n));
        JsonObject r = status("success");
        r.add("topic", featuredTopics);
        r.add("featured", featuredNews);
        return r;
    }

    private JsonObject topicPage(Map<String, String> q) {
        boolean onlyFeatured = "1".equals(q.get("featured"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : sortedTopics()) {
            if (!onlyFeatured || t.get("featured").getAsLong() == 1) list.add(t.deepCopy());
        }
        JsonObject r = status("success");
        r.addProperty("count_total", list.size());
        r.add("topics", page(list, parseInt(q.get("page"), 1), parseInt(q.get("count"), 20)));
        return r;
    }

    private JsonObject topicNames() {
        JsonArray arr = new JsonArray();
        for (JsonObject t : sortedTopics()) arr.add(t.deepCopy());
        JsonObject r = status("success");
        r.add("topics", arr);
        return r;
    }

    private JsonObject newsPage(JsonObject body) {
        int featured = body.has("featured") ? body.get("featured").getAsInt() : 0;
        String q = str(body, "q").trim().toLowerCase(Locale.ROOT);
        long topicId = body.has("topic_id") && !body.get("topic_id").isJsonNull() ? body.get("topic_id").getAsLong() : -1;
        String type = str(body, "type").trim();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : news) {
            if (featured == 1 && n.get("featured").getAsInt() != 1) continue;
            if (!q.isEmpty() && !str(n, "title").toLowerCase(Locale.ROOT).contains(q)
                    && !str(n, "content").toLowerCase(Locale.ROOT).contains(q)) continue;
            if (topicId != -1 && !topicIds(n).contains(topicId)) continue;
            if (!type.isEmpty() && !type.equalsIgnoreCase(str(n, "type"))) continue;
            list.add(n);
        }
        list.sort(newsOrder(body.has("sort_by") && body.get("sort_by").isJsonObject()
                ? body.getAsJsonObject("sort_by") : null));
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject n : list) shown.add(publicNews(n));
        JsonObject r = status("success");
        r.addProperty("count_total", list.size());
        r.add("news", page(shown, parseInt(body, "page", 1), parseInt(body, "count", 20)));
        return r;
    }

    private JsonObject details(Map<String, String> q) {
        JsonObject n = findNews(parseLong(q.get("id"), -1));
        if (n == null) return status("failed");
        List<Long> ids = topicIds(n);
        JsonArray topicArr = new JsonArray();
        for (JsonObject t : sortedTopics()) {
            if (ids.contains(t.get("id").getAsLong())) topicArr.add(t.deepCopy());
        }
        JsonArray gallery = new JsonArray();
        if (n.has("gallery")) {
            for (JsonElement g : n.getAsJsonArray("gallery")) {
                JsonObject img = new JsonObject();
                img.addProperty("name", g.getAsString());
                gallery.add(img);
            }
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject o : news) {
            if (o == n) continue;
            for (Long id : topicIds(o)) {
                if (ids.contains(id)) {
                    related.add(o);
                    break;
                }
            }
        }
        related.sort(byLong("id").reversed());
        JsonObject r = status("success");
        r.add("news", publicNews(n));
        r.add("topics", topicArr);
        r.add("gallery", gallery);
        if (!related.isEmpty()) {
            JsonArray rel = new JsonArray();
            for (int i = 0; i < related.size() && i < 10; i++) rel.add(publicNews(related.get(i)));
            JsonObject relObj = status("success");
            relObj.addProperty("count_total", related.size());
            relObj.add("news", rel);
            r.add("related", relObj);
        }
        return r;
    }

    // ---- uploads ----

    private void serveUpload(HttpExchange ex, String rest, boolean head) throws IOException {
        String name = rest.substring(rest.lastIndexOf('/') + 1);
        byte[] bytes = null;
        String type = null;
        if (rest.startsWith("user/")) {
            synchronized (this) {
                bytes = avatars.get(name);
            }
            if (bytes != null) type = "image/png";
        }
        if (bytes == null && rest.startsWith("file/") && !name.isEmpty()) {
            bytes = packZip(name);
            type = "application/zip";
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (bytes == null && (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
            bytes = solidPng(name);
            type = "image/png";
        }
        if (bytes == null) {
            sendJson(ex, 404, status("failed"));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** A 96x96 PNG in one colour derived from the name, so each image looks the same every time. */
    private static byte[] solidPng(String name) throws IOException {
        int h = name.hashCode();
        Color color = new Color(64 + (h & 0x7F), 64 + ((h >> 8) & 0x7F), 64 + ((h >> 16) & 0x7F));
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A tiny pack archive: a manifest and a readme, named after the requested file. */
    private static byte[] packZip(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("manifest.json"));
            JsonObject manifest = new JsonObject();
            manifest.addProperty("name", name.replaceFirst("\\.[^.]*$", ""));
            manifest.addProperty("version", "1.0.0");
            zip.write(GSON.toJson(manifest).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("readme.txt"));
            zip.write(("Pack file " + name + " served by the stub API server.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---- model helpers ----

    private List<JsonObject> sortedTopics() {
        List<JsonObject> list = new ArrayList<>(topics);
        list.sort(byLong("priority").thenComparing(byLong("id")));
        return list;
    }

    private JsonObject findNews(long id) {
        for (JsonObject n : news) if (n.get("id").getAsLong() == id) return n;
        return null;
    }

    private JsonObject findUser(long id) {
        for (JsonObject u : users) if (u.get("id").getAsLong() == id) return u;
        return null;
    }

    private JsonObject findUserByEmail(String email) {
        if (email == null) return null;
        for (JsonObject u : users) if (str(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private List<JsonObject> commentsOf(long newsId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) if (c.get("news_id").getAsLong() == newsId) list.add(c);
        list.sort(byLong("created_at").thenComparing(byLong("id")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list) out.add(publicComment(c));
        return out;
    }

    /** The news fields of the app's News model, with total_comment counted from the comments. */
    private JsonObject publicNews(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "title", "content", "image", "url", "type", "total_view",
                "featured", "date", "created_at", "last_update"}) {
            if (n.has(k)) o.add(k, n.get(k));
        }
        long id = n.get("id").getAsLong();
        int count = 0;
        for (JsonObject c : comments) if (c.get("news_id").getAsLong() == id) count++;
        o.addProperty("total_comment", count);
        return o;
    }

    private JsonObject publicComment(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = findUser(c.get("user_id").getAsLong());
        o.addProperty("name", u == null ? "" : str(u, "name"));
        o.addProperty("image", u == null ? "" : str(u, "image"));
        return o;
    }

    /** The user as the app stores it; the password goes back Base64-encoded three times. */
    private static JsonObject publicUser(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsLong());
        o.addProperty("name", str(u, "name"));
        o.addProperty("email", str(u, "email"));
        o.addProperty("password", encodePassword(str(u, "password")));
        o.addProperty("image", str(u, "image"));
        return o;
    }

    private static List<Long> topicIds(JsonObject n) {
        List<Long> ids = new ArrayList<>();
        if (n.has("topic_ids")) for (JsonElement e : n.getAsJsonArray("topic_ids")) ids.add(e.getAsLong());
        return ids;
    }

    private static Comparator<JsonObject> newsOrder(JsonObject sortBy) {
        String column = sortBy == null ? "id" : str(sortBy, "column");
        boolean asc = sortBy != null && "ASC".equalsIgnoreCase(str(sortBy, "order"));
        Comparator<JsonObject> c;
        switch (column) {
            case "title":
            case "date":
                c = Comparator.comparing((JsonObject n) -> str(n, column));
                break;
            case "total_view":
            case "created_at":
            case "last_update":
                c = byLong(column);
                break;
            default:
                c = byLong("id");
        }
        if (!asc) c = c.reversed();
        // ties keep the newest first
        return c.thenComparing(byLong("id").reversed());
    }

    private static Comparator<JsonObject> byLong(String key) {
        return Comparator.comparingLong((JsonObject o) -> o.has(key) ? o.get(key).getAsLong() : 0L);
    }

    /** Items of 1-based page {@code page} with {@code count} per page. */
    private static JsonArray page(List<JsonObject> all, int page, int count) {
        if (page < 1) page = 1;
        if (count <= 0) count = 20;
        if (count > 100) count = 100;
        JsonArray arr = new JsonArray();
        long from = (long) (page - 1) * count;
        for (long i = from; i < all.size() && i < from + count; i++) arr.add(all.get((int) i));
        return arr;
    }

    // ---- small utilities ----

    private static JsonObject status(String s) {
        JsonObject o = new JsonObject();
        o.addProperty("status", s);
        return o;
    }

    private static JsonObject code(String c) {
        JsonObject o = new JsonObject();
        o.addProperty("code", c);
        return o;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return "";
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int parseInt(JsonObject o, String key, int def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    private static long parseLong(String s, long def) {
        try {
            return s == null ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Decodes Base64 three times; null if any step is not valid Base64. */
    private static String decodePassword(String s) {
        if (s == null) return null;
        try {
            byte[] b = s.trim().getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < 3; i++) b = Base64.getDecoder().decode(b);
            return new String(b, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String readText(HttpExchange ex) throws IOException {
        return new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static JsonObject readJson(HttpExchange ex) throws IOException {
        String text = readText(ex);
        if (text.trim().isEmpty()) return new JsonObject();
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(urlDecode(k), urlDecode(v));
        }
        return map;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- multipart/form-data ----

    private static final class Part {
        String name = "";
        String filename;
        byte[] data;
    }

    private static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        if (contentType == null) return parts;
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        part.name = headerParam(line, "name");
                        part.filename = headerParam(line, "filename");
                        if (part.name == null) part.name = "";
                    }
                }
                int dataStart = headerEnd + 4;
                part.data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                parts.add(part);
            }
            pos = next;
        }
        return parts;
    }

    /** The value of key="..." in a header line, or null. */
    private static String headerParam(String line, String key) {
        for (String p : line.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) v = v.substring(1, v.length() - 1);
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
