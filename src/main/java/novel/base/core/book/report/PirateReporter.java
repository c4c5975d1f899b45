/*
 * Sends statistics events about pirated books through ActivityHolder.onEvent. The book's fields
 * are packed as JSON text into one field.
 */
package novel.base.core.book.report;

import org.json.JSONException;
import org.json.JSONObject;

import novel.bookshelf.reward.ActivityHolder;

/**
 * Reports a pirated or hijacked book opened from the shelf, with its title, url, extra and cover.
 */
public class PirateReporter {
    public static void report(long gid, String title, String url, String extra, String cover) {
        JSONObject book = new JSONObject();
        try {
            // A null value removes its key, so only the fields that are present appear in the
            // JSON.
            book.put("title", title).put("url", url).put("extra", extra).put("cover", cover);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // gid is sent as decimal text, so 12 becomes "12".
        ActivityHolder.onEvent("novel", "click", "shelf", "pirate_report", String.valueOf(gid), book.toString(), null);
    }

    /** A pirated book's status was asked for, at chapter cid ("" when not on the shelf). */
    public static void reportPirated(String gid, String cid) {
        ActivityHolder.onEvent("novel", "show", "search", "pirate_report", gid, cid, null);
    }
}
