/*
 * Converts the book to JSON and back; the hijack flag is never written, so it is false after a
 * round trip.
 */
package app.novel.reader.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The open book as the reader's menus and its plugin see it: its id, title, type (4 for a local
 * txt book), the JSON of its extra facts (author, cover), and whether it is read from another site.
 * The reader hands it to the listening player as JSON.
 */
public class BookInfo implements Serializable {
    public String bookId;
    public String title;
    public int type;
    public String extraInfo;
    public boolean hijack;

    public String toJson() {
        try {
            return new JSONObject().put("bookId", bookId).put("title", title).put("type", type).put("extraInfo", extraInfo).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** The book of the JSON; null when it is none. */
    public static BookInfo parse(String json) {
        try {
            // Malformed text also lands in the catch and gives null.
            JSONObject object = new JSONObject(json);
            BookInfo info = new BookInfo();
            // bookId is the only required key, and without it parse returns null; a missing title
            // gives "", a missing type 0 and a missing extraInfo null.
            info.bookId = object.getString("bookId");
            info.title = object.optString("title");
            info.type = object.optInt("type");
            info.extraInfo = object.optString("extraInfo", null);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }
}
