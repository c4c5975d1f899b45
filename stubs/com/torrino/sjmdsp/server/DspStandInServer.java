/*
 * Answers ad, report and event calls from a local HTTP server on a port the OS picks, so start
 * must run first: it sets url, which ads puts in place of $HOST in the ads file. Every reply is
 * HTTP 200, even a failure, whose outcome is the code in the JSON body: 404 for an unknown
 * ad_type, 500 for any exception, such as a non-numeric ad_count.
 */
package com.torrino.sjmdsp.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the DSP ad server and the ad event server, on 127.0.0.1 at a free port.
 * POST /sjmdsp/ad answers with the ad items of the requested ad_type (up to ad_count) from
 * dsp-ads.json beside this file; GET /img/* serves a plain picture; every other request (reports
 * to /sjmdsp/report, ad events to /api/adEvent) is recorded in posts and answered with code 200.
 */
public class DspStandInServer {
    public String url;
    /** Each request other than an ad or picture, as "path?body". */
    public final List<String> posts = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public DspStandInServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] answer;
        try {
            if (path.startsWith("/img/")) {
                BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(new java.awt.Color(0x42A5F5));
                g.fillRect(0, 0, 320, 160);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                answer = png.toByteArray();
            } else if (path.equals("/sjmdsp/ad")) {
                answer = ads(form(body)).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                posts.add(path + "?" + body);
                answer = "{\"code\":200,\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            answer = ("{\"code\":500,\"status\":" + JSONObject.quote("" + e) + "}").getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(200, answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject ads(Map<String, String> request) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get("stubs/com/torrino/sjmdsp/server/dsp-ads.json")), StandardCharsets.UTF_8);
        JSONArray all = new JSONObject(text.replace("$HOST", url)).optJSONArray("" + request.get("ad_type"));
        if (all == null) {
            return new JSONObject().put("code", 404).put("status", "no ad of type " + request.get("ad_type"));
        }
        int count = request.containsKey("ad_count") ? Integer.parseInt(request.get("ad_count")) : 1;
        JSONArray ads = new JSONArray();
        for (int i = 0; i < all.length() && i < count; i++) {
            ads.put(all.get(i));
        }
        JSONObject data = new JSONObject().put("sjmad_id", request.getOrDefault("sjm_ad_id", "")).put("trade_id", UUID.randomUUID().toString()).put("ads", ads);
        return new JSONObject().put("code", 200).put("status", "ok").put("data", data);
    }

    /** Decodes a key=value&... form body. */
    public static Map<String, String> form(String body) throws Exception {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }
}
