package com.velmeria.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's HTTP server: the api/* endpoints ApiEngine calls, the article, privacy
 * and agreement pages, placeholder images and episode files. Every answer is computed from one
 * data file, stub-data.json (the classpath resource, or the file named by the system property
 * amj.stubData): items are rows under itemFields; categoryName, posterImageUrlOpt, h5Url (from
 * the row's h5 path) and episodes (number of them, each at files/episode/{id}/{n}.mp4) are derived.
 * Tokens are computed from account and password, so a login outlives a restart of this server.
 * Run: java com.velmeria.stub.ApiStubServer [port] (default 8866).
 */
public final class ApiStubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final List<JsonObject> items;
    private final List<JsonObject> news;
    private final List<JsonObject> shortVideos;
    private final Map<Integer, String> categoryNames = new HashMap<>();

    private ApiStubServer(int port) throws IOException {
        data = loadData();
        items = rows("itemFields", "items");
        news = rows("newsFields", "news");
        shortVideos = rows("shortVideoFields", "shortVideos");
        for (JsonElement c : data.getAsJsonArray("categories")) {
            categoryNames.put(c.getAsJsonObject().get("id").getAsInt(), str(c.getAsJsonObject(), "name"));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiStubServer start(int port) {
        try {
            return new ApiStubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        ApiStubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8866);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private static JsonObject loadData() throws IOException {
        String file = System.getProperty("amj.stubData");
        InputStream in = file != null ? new FileInputStream(file)
                : ApiStubServer.class.getClassLoader().getResourceAsStream("stub-data.json");
        if (in == null) {
            throw new IOException("stub-data.json not on the classpath");
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        }
    }

    private List<JsonObject> rows(String fieldsKey, String rowsKey) {
        JsonArray fields = data.getAsJsonArray(fieldsKey);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement row : data.getAsJsonArray(rowsKey)) {
            JsonObject o = new JsonObject();
            for (int i = 0; i < fields.size(); i++) {
                o.add(fields.get(i).getAsString(), row.getAsJsonArray().get(i));
            }
            out.add(o);
        }
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host != null ? "http://" + host + "/" : baseUrl();
            String[] seg = path.substring(1).split("/");
            if (seg.length == 2 && seg[0].equals("api")) {
                JsonElement body = api(seg[1], q, base);
                if (body == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            } else if (seg.length == 2 && seg[0].equals("img") && seg[1].endsWith(".png")) {
                send(ex, 200, "image/png", png(seg[1].substring(0, seg[1].length() - 4)));
            } else if (seg.length == 2 && seg[0].equals("news") && find(news, "artId", toInt(seg[1], -1)) != null) {
                JsonObject article = find(news, "artId", toInt(seg[1], -1));
                html(ex, str(article, "artName"), str(article, "text"));
            } else if (seg.length == 2 && seg[0].equals("page") && data.getAsJsonObject("pages").has(seg[1])) {
                JsonObject p = data.getAsJsonObject("pages").getAsJsonObject(seg[1]);
                html(ex, str(p, "title"), str(p, "text"));
            } else if (seg.length == 4 && seg[0].equals("files") && seg[1].equals("episode") && seg[3].endsWith(".mp4")
                    && episodeExists(toInt(seg[2], -1), toInt(seg[3].replace(".mp4", ""), -1))) {
                send(ex, 200, "video/mp4", episodeBytes(toInt(seg[2], -1), toInt(seg[3].replace(".mp4", ""), -1)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(String name, Map<String, String> q, String base) {
        int pageNum = Math.max(1, toInt(q.get("pageNum"), 1));
        int pageSize = Math.max(1, toInt(q.get("pageSize"), 10));
        switch (name) {
            case "top":
                return ok(arr(items.stream().filter(it -> it.get("top").getAsBoolean())
                        .limit(toInt(q.get("limit"), 6)).map(it -> item(it, base))));
            case "home":
                return ok(page(items, pageNum, pageSize, base));
            case "category":
                return ok(page(itemsOf(toInt(q.get("categoryId"), -1)), pageNum, pageSize, base));
            case "detail": {
                JsonObject it = find(items, "id", toInt(q.get("id"), -1));
                return it == null ? fail(404, "内容不存在或已下架") : ok(item(it, base));
            }
            case "recommend": {
                JsonObject self = find(items, "id", toInt(q.get("id"), -1));
                if (self == null) {
                    return fail(404, "内容不存在或已下架");
                }
                // the same category first, then the same media type, up to six in all
                List<JsonObject> same = itemsOf(self.get("categoryId").getAsInt());
                items.stream().filter(it -> it.get("mediaType").equals(self.get("mediaType")) && !same.contains(it))
                        .forEach(same::add);
                same.remove(self);
                return ok(arr(same.stream().limit(6).map(it -> item(it, base))));
            }
            case "search": {
                String key = q.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
                return ok(arr(items.stream().filter(it -> !key.isEmpty() && (str(it, "name") + "\n" + str(it, "alias")
                        + "\n" + str(it, "starring")).toLowerCase(Locale.ROOT).contains(key)).map(it -> item(it, base))));
            }
            case "comment":
                return comment(toInt(q.get("type"), 0), toInt(q.get("page_size"), 0) / pageSize, toInt(q.get("limits"), 6), base);
            case "news": {
                int p = Math.floorMod(pageNum - 1, Math.max(1, (news.size() + pageSize - 1) / pageSize));
                return ok(obj("list", arr(news.stream().skip((long) p * pageSize).limit(pageSize).map(a -> obj(
                        "artId", a.get("artId"), "artName", a.get("artName"), "artDesc", str(a, "text"),
                        "artImage", base + "img/news-" + a.get("artId").getAsInt() + ".png")))));
            }
            case "shortvideo": {
                int size = data.get("shortVideoPageSize").getAsInt();
                int total = Math.max(1, (shortVideos.size() + size - 1) / size);
                int p = Math.floorMod(Math.max(1, toInt(q.get("page"), 1)) - 1, total) + 1;
                JsonArray list = arr(shortVideos.stream().skip((long) (p - 1) * size).limit(size).map(v -> {
                    int id = v.get("id").getAsInt();
                    JsonObject o = obj("original", 2, "mediaType", 1, "desc", str(v, "aWord"),
                            "posterImageUrlOpt", base + "img/short-" + id + ".png", "episodes", episodes(id, 1, "正片", base));
                    v.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
                    return o;
                }));
                return obj("content", obj("list", list, "totalPage", total, "page", String.valueOf(p)));
            }
            case "login":
                return accounts().filter(a -> str(a, "account").equals(q.get("account")) && str(a, "password").equals(q.get("password")))
                        .findFirst().map(a -> ok(user(a, base))).orElse(fail(401, "账号或密码错误"));
            case "user":
                return accounts().filter(a -> token(a).equals(q.get("token")))
                        .findFirst().map(a -> ok(user(a, base))).orElse(fail(1003, "登录已失效，请重新登录"));
            case "config": {
                JsonObject c = data.getAsJsonObject("config").deepCopy();
                c.addProperty("drawSketchSample", base + "img/" + str(c, "drawSketchSample") + ".png");
                return ok(c);
            }
            default:
                return null;
        }
    }

    /** Page p (the app's offset counts pageSize steps) is commentPageSize categories; the type rotates items. */
    private JsonObject comment(int type, int p, int limits, String base) {
        JsonArray cats = data.getAsJsonArray("categories");
        JsonArray sections = new JsonArray();
        int size = data.get("commentPageSize").getAsInt();
        for (int i = p * size; i < cats.size() && sections.size() < size; i++) {
            JsonObject cat = cats.get(i).getAsJsonObject();
            List<JsonObject> of = itemsOf(cat.get("id").getAsInt());
            Collections.rotate(of, -Math.floorMod(type, Math.max(1, of.size())));
            sections.add(obj("title", cat.get("name"), "categoryId", cat.get("id"),
                    "pageInfo", arr(of.stream().limit(limits).map(it -> item(it, base)))));
        }
        return obj("data", sections);
    }

    private JsonObject page(List<JsonObject> all, int p, int size, String base) {
        boolean last = (long) p * size >= all.size();
        return obj("list", arr(all.stream().skip((long) (p - 1) * size).limit(size).map(it -> item(it, base))),
                "firstPage", p == 1, "lastPage", last, "nextPage", last ? p : p + 1, "pageNum", p, "total", all.size());
    }

    /** For a naviCategories id: the items holding its field values. */
    private List<JsonObject> itemsOf(int categoryId) {
        JsonObject navi = data.getAsJsonObject("naviCategories").getAsJsonObject(String.valueOf(categoryId));
        return items.stream().filter(it -> navi == null ? it.get("categoryId").getAsInt() == categoryId
                : navi.entrySet().stream().allMatch(e -> e.getValue().equals(it.get(e.getKey())))).collect(Collectors.toList());
    }

    private Stream<JsonObject> accounts() {
        return StreamSupport.stream(data.getAsJsonArray("accounts").spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    private JsonObject item(JsonObject row, String base) {
        JsonObject o = row.deepCopy();
        int id = row.get("id").getAsInt();
        o.remove("top");
        o.remove("h5");
        if (!row.get("h5").isJsonNull()) {
            o.addProperty("h5Url", base + row.get("h5").getAsString());
        }
        o.addProperty("posterImageUrlOpt", base + "img/poster-" + id + ".png");
        o.addProperty("categoryName", categoryNames.getOrDefault(row.get("categoryId").getAsInt(), ""));
        o.add("episodes", episodes(id, row.get("number").getAsInt(), row.get("mediaType").getAsInt() == 2 ? "第%d话" : "第%d集", base));
        return o;
    }

    private static JsonArray episodes(int id, int count, String nameFormat, String base) {
        JsonArray eps = new JsonArray();
        for (int n = 1; n <= count; n++) {
            eps.add(obj("name", String.format(Locale.ROOT, nameFormat, n), "url", base + "files/episode/" + id + "/" + n + ".mp4"));
        }
        return eps;
    }

    private boolean episodeExists(int id, int n) {
        JsonObject it = find(items, "id", id);
        return n >= 1 && (it != null ? n <= it.get("number").getAsInt() : find(shortVideos, "id", id) != null && n == 1);
    }

    /** A tiny MP4-typed body (ftyp box then bytes derived from id and n). */
    private static byte[] episodeBytes(int id, int n) {
        byte[] b = new byte[2048];
        byte[] head = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        System.arraycopy(head, 0, b, 0, head.length);
        for (int i = head.length; i < b.length; i++) {
            b[i] = (byte) (id * 31 + n * 17 + i);
        }
        return b;
    }

    private JsonObject user(JsonObject a, String base) {
        boolean vip = a.get("vip").getAsBoolean();
        return obj("id", a.get("id"), "nickName", a.get("nickname"),
                "headUrl", str(a, "head").isEmpty() ? "" : base + "img/" + str(a, "head") + ".png",
                "sex", a.get("sex"), "vip", vip,
                "vipExpirationTimeDesc", vip ? "会员有效期至 " + str(a, "vipUntil") : "普通用户", "token", token(a));
    }

    private static String token(JsonObject account) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256")
                    .digest((str(account, "account") + ":" + str(account, "password")).getBytes(StandardCharsets.UTF_8));
            return "tk-" + String.format("%024x", new BigInteger(1, Arrays.copyOf(h, 12)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(String name) throws IOException {
        int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B1) >>> 16) / 65536f, 0.55f, 0.85f);
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[120 * 160];
        Arrays.fill(pixels, rgb);
        img.setRGB(0, 0, 120, 160, pixels, 0, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static JsonObject ok(JsonElement d) {
        return obj("code", 200, "msg", "success", "data", d);
    }

    private static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** An object from key, value pairs; values are JSON elements, strings, numbers or booleans. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonArray arr(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    private static JsonObject find(List<JsonObject> list, String key, int value) {
        return list.stream().filter(o -> o.get(key).getAsInt() == value).findFirst().orElse(null);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static void html(HttpExchange ex, String title, String text) throws IOException {
        String t = escape(title);
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + t + "</title></head>"
                + "<body><h1>" + t + "</h1><p>" + escape(text) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }
}
