// Stand-in for the voice-read SDK's ad server (the SDK maker's ad service, which can't be had): a
// plain HTTP server on 127.0.0.1 that answers the SDK's sign-in, ad, live room, reward (and the other ad types' checks), download and
// install posts, and serves the ads' pictures and app files, from the data file voice-server.json
// beside this class. ApiClient finds it through the setting "voicesdk.server" (the base URL that
// start() returns); -Dvoiceserver.data=FILE names another data file.
package com.meltara.speech.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class VoiceAdServer {
    public static final String DATA = "stubs/com/meltara/speech/standin/voice-server.json";

    private final JsonObject data;
    private final String base;
    /** logId → the ad served under it and the user it was served to. */
    private final Map<String, JsonObject> logs = new LinkedHashMap<>();
    /** adId → its live room: comments, counts. */
    private final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    /** userId/resourceId → ads served. */
    private final Map<String, Integer> served = new ConcurrentHashMap<>();
    private final Set<String> rewarded = ConcurrentHashMap.newKeySet();
    private int nextLogId = 5001;

    private VoiceAdServer(JsonObject data, String base) {
        this.data = data;
        this.base = base;
    }

    /** Starts the server on a free port and returns its base URL, for the setting "voicesdk.server". */
    public static String start() throws IOException {
        String file = System.getProperty("voiceserver.data", DATA);
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new VoiceAdServer(data, base)::handle);
        server.start();
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=UTF-8";
        if (path.startsWith("/voice/img/")) {
            // Every picture is a flat 96×96 square coloured from the path's hash, not the ad's own
            // picture that the real ad service sends.
            BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new java.awt.Color(Math.abs(path.hashCode()) & 0xFFFFFF));
            g.fillRect(0, 0, 96, 96);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            type = "image/png";
        } else if (path.startsWith("/voice/page/") && data.getAsJsonObject("pages").has(path.substring(12))) {
            body = data.getAsJsonObject("pages").get(path.substring(12)).getAsString().getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=UTF-8";
        } else if (path.startsWith("/voice/file/") && data.getAsJsonObject("files").has(path.substring(12))) {
            // The body is the data's string itself, though it goes out labelled as an Android
            // package, unlike the real downloads, which are app packages.
            body = data.getAsJsonObject("files").get(path.substring(12)).getAsString().getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
            System.out.println("[voice-server] file " + path.substring(12) + " (" + body.length + " bytes)");
        } else {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject answer;
            try {
                synchronized (this) {
                    answer = answer(path, form, exchange.getRequestHeaders().getFirst("appId"));
                }
            } catch (RuntimeException e) {
                answer = result(500, String.valueOf(e), null);
            }
            if (!path.equals("/v1/behavior/event-report") && !path.equals("/v1/live/get-data")) {
                System.out.println("[voice-server] " + path + " -> " + answer.get("code") + " " + answer.get("msg").getAsString());
            }
            body = absolute(answer).toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, Map<String, String> form, String appId) {
        if (appId == null || !data.getAsJsonObject("apps").has(appId)) {
            return result(4001, "appId无效", null);
        }
        JsonObject log = logs.get(form.getOrDefault("logId", ""));
        switch (path) {
            case "/v1/user/login":
                JsonObject login = new JsonObject();
                login.addProperty("token", "token-" + Integer.toHexString((appId + System.nanoTime()).hashCode()));
                login.addProperty("newUser", true);
                login.addProperty("resourceName", data.getAsJsonObject("apps").getAsJsonObject(appId).get("name").getAsString());
                return result(200, "ok", login);
            case "/v1/ad/single-ad":
                JsonObject slot = data.getAsJsonObject("slots").getAsJsonObject(form.getOrDefault("resourceId", ""));
                if (slot == null) {
                    return result(8001, "该广告位暂无广告", null);
                }
                return serve(slot.get("ad").getAsString(), form, slot.get("readLimit").getAsInt());
            case "/v1/ad/get-advert-type-live":
                // The live rooms after the slot's first, each once per user.
                JsonObject pager = data.getAsJsonObject("slots").getAsJsonObject(form.getOrDefault("resourceId", ""));
                for (JsonElement next : pager != null && pager.has("next") ? pager.getAsJsonArray("next") : new JsonArray()) {
                    if (served.putIfAbsent(form.get("userId") + "/" + next.getAsString(), 1) == null) {
                        return serve(next.getAsString(), form, Integer.MAX_VALUE);
                    }
                }
                return result(8018, "暂无更多直播，稍后再来", null);
            case "/v1/ad/over-page":
                return log == null ? result(404, "logId无效", null) : result(200, "ok", ad(log).get("overPage"));
            case "/v1/live/get-data":
                return result(200, "ok", poll(form.get("adId"), form.getOrDefault("maxMsgId", "0")));
            case "/v1/live/send-im-msg":
                if (form.getOrDefault("content", "").trim().isEmpty()) {
                    return result(400, "评论不能为空", null);
                }
                String nickname = form.getOrDefault("nickname", "");
                comment(room(form.get("adId")), 1, nickname.isEmpty() ? "观众" : nickname, form.get("content"));
                return result(200, "ok", null);
            case "/v1/live/up-click":
                if (log != null) {
                    add(room(adId(log)), "upNum", Integer.parseInt(form.getOrDefault("num", "0")));
                }
                return result(200, "ok", null);
            case "/v1/live/user-last-download":
                if (log != null) {
                    room(adId(log)).addProperty("lastDownloadUser", form.getOrDefault("nickname", "观众"));
                }
                return result(200, "ok", null);
            case "/v1/live/accessory-list":
                JsonObject goods = new JsonObject();
                goods.add("accessoryList", data.getAsJsonObject("ads").getAsJsonObject(adKey(form.get("adId"))).getAsJsonObject("goods").get(form.get("type")));
                return result(200, "ok", goods);
            case "/v1/ad/live-success-check":
                JsonObject check = new JsonObject();
                check.addProperty("result", log != null && rewarded.add(form.get("logId")));
                check.addProperty("showPopup", log == null ? 0 : ad(log).get("showPopup").getAsInt());
                return result(200, check.get("result").getAsBoolean() ? "奖励已发放" : "奖励已领取过", check);
            case "/v1/ad/notify-download-end":
            case "/v1/ad/notify-install-success":
                if (log != null) {
                    log.addProperty(path.endsWith("end") ? "downloaded" : "installed", true);
                    if (ad(log).has("room")) {
                        add(room(adId(log)), "downloadNum", path.endsWith("end") ? 1 : 0);
                    }
                }
                return result(200, "ok", null);
            case "/v1/ad/install-again":
                // The user's last app downloaded and not installed.
                Map.Entry<String, JsonObject> waiting = null;
                for (Map.Entry<String, JsonObject> e : logs.entrySet()) {
                    JsonObject l = e.getValue();
                    if (l.get("userId").getAsString().equals(form.get("userId")) && l.has("downloaded") && !l.has("installed")) {
                        waiting = e;
                    }
                }
                if (waiting != null) {
                    JsonObject ad = ad(waiting.getValue());
                    JsonObject again = new JsonObject();
                    again.add("adId", ad.getAsJsonObject("detail").get("adId"));
                    again.addProperty("logId", Integer.parseInt(waiting.getKey()));
                    again.add("packageName", ad.getAsJsonObject("detail").get("packageName"));
                    again.add("showType", ad.get("retryShowType"));
                    again.add("sponsorLogo", ad.getAsJsonObject("overPage").get("appIcon"));
                    again.add("sponsorName", ad.getAsJsonObject("overPage").get("appName"));
                    again.add("advertDetail", ad.getAsJsonObject("overPage").get("appTip"));
                    return result(200, "ok", again);
                }
                return result(200, "ok", new JsonArray());
            case "/v1/ad/check-tag":
                boolean open = data.getAsJsonObject("tags").has(form.getOrDefault("tagId", ""))
                        && data.getAsJsonObject("tags").get(form.get("tagId")).getAsBoolean();
                return result(200, open ? "ok" : "该标签暂不可用", new JsonPrimitive(open));
            case "/v1/ad/browse-success-check":
            case "/v1/ad/landing-success":
            case "/v1/ad/voice-check":
                // Granted once per ad shown: a browse, a landing page of an ad that rewards its stay, a read of the ad's slogan.
                JsonObject granted = new JsonObject();
                boolean ok = log != null && (!path.endsWith("landing-success") || ad(log).has("landingReward"))
                        && (!path.endsWith("voice-check") || plain(form.getOrDefault("content", "")).contains(plain(detail(log).get("slogan").getAsString())));
                granted.addProperty("result", ok && rewarded.add(form.get("logId")));
                return result(200, granted.get("result").getAsBoolean() ? "奖励已发放" : "未达标或已领取", granted);
            case "/v1/ad/click-open-success":
                return log != null && rewarded.add(form.get("logId")) ? result(200, "奖励已发放", null) : result(8020, "红包已领取", null);
            case "/v1/ad/interact-success":
                // A draw of one of the ad's lottery pages; the reward once the draws the ad needs are done.
                JsonObject interact = detail(log).getAsJsonObject("advertInteract");
                boolean page = false;
                for (JsonElement i : interact.getAsJsonArray("interacts")) {
                    page |= form.getOrDefault("url", "").equals(absolute(i.getAsJsonObject().get("url")).getAsString());
                }
                if (!page) {
                    return result(400, "不是本广告的抽奖页", null);
                }
                log.addProperty("draws", (log.has("draws") ? log.get("draws").getAsInt() : 0) + 1);
                JsonObject draws = new JsonObject();
                draws.add("userTimes", log.get("draws"));
                draws.add("needTimes", interact.get("needTimes"));
                draws.addProperty("advertIsSuccess", log.get("draws").getAsInt() >= interact.get("needTimes").getAsInt() && rewarded.add(form.get("logId")));
                return result(200, "ok", draws);
            case "/v1/ad/experience-advert-page":
                return log == null ? result(404, "logId无效", null) : result(200, "ok", ad(log).get("pageInfo"));
            case "/v1/ad/experience-start":
                if (log != null) {
                    log.addProperty("experienced", true);
                }
                return result(200, "ok", null);
            case "/v1/ad/task-success-check":
                // The experience task: the app installed and opened from the task page.
                JsonObject task = new JsonObject();
                task.addProperty("result", log != null && log.has("installed") && log.has("experienced") && rewarded.add(form.get("logId")));
                task.addProperty("msg", task.get("result").getAsBoolean() ? "奖励已发放" : "请先下载安装并打开体验");
                return result(200, "ok", task);
            case "/v1/ad/page-config":
                return result(200, "ok", data.get("pageConfig"));
            case "/v1/behavior/event-report":
                System.out.println("[voice-server] event " + form.get("event") + " " + form.getOrDefault("params", ""));
                return result(200, "ok", null);
            default:
                // Reports (tag shown, app info, install start, errors, ad close ...): recorded as answered.
                return result(200, "已记录", null);
        }
    }

    /** Serves the ad under a new logId, with the reads the user has left on the slot. */
    private JsonObject serve(String adKey, Map<String, String> form, int readLimit) {
        String key = form.get("userId") + "/" + form.get("resourceId");
        int reads = served.merge(key, 1, Integer::sum);
        if (reads > readLimit) {
            return result(8007, "今日广告已看完", null);
        }
        String logId = String.valueOf(nextLogId++);
        JsonObject log = new JsonObject();
        log.addProperty("ad", adKey);
        log.addProperty("userId", form.getOrDefault("userId", ""));
        logs.put(logId, log);
        JsonObject detail = data.getAsJsonObject("ads").getAsJsonObject(adKey).getAsJsonObject("detail").deepCopy();
        detail.addProperty("logId", logId);
        detail.addProperty("surplusReadNum", readLimit == Integer.MAX_VALUE ? 1 : readLimit - reads);
        return result(200, "ok", detail);
    }

    /** A poll of the live room: one more viewer and one more comment from the room's script, then the comments after maxMsgId, newest first. */
    private JsonObject poll(String adId, String maxMsgId) {
        JsonObject room = room(adId);
        JsonArray users = data.getAsJsonArray("users");
        JsonArray script = data.getAsJsonArray("comments");
        int n = room.get("polls").getAsInt();
        room.addProperty("polls", n + 1);
        add(room, "userNum", 1);
        room.addProperty("lastUser", users.get(n % users.size()).getAsString());
        comment(room, n % 3 == 2 ? 2 : 1, users.get((n + 1) % users.size()).getAsString(), script.get(n % script.size()).getAsString());
        JsonArray news = new JsonArray();
        JsonArray all = room.getAsJsonArray("imList");
        for (int i = all.size() - 1; i >= 0 && news.size() < 10; i--) {
            if (Long.parseLong(all.get(i).getAsJsonObject().get("msgId").getAsString()) > Long.parseLong(maxMsgId)) {
                news.add(all.get(i));
            }
        }
        JsonObject info = new JsonObject();
        JsonObject numMap = new JsonObject();
        for (String k : new String[] {"upNum", "clickNum", "userNum", "lastUser", "downloadNum", "lastDownloadUser"}) {
            numMap.add(k, room.get(k));
        }
        info.add("numMap", numMap);
        info.add("imList", news);
        JsonObject ad = data.getAsJsonObject("ads").getAsJsonObject(adKey(adId));
        info.add("imPollMilliseconds", ad.getAsJsonObject("overPage").get("imPollMilliseconds"));
        info.addProperty("accessoryMd5", Integer.toHexString(String.valueOf(ad.getAsJsonObject("goods").get("normal")).hashCode()));
        info.addProperty("accessoryBottomMd5", Integer.toHexString(String.valueOf(ad.getAsJsonObject("goods").get("bottom")).hashCode()));
        return info;
    }

    private JsonObject room(String adId) {
        return rooms.computeIfAbsent(adId, id -> {
            JsonObject room = data.getAsJsonObject("ads").getAsJsonObject(adKey(id)).getAsJsonObject("room").deepCopy();
            room.addProperty("polls", 0);
            room.addProperty("userNum", 0);
            room.addProperty("lastUser", "");
            room.add("imList", new JsonArray());
            return room;
        });
    }

    private static void comment(JsonObject room, int type, String nickname, String text) {
        JsonObject msg = new JsonObject();
        msg.addProperty("msgId", String.valueOf(room.getAsJsonArray("imList").size() + 1));
        msg.addProperty("msgType", type);
        msg.addProperty("nickname", nickname);
        msg.addProperty("msg", text);
        room.getAsJsonArray("imList").add(msg);
    }

    private static void add(JsonObject room, String key, int n) {
        room.addProperty(key, room.get(key).getAsInt() + n);
    }

    private String adId(JsonObject log) {
        return ad(log).getAsJsonObject("detail").get("adId").getAsString();
    }

    private JsonObject detail(JsonObject log) {
        return ad(log).getAsJsonObject("detail");
    }

    private static String plain(String text) {
        return text.replaceAll("[\\p{P}\\s]", "");
    }

    private JsonObject ad(JsonObject log) {
        return data.getAsJsonObject("ads").getAsJsonObject(log.get("ad").getAsString());
    }

    /** The data's key of the ad with this adId. */
    private String adKey(String adId) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("ads").entrySet()) {
            if (e.getValue().getAsJsonObject().getAsJsonObject("detail").get("adId").getAsString().equals(adId)) {
                return e.getKey();
            }
        }
        throw new IllegalArgumentException("no ad " + adId);
    }

    /** Paths of this server in the data ("img/...", "file/...", "live/...", "page/...", "audio/...") become its URLs. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), absolute(x.getValue())));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(absolute(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("(img|file|live|page|audio)/.*")) {
            return new JsonPrimitive(base + "/voice/" + e.getAsString());
        }
        return e;
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
