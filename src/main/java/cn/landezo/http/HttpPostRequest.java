/*
 * Opens a POST connection for the base request with ten-second connect and read timeouts and a
 * UTF-8 form content type. It then sets every header that has a non-null value, writes formBody()
 * as UTF-8 and hands the open connection back for the base class to read.
 */
package cn.landezo.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * POSTs the params form-encoded, with the headers.
 */
public class HttpPostRequest extends BaseRequest {

    public HttpPostRequest(String url) {
        super(url);
    }

    @Override
    protected HttpURLConnection connect() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Headers are applied after Content-Type, so a header with that same key replaces the form
        // type; entries with null values are skipped.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getValue() != null) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        // Opening the output stream commits the request headers, so every property has to be set
        // before this point.
        OutputStream out = connection.getOutputStream();
        out.write(formBody().getBytes("UTF-8"));
        out.close();
        return connection;
    }
}
