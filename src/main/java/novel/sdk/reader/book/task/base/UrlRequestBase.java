/*
 * Sends one server action as a form-encoded POST and hands the parsed JSON reply to a
 * RequestCallback. Subclasses supply the body parameters and a ResponseParser. execute builds the
 * url and body on the calling thread, adds the common parameters, and then runs post and parse in
 * a TaskExecutor task. parse uses jsonParser when it is set, and otherwise turns the "data" array
 * into a list for the ResponseParser. callback and jsonParser are read only inside that task, so
 * they must be set before the reply arrives.
 */
package novel.sdk.reader.book.task.base;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.novel.reader.common.AdStatHelper;
import novel.core.app.config.AppConfig;
import novel.reader.platform.thread.pool.TaskExecutor;
import novel.sdk.core.common.ReaderSettings;
import novel.task.JsonDataParser;

/**
 * A POST of one action to the novel server (ReaderSettings.serverHost + serverPath, with
 * type=<action name>), run in the background. The JSON reply goes to jsonParser when one is
 * set, else to getResponseParser() with the items of its "data" array; callback hears the
 * result or the failure.
 */
public abstract class UrlRequestBase<T> {
    /**
     * Static and shared by every request; when true, a failed task prints its stack trace.
     */
    public static boolean DEBUG = false;

    public final String name;
    public final int actionId;
    /**
     * Read when the background task ends; if it is null, the result or failure is dropped.
     */
    public RequestCallback callback;
    /**
     * When set, it takes the whole reply, and getResponseParser is never called.
     */
    public JsonDataParser jsonParser;
    /** Adds the action id, uid and device id to the body. */
    public boolean addCommonParams = true;

    public UrlRequestBase(String name, int actionId) {
        this.name = name;
        this.actionId = actionId;
    }

    /**
     * execute copies this into a new list before adding to it, so implementations may return an
     * unmodifiable list.
     */
    public abstract List<RequestParam<?>> getParams();

    public abstract ResponseParser<T> getResponseParser();

    /**
     * False when no server is set, so nothing is sent and callback is not called.
     */
    public boolean execute() {
        // Returns before building anything, so getParams is not called either.
        if (TextUtils.isEmpty(ReaderSettings.serverHost)) {
            return false;
        }
        // A null serverPath counts as empty.
        String base = ReaderSettings.serverHost + (ReaderSettings.serverPath == null ? "" : ReaderSettings.serverPath);
        // For example, base "h/p" and name "x" give "h/p?type=x"; if base already holds a "?",
        // "&type=x" is appended instead.
        final String url = base + (base.contains("?") ? "&" : "?") + "type=" + name;
        List<RequestParam<?>> params = new ArrayList<>(getParams());
        if (addCommonParams) {
            // The common parameters follow the subclass's own, in the order actionid, uid, cuid.
            params.add(new RequestParam<>("actionid", actionId));
            params.add(new RequestParam<>("uid", AppConfig.getUid()));
            params.add(new RequestParam<>("cuid", AdStatHelper.getDeviceId()));
        }
        StringBuilder body = new StringBuilder();
        try {
            for (RequestParam<?> param : params) {
                // The separator goes only between pairs, so the body never starts or ends with
                // "&".
                if (body.length() > 0) body.append('&');
                // Both name and value are URL-encoded, so a space becomes "+" and an "&" inside a
                // value cannot split a pair.
                body.append(URLEncoder.encode(param.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.value), "UTF-8"));
            }
        } catch (Exception e) {
            // A failed encoding ends execute with false and no callback, just like a missing
            // server.
            return false;
        }
        final Request request = new Request(url, body.toString());
        // The network call and parsing run in this task, which is named after the action; execute
        // returns true at once, before any reply.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    // A reply that is not a JSON object, a non-200 status and any exception from
                    // the parser all end in onFailure.
                    result = parse(request, new JSONObject(post(request)));
                } catch (Exception e) {
                    if (DEBUG) e.printStackTrace();
                    if (callback != null) callback.onFailure();
                    return;
                }
                // Kept outside the try, so an exception thrown by onSuccess does not also trigger
                // onFailure.
                if (callback != null) callback.onSuccess(result);
            }
        }, name);
        return true;
    }

    /**
     * Makes no network call, so it can parse any reply JSON handed to it directly.
     */
    public final Object parse(Request request, JSONObject json) {
        if (jsonParser != null) {
            return jsonParser.parse(json);
        }
        List<Object> dataList = new ArrayList<>();
        JSONArray data = json.optJSONArray("data");
        // Entries are copied as they are (JSONObject, string or number); a missing "data" array
        // gives an empty list.
        for (int i = 0; data != null && i < data.length(); i++) {
            dataList.add(data.opt(i));
        }
        return getResponseParser().parseResponse(request, new Response(json, dataList));
    }

    public static String post(Request request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // Both timeouts are 10 seconds; a connect or read timeout reaches the caller as an
        // exception.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(request.body.getBytes("UTF-8"));
        out.close();
        // Any status other than 200, including other 2xx codes, fails the request with the code in
        // the message.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new Exception("http " + connection.getResponseCode());
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream and never 0 for a non-empty buffer, so the loop
        // copies the whole body.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        connection.disconnect();
        // The body is decoded as UTF-8 whatever charset the server declares.
        return bytes.toString("UTF-8");
    }
}
