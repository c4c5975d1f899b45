/*
 * Maps one item of the recommend list JSON to a book. It requires a gid and reads every other
 * field as a string that defaults to "".
 */
package novel.sdk.reader.book.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One book of the recommend list.
 */
public class RecommendBook {
    public long gid;
    public String name;
    public String author;
    public String coverUrl;
    public String category;
    public String title;
    public String pics;

    /**
     * Null when the item has no gid; a gid that is not a number throws.
     */
    public static RecommendBook fromJson(JSONObject json) throws JSONException {
        // Items without a gid come back as null, so callers building a list must drop the nulls.
        if (!json.has("gid")) {
            return null;
        }
        RecommendBook book = new RecommendBook();
        // getLong also accepts a numeric string such as "123", but throws JSONException for
        // anything that is not a number.
        book.gid = json.getLong("gid");
        book.name = json.optString("name");
        book.author = json.optString("author");
        book.coverUrl = json.optString("coverUrl");
        book.category = json.optString("category");
        book.title = json.optString("title");
        book.pics = json.optString("pics");
        return book;
    }
}
