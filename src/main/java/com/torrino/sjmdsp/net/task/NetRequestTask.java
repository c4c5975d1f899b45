/*
 * Runs one HTTP GET or POST request off the main thread and turns the reply into a listener
 * callback with a code, a message and a JSON object. A caller builds the task with a listener,
 * picks the URL and verb through get or post, optionally sets identifier, then starts it with one
 * parameter map. doInBackground sends the form-encoded map, reads a 200 body into a result map
 * keyed by DATA, MSG and Code. onPostExecute parses that body as JSON and passes the outcome to
 * the listener together with identifier.
 */
package com.torrino.sjmdsp.net.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class NetRequestTask extends AsyncTask<Map<String, String>, Void, Map<String, String>> {
    /**
     * Both timeouts are in milliseconds, so connecting and reading may each wait up to eight
     * seconds before an IOException message lands in MSG.
     */
    protected static final int ConnectTimeout = 8000;
    protected static final int ReadTimeout = 8000;
    protected static final String R_DATA = "DATA";
    protected static final String R_MSG = "MSG";
    protected static final String R_CODE = "Code";
    protected String url;
    protected String method;
    protected NetTaskListener listener;
    public String identifier;
    private static final String TAG = NetRequestTask.class.getSimpleName();

    public NetRequestTask(NetTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the URL and verb and returns this so the call can be chained into execute;
     * whichever of get or post runs last decides the request.
     */
    public NetRequestTask get(String url) {
        this.url = url;
        this.method = "GET";
        return this;
    }

    public NetRequestTask post(String url) {
        this.url = url;
        this.method = "POST";
        return this;
    }


    /**
     * Runs on the worker thread and uses only the first map in params. Code is written in finally,
     * so it is always present; it stays 0 when a failure happens before a response, and
     * onPostExecute then reports code 0 with the exception text.
     */
    @Override
    protected Map<String, String> doInBackground(Map<String, String>... params) {
        Map<String, String> result_map = new HashMap<String, String>();
        String params_string = "";
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        int code = 0;
        try {
            URL url = new URL(this.url);


            if (params.length > 0) {

                Map<String, String> map = params[0];
                params_string = getParametersStr(map);
            } else {
                params_string = null;
            }
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(this.method);
            conn.setDoInput(true);
            conn.setDoOutput(this.method.equals("POST"));
            conn.setUseCaches(false);
            conn.setConnectTimeout(ConnectTimeout);
            conn.setReadTimeout(ReadTimeout);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (params_string != null && this.method.equals("POST")) {
                byte[] post_data = params_string.getBytes();
                // Content-Length is the byte count of the encoded body, not its character count.
                conn.setRequestProperty("Content-Length", post_data.length + "");
                conn.getOutputStream().write(post_data);
            }
            code = conn.getResponseCode();
            if (code == 200) {
                InputStream is = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder result = new StringBuilder();
                String tmp;
                while ((tmp = reader.readLine()) != null) {
                    result.append(tmp);
                }
                result_map.put(R_DATA, result.toString());

            }
            result_map.put(R_MSG, code + "OK");

        } catch (MalformedURLException e) {

            e.printStackTrace();
            result_map.put(R_MSG, e.getMessage());
        } catch (IOException e) {

            e.printStackTrace();
            result_map.put(R_MSG, e.getMessage());
        } catch (Exception e) {

            e.printStackTrace();
            result_map.put(R_MSG, e.getMessage());
        } finally {
            result_map.put(R_CODE, code + "");
            if (reader != null) {
                try {
                    reader.close();

                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return result_map;
    }

    /**
     * Runs on the main thread. For HTTP 200 with a body, code is replaced by the JSON "code"
     * field, and "data" is passed on only when that field is also 200, with "status" as the
     * message. Example: a body of {"code":500,"status":"fail"} gives (500, "fail", null). A parse
     * failure keeps the code read so far and uses the exception text. A 200 with an empty body
     * gives (200, null, null).
     */
    @Override
    protected void onPostExecute(Map<String, String> result_map) {

        int code = Integer.parseInt(result_map.get(R_CODE));
        String msg = null;
        JSONObject result = null;
        if (code == 200) {
            String rStr = result_map.get(R_DATA);
            if (rStr != null && !rStr.equals("")) {
                try {
                    JSONObject robj = new JSONObject(rStr);
                    code = robj.getInt("code");
                    if (code == 200) {
                        result = robj.getJSONObject("data");
                    }
                    msg =robj.getString("status");
                } catch (Exception ex) {
                    msg = ex.getMessage();
                }
            }
            executeResultEvent(code, msg, result);
        } else {
            executeResultEvent(code, result_map.get(R_MSG), null);
        }
        super.onPostExecute(result_map);
    }

    /**
     * With no listener the result is dropped.
     */
    protected void executeResultEvent(int code, String m, JSONObject obj) {
        if (this.listener != null)
            this.listener.requestTaskResult(code, m, obj, identifier);
    }

    /**
     * Values are URL-encoded as UTF-8, keys are appended as they are, and pairs follow the map's
     * iteration order. Example: {name: "a b"} builds "name=a+b&", and the trailing ampersand is
     * then trimmed. An empty map gives "". On any exception, such as a null value, the error is
     * logged and the untrimmed text built so far is returned from the finally block.
     */
    private String getParametersStr(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            Iterator iter = params.entrySet().iterator();
             while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                sb.append(entry.getKey()).append("=").append(URLEncoder.encode((String) entry.getValue(), "UTF-8")).append("&");
            }
             if (sb.length() > 1)
                sb.deleteCharAt(sb.length() - 1);
        } catch (Exception ex) {
            Log.d(TAG, "sjm_dsp_sdk.getParametersStr.e=" + ex.toString());
        } finally {

            return sb.toString();
        }
    }

    public interface NetTaskListener {
        public void requestTaskResult(int code, String m, JSONObject result, String identifier);
    }
}
