// Stand-in for the novel SDK's content server (the maker's content service, not to be had): on
// 127.0.0.1 at a free port, from the data file novel-server.json beside this file (the system
// property "novelserver.data" names another). The novel SDK finds it through the system property
// "novel.server" (the base URL that start() gives).
//
// - POST /searchbox?action=novel&type=ACTION (a form body): the actions the SDK's requests name.
//   An action with a handler in HANDLERS computes its answer from the request and the data;
//   any other action answers its entry under "actions" in the data file, or errno 404.
// - GET PATH: the web page under "pages" in the data file (the home's tabs, detail, comment ...),
//   or a 404 page.
// Every request is recorded in requests, as "METHOD path?query body".
//
// A later part adds an endpoint by adding its reply under "actions" (or its page under "pages")
// in the data file, or, for an answer that depends on the request, a handler in HANDLERS.
package com.baidu.searchbox.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NovelContentServer {
    /** Computes an action's answer from the request's form fields and the server. */
    public interface Handler {
        JSONObject answer(Map<String, String> form, NovelContentServer server) throws Exception;
    }

    public static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        HANDLERS.put("username", NovelContentServer::userName);
        HANDLERS.put("chapterlist", NovelContentServer::chapterList);
        HANDLERS.put("chapter", NovelContentServer::chapter);
        HANDLERS.put("changesource", NovelContentServer::changeSource);
        HANDLERS.put("danmusend", NovelContentServer::danmuSend);
        HANDLERS.put("danmulist", NovelContentServer::danmuList);
        HANDLERS.put("readerdata", NovelContentServer::readerData);
        // The reader's loads and sends are printed, so a run shows which chapter came when.
        for (String action : new String[] {"chapterlist", "chapter", "changesource", "danmusend"}) {
            Handler handler = HANDLERS.get(action);
            HANDLERS.put(action, (form, server) -> {
                JSONObject answer = handler.answer(form, server);
                StringBuilder line = new StringBuilder("[novel-server] ").append(action);
                for (String key : new String[] {"gid", "cid", "src", "content"}) {
                    line.append(form.containsKey(key) && !form.get(key).isEmpty() ? " " + key + "=" + form.get(key) : "");
                }
                System.out.println(line.append(" -> errno ").append(answer.optInt("errno")));
                return answer;
            });
        }
    }

    public String url;
    public JSONObject data;
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** Each user's nickname, by uid (or device id when not logged in). */
    public final Map<String, String> userNames = new ConcurrentHashMap<>();
    private HttpServer server;

    public static String start() throws Exception {
        return new NovelContentServer().open().url;
    }

    public NovelContentServer open() throws Exception {
        String file = System.getProperty("novelserver.data", "stubs/com/baidu/searchbox/standin/novel-server.json");
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // Each request on a thread of its own: a slow answer (a book's delay) holds up no other.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query) + " " + body);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String answer;
        try {
            if (path.equals("/searchbox")) {
                String action = form(query == null ? "" : query).getOrDefault("type", "");
                Handler handler = HANDLERS.get(action);
                JSONObject reply = handler != null ? handler.answer(form(body), this) : data.getJSONObject("actions").optJSONObject(action);
                answer = (reply != null ? reply : new JSONObject().put("errno", 404).put("error", "no action " + action)).toString();
            } else {
                JSONObject page = data.getJSONObject("pages").optJSONObject(path);
                status = page == null ? 404 : 200;
                type = "text/html; charset=utf-8";
                answer = page == null ? "<html><body>404 " + path + "</body></html>"
                        : "<html><head><title>" + page.optString("title") + "</title></head><body>" + page.optString("body") + "</body></html>";
            }
        } catch (Exception e) {
            status = 500;
            answer = new JSONObject().toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * "username": with no name, the user's nickname ("" when none); else status 5 for a name
     * that is not 1 to 8 letters, digits, underscores or Chinese characters, 1 for one another
     * user has (or "takenNames" lists), 2 for one with a word of "bannedWords", else 0 and the
     * name becomes the user's.
     */
    static JSONObject userName(Map<String, String> form, NovelContentServer server) throws Exception {
        String user = form.getOrDefault("uid", "").isEmpty() ? form.getOrDefault("cuid", "") : form.get("uid");
        String name = form.getOrDefault("name", "");
        JSONObject reply = new JSONObject().put("name", name);
        if (name.isEmpty()) {
            return reply.put("status", 0).put("name", server.userNames.getOrDefault(user, ""));
        }
        if (!name.matches("[\u4e00-\u9fa5_a-zA-Z0-9_]{1,8}")) {
            return reply.put("status", 5);
        }
        boolean taken = contains(server.data.optJSONArray("takenNames"), name, false);
        for (Map.Entry<String, String> e : server.userNames.entrySet()) {
            taken |= e.getValue().equals(name) && !e.getKey().equals(user);
        }
        if (taken) {
            return reply.put("status", 1);
        }
        if (contains(server.data.optJSONArray("bannedWords"), name, true)) {
            return reply.put("status", 2);
        }
        server.userNames.put(user, name);
        return reply.put("status", 0);
    }

    static boolean contains(JSONArray words, String name, boolean part) {
        for (int i = 0; words != null && i < words.length(); i++) {
            if (part ? name.contains(words.optString(i)) : name.equals(words.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The reader's chapters of each book, the danmu sent, and the books whose catalogue failed once. */
    public final List<JSONObject> danmus = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final Map<String, Boolean> failedOnce = new ConcurrentHashMap<>();

    JSONObject book(String gid) throws Exception {
        return data.getJSONObject("books").optJSONObject(gid);
    }

    /**
     * "chapterlist": the book's chapters (cid, title, price and pay type: 1 free, 2 to buy by the
     * chapter, 10 to buy with the whole book -- none is bought, the pay service answering unpaid)
     * and the book (name, author, last update in seconds, download group size, buy_type 1 when it
     * is sold whole, at whole_price); errno 404 for a book the data has not, and
     * 503 for the first ask of a book of "failOnce".
     */
    static JSONObject chapterList(Map<String, String> form, NovelContentServer server) throws Exception {
        String gid = form.getOrDefault("gid", "");
        JSONObject book = server.book(gid);
        if (book == null) {
            return new JSONObject().put("errno", 404);
        }
        if (contains(server.data.optJSONArray("failOnce"), gid, false) && server.failedOnce.putIfAbsent(gid, true) == null) {
            return new JSONObject().put("errno", 503).put("error", "busy");
        }
        JSONArray list = new JSONArray();
        JSONArray chapters = book.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            JSONObject chapter = chapters.getJSONObject(i);
            int price = chapter.optInt("price");
            list.put(new JSONObject().put("cid", chapter.getString("cid")).put("title", chapter.getString("title"))
                    .put("price", price).put("paytype", price == 0 ? 1 : book.optInt("buy_type") == 1 ? 10 : 2));
        }
        JSONObject info = new JSONObject().put("name", book.optString("name")).put("author", book.optString("author"))
                .put("last_update_time", book.optLong("updated")).put("group_size", book.optInt("group_size", 20))
                .put("buy_type", book.optInt("buy_type")).put("whole_price", book.optInt("whole_price"));
        return new JSONObject().put("errno", 0).put("data", list).put("book", info);
    }

    /** "readerdata": the action's answer, with the book's own top notice where the book has one. */
    static JSONObject readerData(Map<String, String> form, NovelContentServer server) throws Exception {
        JSONObject answer = new JSONObject(server.data.getJSONObject("actions").getJSONObject("readerdata").toString());
        JSONObject book = server.book(form.getOrDefault("gid", ""));
        if (book != null && book.has("topNotice")) {
            answer.getJSONObject("data").put("topNotice", book.getJSONObject("topNotice"));
        }
        return answer;
    }

    JSONObject chapterOf(String gid, String cid) throws Exception {
        JSONObject book = book(gid);
        JSONArray chapters = book == null ? new JSONArray() : book.getJSONArray("chapters");
        for (int i = 0; i < chapters.length(); i++) {
            if (chapters.getJSONObject(i).getString("cid").equals(cid)) {
                return chapters.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * "chapter": a chapter's text; from a source (src) it is that site's copy, headed by the site; a paid chapter's pay info. A book's
     * "delay" (ms) slows its answers, as a slow network would.
     */
    static JSONObject chapter(Map<String, String> form, NovelContentServer server) throws Exception {
        JSONObject chapter = server.chapterOf(form.getOrDefault("gid", ""), form.getOrDefault("cid", ""));
        if (chapter == null) {
            return new JSONObject().put("errno", 404);
        }
        Thread.sleep(server.book(form.get("gid")).optLong("delay"));
        String content = chapter.getString("content");
        String src = form.getOrDefault("src", "");
        JSONArray sources = server.book(form.get("gid")).optJSONArray("sources");
        for (int i = 0; !src.isEmpty() && sources != null && i < sources.length(); i++) {
            if (sources.getJSONObject(i).getString("name").equals(src)) {
                content = "（" + sources.getJSONObject(i).getString("site") + "）\n" + content;
            }
        }
        // A paid chapter answers its pay info (price, buy_info) in place of its text.
        JSONObject pay = chapter.optJSONObject("pay");
        return new JSONObject().put("errno", 0).put("data", new JSONObject().put("cid", chapter.getString("cid"))
                .put("title", chapter.getString("title")).put("content", pay == null ? content : "").put("pay", pay));
    }

    /** "changesource": the sites that have the chapter, each with the chapter's title there. */
    static JSONObject changeSource(Map<String, String> form, NovelContentServer server) throws Exception {
        JSONObject chapter = server.chapterOf(form.getOrDefault("gid", ""), form.getOrDefault("cid", ""));
        JSONArray sources = chapter == null ? null : server.book(form.get("gid")).optJSONArray("sources");
        if (sources == null) {
            return new JSONObject().put("errno", 404);
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < sources.length(); i++) {
            list.put(new JSONObject(sources.getJSONObject(i).toString()).put("title", chapter.getString("title")));
        }
        return new JSONObject().put("errno", 0).put("data", list);
    }

    /** "danmusend": keeps a danmu of 1 to 20 characters on its chapter's text offsets; errno 400 otherwise. */
    static JSONObject danmuSend(Map<String, String> form, NovelContentServer server) throws Exception {
        String content = form.getOrDefault("content", "").trim();
        if (content.isEmpty() || content.length() > 20) {
            return new JSONObject().put("errno", 400).put("error", "bad content");
        }
        server.danmus.add(new JSONObject().put("gid", form.get("gid")).put("cid", form.get("cid"))
                .put("si", Integer.parseInt(form.getOrDefault("si", "0"))).put("content", content));
        return new JSONObject().put("errno", 0);
    }

    /** "danmulist": the danmu kept on the chapter between the two text offsets. */
    static JSONObject danmuList(Map<String, String> form, NovelContentServer server) throws Exception {
        JSONArray list = new JSONArray();
        int start = Integer.parseInt(form.getOrDefault("si", "0"));
        int end = Integer.parseInt(form.getOrDefault("ei", "0"));
        synchronized (server.danmus) {
            for (JSONObject danmu : server.danmus) {
                if (danmu.getString("cid").equals(form.get("cid")) && danmu.getInt("si") >= start && danmu.getInt("si") <= end) {
                    list.put(danmu);
                }
            }
        }
        return new JSONObject().put("errno", 0).put("data", list);
    }

    /** Decodes a key=value&... form or query. */
    public static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }
}
