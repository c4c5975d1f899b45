/*
 * Base for HTTP requests: subclasses open the connection, while execute optionally signs the
 * parameters, runs the call on a new thread and posts one result to the main thread. The callback
 * gets the body on HTTP 200. Otherwise it gets a failure code: the HTTP status, 702 for I/O
 * errors, or 700 for anything else. sign and formBody turn the params map into an MD5 signature
 * and a URL-encoded form body.
 */
package cn.landezo.http;

import android.os.Handler;
import android.os.Looper;

import cn.landezo.net.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request to the task server. execute runs it on its own thread and answers on the main
 * thread: the body on HTTP 200, else the status, 702 when the server can't be reached and 700
 * on any other failure.
 */
public abstract class BaseRequest {
    public final String url;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    /** Adds "timestamp" and "sign", the MD5 of the params sorted by name as k=v&amp;k=v. */
    public boolean needSign;

    public BaseRequest(String url) {
        this.url = url;
    }

    protected abstract HttpURLConnection connect() throws IOException;

    public void execute(final RequestCallback callback) {
        // Built on the calling thread but bound to the main looper, so callbacks always run on the
        // UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        if (needSign) {
            params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            // The timestamp is added first so it is part of the signed text. sign skips any "sign"
            // key, so a second execute re-signs cleanly.
            params.put("sign", sign(params));
        }
        new Thread(() -> {
            int code;
            String body = null;
            try {
                HttpURLConnection connection = connect();
                code = connection.getResponseCode();
                if (code == 200) {
                    body = read(connection.getInputStream());
                }
            } catch (IOException e) {
                // Any I/O error, whether connecting, reading the status or reading the body, maps
                // to 702.
                code = 702;
            } catch (Exception e) {
                code = 700;
            }
            final int result = code;
            final String json = body;
            main.post(() -> {
                // A null body means failure; for a non-200 reply, result holds that status, for
                // example 404.
                if (json != null) {
                    callback.onSuccess(json);
                } else {
                    callback.onFailure(result);
                }
            });
        }).start();
    }

    public static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        // A TreeMap copy sorts the keys, so {b=2, a=1} signs the text "a=1&b=2".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                text.append(text.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Two lowercase hex digits per byte, so the signature is always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any digest or encoding failure yields an empty signature.
            return "";
        }
    }

    protected String formBody() throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return body.toString();
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies in 4 KB chunks until the end of the stream, then decodes the whole body as UTF-8.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
