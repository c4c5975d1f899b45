/*
 * parseSource takes the "page" field from a slog JSON string and falls back on any failure. record
 * sends an add-to-shelf event with the source, flag and gid.
 */
package novel.sdk.core.slog;

import org.json.JSONObject;

import novel.bookshelf.reward.ActivityHolder;

/**
 * Reads the "slog" (statistics log) a page gives with a book, and reports it.
 */
public class SlogHelper {
    /** The slog's "page" field, else the fallback. */
    public static String parseSource(String slog, String fallback) {
        try {
            // Any exception while parsing yields the fallback, and so does a missing "page" key,
            // through optString.
            return new JSONObject(slog).optString("page", fallback);
        } catch (Exception e) {
            return fallback;
        }
    }

    public static void record(String source, int flag, String gid) {
        // The flag goes out as decimal text, so 1 becomes "1".
        ActivityHolder.onEvent("novel", "add_shelf", source, String.valueOf(flag), gid, null, null);
    }
}
