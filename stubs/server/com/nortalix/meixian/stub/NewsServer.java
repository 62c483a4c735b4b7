/*
 * Parses the content JSON once in the constructor, starts an HttpServer on the given port (port 0
 * gets a free one, read back into port) and sends every request through handle, which picks a
 * branch by path and turns any RuntimeException into a 500 carrying its text. zsmx.action requests
 * are parsed by params into one map, appended to received, and dispatched on opID to build either
 * an HTML page or a JSON envelope whose status is "1" with data or "0" with msg. The news, makings
 * and users arrays are each held once in a field, so registerUser and addMaking grow them in place
 * for later lists and logins. Praise counts, reviews and uploads live only in memory, keyed by
 * type:objId, objId and upload/<seq>, and one seq counter starting at 1000 numbers reviews, users,
 * uploads and makings. An upload must come before the addMaking that names its id in fileIds, and
 * the fallback file branch serves it from memory ahead of files on disk.
 */
package com.nortalix.meixian.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's news server (/xhcb/zsmx.action by opID, the vote page, images, uploads) and the
 * weather service (/data/cityinfo/&lt;cityid&gt;.html, /img/). Answers come from a JSON content file (paths in it
 * are relative to its folder, served under /xhcb/) and from the requests received before.
 * Command line: NewsServer &lt;port&gt; &lt;content.json&gt;
 */
public class NewsServer {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final String[] INTERNAL = {"top", "topicid", "content", "items", "award"};

    private final JsonObject content;
    private final File dir;
    private final HttpServer http;
    private final JsonArray news, makings, users;
    private final Map<String, Integer> praises = new HashMap<>();
    private final Map<String, JsonArray> reviews = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 1000;
    /** Parameters of every zsmx.action request, in order. */
    public final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());
    public final int port;

    private NewsServer(int port, File contentFile) throws IOException {
        try (InputStreamReader r = new InputStreamReader(Files.newInputStream(contentFile.toPath()), UTF_8)) {
            content = JsonParser.parseReader(r).getAsJsonObject();
        }
        dir = contentFile.getAbsoluteFile().getParentFile();
        news = array("news");
        makings = array("makings");
        users = array("users");
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", x -> {
            try {
                handle(x);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(x, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            }
        });
        http.start();
        this.port = http.getAddress().getPort();
    }

    public static NewsServer start(int port, File content) throws IOException {
        return new NewsServer(port, content);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("port " + start(Integer.parseInt(args[0]), new File(args[1])).port);
    }

    private JsonArray array(String key) {
        return content.has(key) ? content.getAsJsonArray(key) : new JsonArray();
    }

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String base = "http://" + x.getRequestHeaders().getFirst("Host") + "/xhcb/";
        Map<String, String> p = params(x);
        if (path.endsWith("/zsmx.action")) {
            received.add(p);
            Object o = zsmx(p, base);
            boolean html = o instanceof String;
            send(x, 200, html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
                    (html ? (String) o : new Gson().toJson(o)).getBytes(UTF_8));
        } else if (path.endsWith("/zspy.action")) {
            StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
            for (JsonElement e : array("votes")) {
                b.append("<h3>").append(str(e, "title")).append("</h3><ul>");
                for (JsonElement o : e.getAsJsonObject().getAsJsonArray("options")) b.append("<li>").append(o.getAsString()).append("</li>");
                b.append("</ul>");
            }
            send(x, 200, "text/html; charset=utf-8", b.append("</body></html>").toString().getBytes(UTF_8));
        } else if (path.startsWith("/data/cityinfo/")) {
            JsonObject w = content.getAsJsonObject("weather");
            String city = path.substring(15).replace(".html", "");
            if (!w.has(city)) {
                send(x, 404, "text/plain", new byte[0]);
                return;
            }
            JsonObject o = new JsonObject();
            o.add("weatherinfo", w.get(city));
            send(x, 200, "text/html; charset=utf-8", o.toString().getBytes(UTF_8));
        } else {
            String rel = path.startsWith("/xhcb/") ? path.substring(6) : path.substring(1);
            File f = new File(dir, rel);
            byte[] b = files.containsKey(rel) ? files.get(rel) : f.isFile() ? Files.readAllBytes(f.toPath()) : null;
            String type = URLConnection.guessContentTypeFromName(rel);
            send(x, b == null ? 404 : 200, type == null ? "application/octet-stream" : type, b == null ? new byte[0] : b);
        }
    }

    private Object zsmx(Map<String, String> p, String base) {
        String op = String.valueOf(p.get("opID"));
        int page = p.containsKey("pageIndex") ? Integer.parseInt(p.get("pageIndex")) : 0;
        String key = p.get("type") + ":" + p.get("objId");
        switch (op) {
            case "getMainPage": {
                JsonObject home = new JsonObject();
                for (Map.Entry<String, JsonElement> e : content.getAsJsonObject("home").entrySet()) {
                    if (e.getValue().isJsonArray()) {
                        JsonArray a = new JsonArray();
                        for (JsonElement id : e.getValue().getAsJsonArray()) a.add(wire(find(news, id.getAsString())));
                        home.add(e.getKey(), a);
                    } else {
                        home.add(e.getKey(), wire(find(news, e.getValue().getAsString())));
                    }
                }
                return ok(home);
            }
            case "getNewsList":
            case "getAtypeNewsList":
                return ok(newsData(n -> is(n, "menuId", p.get("menuId")) && (!p.containsKey("type") || is(n, "type", p.get("type"))), page));
            case "getSpecialGroup":
                return ok(newsData(n -> is(n, "topicid", p.get("topicid")), page));
            case "getNewsListNopaging":
                return ok(list(news, n -> is(n, "menuId", p.get("menuId")), -1));
            case "getSpecialList": {
                JsonObject o = new JsonObject();
                o.add("specialNewsList", list(news, n -> is(n, "special", "true"), page));
                return ok(o);
            }
            case "getSpecialDetails":
            case "getNews": {
                JsonObject n = find(news, p.containsKey("nid") ? p.get("nid") : p.get("specialId"));
                if (n == null) return fail("unknown id");
                if (op.equals("getSpecialDetails")) return ok(wire(n));
                int type = n.get("type").getAsInt();
                if (type == 2) return ok(tuzu(n, base));
                if (type == 4) {
                    JsonObject v = new JsonObject();
                    v.add("id", n.get("id"));
                    v.addProperty("videoUrl", abs(str(n.getAsJsonArray("items").get(0), "url"), base));
                    return ok(v);
                }
                return "<html><head><meta charset=\"utf-8\"><title>" + str(n, "title") + "</title></head><body><h2>"
                        + str(n, "title") + "</h2>" + str(n, "content") + "</body></html>";
            }
            case "getMakingList": {
                JsonArray a = new JsonArray();
                for (JsonElement e : list(makings, n -> is(n, "menuId", p.get("menuId"))
                        && (!"true".equals(p.get("isAward")) || is(n, "award", "true")), page)) {
                    JsonObject m = e.getAsJsonObject(), item = new JsonObject();
                    item.addProperty("id", str(m, "id"));
                    item.addProperty("title", str(m, "title"));
                    item.addProperty("picUrl", abs(str(m.getAsJsonArray("items").get(0), "url"), base));
                    a.add(item);
                }
                return ok(a);
            }
            case "getMaking": {
                JsonObject m = find(makings, p.get("makingId"));
                return m == null ? fail("unknown id") : ok(tuzu(m, base));
            }
            case "addPraise":
                praises.put(key, praises.getOrDefault(key, 0) + 1);
                return ok(praises.get(key));
            case "getPraiseCount":
                return ok(praises.getOrDefault(key, 0));
            case "addReview": {
                JsonObject r = new JsonObject();
                r.addProperty("id", String.valueOf(++seq));
                r.addProperty("UId", p.get("uid"));
                r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                r.addProperty("content", p.get("content"));
                reviews.computeIfAbsent(p.get("objId"), k -> new JsonArray()).add(r);
                return ok(str(r, "id"));
            }
            case "getReviewsByEntity":
                return ok(reviews.getOrDefault(p.get("objId"), new JsonArray()));
            case "registerUser": {
                JsonObject u = JsonParser.parseString(p.get("data")).getAsJsonObject();
                u.addProperty("id", ++seq);
                users.add(u);
                return ok(String.valueOf(seq));
            }
            case "loginIn": {
                JsonObject u = null;
                for (JsonElement e : users) if (is(e.getAsJsonObject(), "loginName", p.get("loginName"))) u = e.getAsJsonObject();
                if (u == null) return fail("unknown user");
                if (!is(u, "password", p.get("password"))) return fail("wrong password");
                JsonObject cur = new JsonObject();
                for (String k : new String[]{"id", "name", "loginName", "phoneNum"}) if (u.has(k)) cur.add(k, u.get(k));
                return ok(cur);
            }
            case "addAppToken":
            case "addFeedback":
                return ok("");
            case "doUploadFile":
                files.put("upload/" + ++seq, p.remove("Filedata").getBytes(ISO_8859_1));
                return ok(String.valueOf(seq));
            case "addMaking": {
                JsonObject m = new JsonObject();
                m.addProperty("id", ++seq);
                m.addProperty("menuId", p.get("menuId"));
                m.addProperty("title", p.get("title"));
                m.addProperty("content", p.get("content"));
                JsonArray items = new JsonArray();
                for (String id : p.get("fileIds").split(",")) {
                    JsonObject i = new JsonObject();
                    i.addProperty("url", "upload/" + id);
                    items.add(i);
                }
                m.add("items", items);
                makings.add(m);
                return ok(String.valueOf(seq));
            }
            default:
                return fail("unknown opID");
        }
    }

    private JsonObject newsData(Predicate<JsonObject> f, int page) {
        JsonObject o = new JsonObject();
        o.add("topNewsList", page == 0 ? list(news, n -> f.test(n) && is(n, "top", "true"), -1) : new JsonArray());
        o.add("newsList", list(news, n -> f.test(n) && !is(n, "top", "true"), page));
        return o;
    }

    /** One page of the matching items (page -1: all), news on wire form. */
    private JsonArray list(JsonArray from, Predicate<JsonObject> f, int page) {
        int size = content.has("pageSize") ? content.get("pageSize").getAsInt() : 10, i = 0;
        JsonArray a = new JsonArray();
        for (JsonElement e : from) {
            if (f.test(e.getAsJsonObject()) && (page < 0 || i++ / size == page)) a.add(from == news ? wire(e.getAsJsonObject()) : e);
        }
        return a;
    }

    private JsonObject tuzu(JsonObject n, String base) {
        JsonObject t = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement e : n.getAsJsonArray("items")) {
            JsonObject i = new JsonObject();
            JsonArray url = new JsonArray();
            url.add(abs(str(e, "url"), base));
            i.add("url", url);
            i.addProperty("remark", str(e, "remark"));
            items.add(i);
        }
        t.addProperty("content", str(n, "content"));
        t.add("tuzuItems", items);
        return t;
    }

    private static JsonObject wire(JsonObject n) {
        if (n == null) return null;
        JsonObject w = n.deepCopy();
        for (String k : INTERNAL) w.remove(k);
        return w;
    }

    private static JsonObject find(JsonArray a, String id) {
        for (JsonElement e : a) if (is(e.getAsJsonObject(), "id", id)) return e.getAsJsonObject();
        return null;
    }

    private static boolean is(JsonObject n, String key, String value) {
        return n.has(key) && n.get(key).getAsString().equals(value);
    }

    private static String str(JsonElement e, String key) {
        JsonElement v = e.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String abs(String url, String base) {
        return url.startsWith("http") ? url : base + url;
    }

    private static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("msg", "");
        o.add("data", new Gson().toJsonTree(data));
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("msg", msg);
        return o;
    }

    /** Query and form or multipart body; a file part goes in as ISO-8859-1 text under its field name, the raw query (or "null") under "?". */
    private static Map<String, String> params(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = x.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        form(x.getRequestURI().getRawQuery(), p);
        p.put("?", String.valueOf(x.getRequestURI().getRawQuery()));
        String ct = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (ct.startsWith("multipart/form-data")) {
            String body = new String(bytes.toByteArray(), ISO_8859_1);
            for (String part : body.split("--" + Pattern.quote(ct.replaceFirst(".*boundary=", "").replace("\"", "")))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher m = NAME.matcher(part);
                if (h < 0 || !m.find() || m.start() > h) continue;
                String v = part.substring(h + 4, part.length() - 2);
                p.put(m.group(1), part.substring(0, h).contains("filename=") ? v : new String(v.getBytes(ISO_8859_1), UTF_8));
            }
        } else {
            form(bytes.toString("UTF-8"), p);
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(body);
        }
    }
}
