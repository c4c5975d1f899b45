/*
 * Pulls RecommendBook objects out of the "data" array nested under the response's "novel" object,
 * and returns them as an ArrayList.
 */
package novel.task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import novel.sdk.reader.book.model.RecommendBook;

public final class BookListParser implements JsonDataParser {

    @Override
    public Object parse(JSONObject json) {
        // Stays null when json is null, "novel" is missing, or "data" is missing or empty; the
        // list can still end up empty if every entry is skipped.
        ArrayList<RecommendBook> books = null;
        if (json != null) {
            JSONObject novel = json.optJSONObject("novel");
            if (novel != null) {
                JSONArray list = novel.optJSONArray("data");
                if (list != null && list.length() > 0) {
                    int size = list.length();
                    books = new ArrayList<RecommendBook>(size);
                    for (int i = 0; i < size; i++) {
                        try {
                            Object o = list.get(i);
                            // Entries that are not JSON objects, and objects for which fromJson
                            // returns null, are skipped without notice.
                            if (o instanceof JSONObject) {
                                RecommendBook book = RecommendBook.fromJson((JSONObject) o);
                                if (book != null) {
                                    books.add(book);
                                }
                            }
                        } catch (JSONException e) {
                            // A failure at one index is only logged, and the loop moves on to the
                            // next entry.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return books;
    }

}
