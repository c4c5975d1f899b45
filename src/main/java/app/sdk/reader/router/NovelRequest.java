/*
 * Wraps a link for the novel SDK, parsing it once into a Uri; enabled starts true and headers
 * start empty.
 */
package app.sdk.reader.router;

import android.net.Uri;

import java.util.HashMap;

import org.json.JSONObject;

/** A link the host asks the novel SDK to open: its url, headers and extra data. */
public class NovelRequest {
    public boolean enabled = true;
    public HashMap<String, String> headers = new HashMap<>();
    public String url;
    public Uri uri;
    public JSONObject extra;

    public NovelRequest(String url) {
        this.url = url;
        this.uri = Uri.parse(url);
    }

    /** A query parameter of the link. */
    public String queryOption(String key) {
        // Returns null when the link has no such parameter.
        return uri.getQueryParameter(key);
    }
}
