// Stand-in (replacement) for the app's server api.php, which cannot be had here.
// Used by tests and the start command: serves data.json content and placeholder PNGs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ReplacementServer {

    private static final int PAGE_SIZE = 5;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Map<String, Set<String>> favourites = new HashMap<>();
    private int requests;

    private ReplacementServer(int port) throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/stubserver/data.json")) {
            if (in == null) {
                throw new IOException("Missing /stubserver/data.json");
            }
            data = GSON.fromJson(new InputStreamReader(in, UTF_8), JsonObject.class);
        }
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api.php", this::handleApi);
        server.createContext("/images/", this::handleImage);
        server.setExecutor(executor);
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer(port);
        try {
            s.executor.submit(s.server::start).get(); // a daemon thread, so the dispatcher is daemon too
        } catch (InterruptedException | ExecutionException e) {
            throw new IOException(e);
        }
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized int requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handleApi(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "POST only".getBytes(UTF_8));
            return;
        }
        JsonObject req = null;
        for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            if (pair.startsWith("data=")) {
                try {
                    String b64 = URLDecoder.decode(pair.substring(5), UTF_8).trim();
                    req = GSON.fromJson(new String(Base64.getMimeDecoder().decode(b64), UTF_8), JsonObject.class);
                } catch (RuntimeException e) {
                    req = null;
                }
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(answer(req)).getBytes(UTF_8));
    }

    private void handleImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(8);
        InputStream in = name.matches("[\\w-]+\\.png") ? getClass().getResourceAsStream("/stubserver/" + name) : null;
        if (in == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(UTF_8));
            return;
        }
        try (in) {
            send(ex, 200, "image/png", in.readAllBytes());
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JsonObject answer(JsonObject req) {
        requests++;
        if (req == null) {
            return status("0", "Invalid request");
        }
        String user = str(req, "user_id").isEmpty() ? "0" : str(req, "user_id");
        JsonObject u = find("users", user);
        if (u != null && isSuspended(u)) {
            return status("2", "Your account is suspended");
        }
        String type = str(req, "type");
        switch (str(req, "method_name")) {
            case "get_home":
                List<JsonObject> slides = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("sliders")) {
                    JsonObject s = e.getAsJsonObject().deepCopy();
                    s.addProperty("image", url(str(s, "image")));
                    slides.add(s);
                }
                return list(slides, 1);
            case "get_latest_sms":
            case "get_text_sms":
                return list(items("sms", str(req, "cat_id"), user), page(req));
            case "get_latest_image":
            case "get_image_sms":
                return list(items("image", str(req, "cat_id"), user), page(req));
            case "get_favourite_list":
                List<JsonObject> favs = new ArrayList<>();
                for (String key : favourites.getOrDefault(user, Set.of())) {
                    if (key.startsWith(type + ":")) {
                        favs.add(item(type, key.substring(type.length() + 1), user));
                    }
                }
                return list(favs, page(req));
            case "get_single_image_sms":
                return single(item("image", str(req, "image_sms_id"), user), "Image not found");
            case "get_single_text_sms":
                return single(item("sms", str(req, "text_sms_id"), user), "SMS not found");
            case "get_category":
                List<JsonObject> cats = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "type").equals(type)) {
                        JsonObject o = new JsonObject();
                        o.addProperty("cid", str(c, "id"));
                        o.addProperty("category_name", str(c, "name"));
                        o.addProperty("category_image", url(str(c, "image")));
                        o.add("category_image_thumb", o.get("category_image"));
                        cats.add(o);
                    }
                }
                return list(cats, page(req));
            case "user_login":
                return login(str(req, "email"), str(req, "password"));
            case "favourite_post":
                return favourite(user, u, type, str(req, "post_id"));
            default:
                return status("0", "Unknown method");
        }
    }

    private JsonObject login(String email, String password) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "email").equalsIgnoreCase(email.trim()) && str(u, "password").equals(password)) {
                if (isSuspended(u)) {
                    return status("2", "Your account is suspended");
                }
                JsonObject r = result("1", "Login successful");
                r.addProperty("user_id", str(u, "id"));
                r.addProperty("name", str(u, "name"));
                r.addProperty("email", str(u, "email"));
                return r;
            }
        }
        return result("0", "Email or password is wrong");
    }

    private JsonObject favourite(String user, JsonObject u, String type, String id) {
        if (u == null) {
            return result("0", "Please login first");
        }
        if (item(type, id, user) == null) {
            return result("0", "Item not found");
        }
        Set<String> set = favourites.computeIfAbsent(user, k -> new LinkedHashSet<>());
        boolean added = set.add(type + ":" + id) || !set.remove(type + ":" + id);
        JsonObject r = result("1", added ? "Added to favourite" : "Removed from favourite");
        r.addProperty("is_fav", String.valueOf(added));
        return r;
    }

    private List<JsonObject> items(String type, String catId, String user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(type)) {
            if (catId.isEmpty() || str(e.getAsJsonObject(), "cat_id").equals(catId)) {
                out.add(item(type, str(e.getAsJsonObject(), "id"), user));
            }
        }
        return out;
    }

    private JsonObject item(String type, String id, String user) {
        boolean sms = type.equals("sms");
        JsonObject src = sms || type.equals("image") ? find(type, id) : null;
        if (src == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", str(src, "id"));
        if (sms) {
            o.addProperty("sms", str(src, "sms"));
        }
        o.addProperty("cat_id", str(src, "cat_id"));
        o.addProperty("category_name", str(find("categories", str(src, "cat_id")), "name"));
        if (!sms) {
            o.addProperty("image_b", url(str(src, "image")));
            o.add("image_s", o.get("image_b"));
        }
        o.addProperty("is_fav", String.valueOf(favourites.getOrDefault(user, Set.of()).contains(type + ":" + id)));
        return o;
    }

    private JsonObject find(String array, String id) {
        for (JsonElement e : data.getAsJsonArray(array)) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isSuspended(JsonObject u) {
        return u.has("suspended") && u.get("suspended").getAsBoolean();
    }

    private String url(String file) {
        return file.isEmpty() ? "" : baseUrl() + "images/" + file;
    }

    private static int page(JsonObject req) {
        try {
            return Math.max(1, (int) Double.parseDouble(str(req, "page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString().trim() : "";
    }

    private static JsonObject status(String status, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("message", message);
        return r;
    }

    private static JsonObject result(String success, String msg) {
        JsonObject r = status("1", "");
        r.addProperty("success", success);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject single(JsonObject item, String notFound) {
        if (item == null) {
            return result("0", notFound);
        }
        item.addProperty("status", "1");
        item.addProperty("message", "");
        item.addProperty("success", "1");
        item.addProperty("msg", "");
        return item;
    }

    private static JsonObject list(List<JsonObject> all, int page) {
        JsonArray arr = new JsonArray();
        all.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).forEach(arr::add);
        JsonObject r = status("1", "");
        r.add("LOVE_METER", arr);
        return r;
    }
}
