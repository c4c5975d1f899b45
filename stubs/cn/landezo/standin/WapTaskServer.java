// Stand-in for the WAP SDK's task server (the SDK maker's service, which can't be had): a plain
// HTTP server on 127.0.0.1 that answers the SDK's init, plan, task completion, report and error
// posts and serves the task pages and files, from the data file wap-server.json beside this class.
// NetUtils finds it through the setting "wapsdk.server" (the base URL that start() returns).
package cn.landezo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WapTaskServer {
    public static final String DATA = "stubs/cn/landezo/standin/wap-server.json";

    private final JsonObject data;
    private final String base;
    /** token → the app it was given to. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** "userId/distributionId" of each task completed. */
    private final Set<String> done = ConcurrentHashMap.newKeySet();

    private WapTaskServer(JsonObject data, String base) {
        this.data = data;
        this.base = base;
    }

    /**
     * Starts the server on a free port and returns its base URL, for the setting "wapsdk.server".
     * The system property "wapserver.data" names another data file.
     */
    public static String start() throws IOException {
        return start(System.getProperty("wapserver.data", DATA));
    }

    public static String start(String dataFile) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        WapTaskServer wap = new WapTaskServer(data, base);
        server.createContext("/wapsdk/", wap::handle);
        server.start();
        return base;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/wapsdk/".length());
        Map<String, String> form = parseQuery(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        form.putAll(parseQuery(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery()));
        String type = "application/json; charset=UTF-8";
        byte[] body;
        int status = 200;
        if (path.startsWith("page/") && data.getAsJsonObject("pages").has(path.substring(5))) {
            type = "text/html; charset=UTF-8";
            body = data.getAsJsonObject("pages").get(path.substring(5)).getAsString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("file/") && data.getAsJsonObject("files").has(path.substring(5))) {
            type = "application/octet-stream";
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"" + path.substring(5) + "\"");
            body = data.getAsJsonObject("files").get(path.substring(5)).getAsString().getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("page/") || path.startsWith("file/")) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject answer = answer(path, form, exchange.getRequestHeaders().getFirst("token"));
            System.out.println("[wap-server] " + path + " " + form.keySet() + " -> " + answer.get("code") + " "
                    + (answer.has("msg") ? answer.get("msg").getAsString() : ""));
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private JsonObject answer(String path, Map<String, String> form, String token) {
        if (path.equals("init")) {
            String info = new String(Base64.getMimeDecoder().decode(form.getOrDefault("info", "")), StandardCharsets.UTF_8);
            String appId = parseQuery(info).get("appId");
            JsonObject app = appId == null ? null : data.getAsJsonObject("apps").getAsJsonObject(appId);
            if (app == null) {
                return result(403, "appId无效");
            }
            JsonObject answer = app.deepCopy();
            String newToken = UUID.randomUUID().toString();
            tokens.put(newToken, appId);
            answer.addProperty("token", newToken);
            answer.addProperty("code", 200);
            return answer;
        }
        if (path.equals("error")) {
            return result(200, "已记录 " + form.get("msg"));
        }
        if (token == null || !tokens.containsKey(token)) {
            return result(401, "token无效");
        }
        if (path.equals("tipoff")) {
            return form.containsKey("tipOff") ? result(200, "举报成功") : result(400, "举报内容为空");
        }
        if (!form.getOrDefault("sign", "").equals(sign(form))) {
            return result(402, "签名错误");
        }
        if (path.equals("plan")) {
            JsonObject widget = data.getAsJsonObject("widgets").getAsJsonObject(form.get("widgetId"));
            if (widget == null || !tokens.get(token).equals(form.get("appId"))) {
                return result(404, "控件不存在");
            }
            JsonObject plan = widget.deepCopy();
            plan.addProperty("targetUrl", base + "wapsdk/" + widget.get("targetUrl").getAsString());
            plan.addProperty("flag", done.contains(form.get("userId") + "/" + widget.get("handOutId").getAsString()) ? 1 : 0);
            JsonObject answer = result(200, "ok");
            answer.add("data", plan);
            return answer;
        }
        if (path.equals("finish")) {
            boolean known = false;
            for (Map.Entry<String, JsonElement> widget : data.getAsJsonObject("widgets").entrySet()) {
                known |= widget.getValue().getAsJsonObject().get("handOutId").getAsString().equals(form.get("distributionId"));
            }
            if (!known) {
                return result(404, "任务不存在");
            }
            return done.add(form.get("userId") + "/" + form.get("distributionId")) ? result(200, "任务完成") : result(409, "奖励已领取");
        }
        return result(404, "接口不存在");
    }

    private static JsonObject result(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** The SDK's request signature: MD5 of the params but sign, sorted by name, as k=v&k=v. */
    private static String sign(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
