package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Stand-in for the app's own HTTP API (AppUtils.API_URL), which can't be had here. It serves the
 * languages, variables, update check, categories, channels, search, static pages, availability
 * checks and contact form from data.json beside it, on a loopback port, and a plain placeholder
 * image for each channel. Start it, then point AppUtils.API_URL at apiUrl().
 */
public class ApiServer implements HttpHandler {

    public final JSONObject data;
    /** The contact-form messages received, in order. */
    public final List<Map<String, String>> messages = new ArrayList<>();
    private final HttpServer server;

    public ApiServer(File dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String apiUrl() {
        return base() + "/index.php/api?";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholderPng(path.hashCode()));
            } else if (path.equals("/index.php/api")) {
                Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
                if ("POST".equals(exchange.getRequestMethod())) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) body.write(buffer, 0, n);
                    params.putAll(parse(body.toString("UTF-8")));
                }
                if ("get_description".equals(params.get("action_app"))) {
                    send(exchange, 200, "text/html; charset=utf-8", description(params).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", answer(params).toString().getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    JSONObject answer(Map<String, String> p) throws JSONException {
        String action = String.valueOf(p.get("action_app"));
        String lang = p.containsKey("lang") && data.getJSONObject("variables").has(p.get("lang")) ? p.get("lang") : "tr";
        JSONObject out = new JSONObject().put("success", "1");
        switch (action) {
            case "all_lang":
                return out.put("records", data.getJSONArray("languages"));
            case "variable": {
                JSONObject vars = data.getJSONObject("variables").getJSONObject(lang);
                JSONArray list = new JSONArray();
                for (String name : keys(vars))
                    list.put(new JSONObject().put("name", name).put("value", vars.getString(name)));
                return out.put("variables", list);
            }
            case "update_notification": {
                JSONObject update = data.getJSONObject("update");
                if (!isNewer(update.getString("version"), String.valueOf(p.get("app_version"))))
                    return new JSONObject().put("is_update", "0");
                return new JSONObject().put("is_update", "1").put("msg", text(update.get("msg"), lang))
                        .put("force_update", update.getString("force_update"))
                        .put("btn1", text(update.get("btn1"), lang)).put("btn2", text(update.get("btn2"), lang));
            }
            case "category_list": {
                JSONArray records = new JSONArray();
                for (JSONObject category : list("categories")) {
                    boolean wanted = p.containsKey("category_id") ? category.getString("id").equals(p.get("category_id"))
                            : "1".equals(p.get("on_home")) && category.getBoolean("on_home");
                    if (!wanted) continue;
                    JSONArray products = new JSONArray();
                    for (JSONObject channel : list("channels"))
                        if (channel.getString("category").equals(category.getString("id")))
                            products.put(channel(channel, lang));
                    records.put(new JSONObject().put("id", category.getString("id"))
                            .put("name", text(category.get("name"), lang)).put("category_products", products));
                }
                return out.put("records", records);
            }
            case "category": {
                JSONArray records = new JSONArray();
                for (JSONObject category : list("categories"))
                    records.put(new JSONObject().put("id", category.getString("id")).put("name", text(category.get("name"), lang)));
                return out.put("records", records);
            }
            case "static_page_list": {
                JSONArray records = new JSONArray();
                for (JSONObject page : list("pages"))
                    records.put(new JSONObject().put("id", page.getString("id"))
                            .put("name", text(page.get("name"), lang)).put("description", page.getString("key")));
                return out.put("records", records);
            }
            case "search": {
                String query = String.valueOf(p.get("query")).toLowerCase();
                int limit = Integer.parseInt(p.get("limit"));
                int first = (Integer.parseInt(p.get("page")) - 1) * limit;
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject channel : list("channels"))
                    if (channel.getString("name").toLowerCase().contains(query)) found.add(channel);
                JSONArray records = new JSONArray();
                for (int i = first; i < Math.min(found.size(), first + limit); i++)
                    records.put(channel(found.get(i), lang));
                return out.put("records", records);
            }
            case "product_status": {
                JSONObject channel = find("channels", p.get("id"));
                if (channel == null)
                    return new JSONObject().put("success", "0").put("message", "Kanal bulunamadı.");
                if (channel.has("off_air"))
                    return new JSONObject().put("success", "0").put("message", text(channel.get("off_air"), lang));
                return out;
            }
            case "contact_form": {
                for (String field : new String[]{"fullname", "subject", "email", "message"})
                    if (p.get(field) == null || p.get(field).trim().isEmpty())
                        return new JSONObject().put("success", "0");
                messages.add(p);
                return out;
            }
            default:
                return new JSONObject().put("success", "0");
        }
    }

    private String description(Map<String, String> p) throws JSONException {
        String lang = String.valueOf(p.get("lang"));
        boolean page = "StaticPage".equals(p.get("table"));
        JSONObject item = find(page ? "pages" : "channels", p.get("id"));
        if (item == null) return "<html><body></body></html>";
        String body = page ? (item.has("html") ? text(item.get("html"), lang) : "") : text(item.get("description"), lang);
        return "<html><body><h1>" + text(item.get("name"), lang) + "</h1><p>" + body + "</p></body></html>";
    }

    private JSONObject channel(JSONObject channel, String lang) throws JSONException {
        return new JSONObject().put("id", channel.getString("id")).put("name", channel.getString("name"))
                .put("image", base() + "/img/" + channel.getString("code") + ".png")
                .put("description", text(channel.get("description"), lang))
                .put("channel_url", base() + channel.getString("stream"))
                .put("channel_code", channel.getString("code")).put("player", channel.getString("player"));
    }

    private List<JSONObject> list(String name) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = data.getJSONArray(name);
        for (int i = 0; i < array.length(); i++) items.add(array.getJSONObject(i));
        return items;
    }

    private JSONObject find(String name, String id) throws JSONException {
        for (JSONObject item : list(name))
            if (item.getString("id").equals(id)) return item;
        return null;
    }

    private static List<String> keys(JSONObject object) {
        List<String> keys = new ArrayList<>();
        for (java.util.Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
        return keys;
    }

    /** A text is either plain or given per language; a language it lacks gets the first one. */
    private static String text(Object value, String lang) throws JSONException {
        if (!(value instanceof JSONObject)) return String.valueOf(value);
        JSONObject texts = (JSONObject) value;
        return texts.has(lang) ? texts.getString(lang) : texts.getString(keys(texts).get(0));
    }

    static boolean isNewer(String latest, String current) {
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0, y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 64×40 image of one solid colour, picked from the seed. */
    private static byte[] placeholderPng(int seed) throws IOException {
        int w = 64, h = 40;
        byte[] rgb = {(byte) (64 + (seed & 0x7f)), (byte) (64 + ((seed >> 8) & 0x7f)), (byte) (64 + ((seed >> 16) & 0x7f))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                deflate.write(0);
                for (int x = 0; x < w; x++) deflate.write(rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] content) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        png.write(ByteBuffer.allocate(4).putInt(content.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(content);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
