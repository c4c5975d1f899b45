/*
 * A "bookurl" request that is also its own response parser. getParams sends the book id as "gid",
 * and parseResponse takes the url from the first item of the reply.
 */
package novel.task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import novel.sdk.reader.book.task.base.Request;
import novel.sdk.reader.book.task.base.RequestParam;
import novel.sdk.reader.book.task.base.Response;
import novel.sdk.reader.book.task.base.ResponseParser;
import novel.sdk.reader.book.task.base.UrlRequestBase;

/**
 * Asks the novel server (action "bookurl") for the reading url of one book; the result is the url, or null when the
 * reply has none.
 */
public class UrlRequest extends UrlRequestBase<String> implements ResponseParser<String> {
    public final String bookId;

    public UrlRequest(String bookId) {
        super("bookurl", 0);
        this.bookId = bookId;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("gid", bookId));
        return params;
    }

    @Override
    public ResponseParser<String> getResponseParser() {
        // Returning this lets the same object parse the reply it asked for.
        return this;
    }

    @Override
    public String parseResponse(Request request, Response response) {
        // An absent or empty data list yields null rather than an error.
        if (response.dataList == null || response.dataList.isEmpty()) {
            return null;
        }
        Object first = response.dataList.get(0);
        if (first instanceof JSONObject) {
            // A JSON item gives its "url" field, and null when that key is missing.
            return ((JSONObject) first).optString("url", null);
        }
        // Any other non-null first item is taken as the url through toString; a plain string item
        // comes back unchanged.
        return first == null ? null : first.toString();
    }
}
