/*
 * Requests a recommended book list capped at a given limit. The request body is built once in the
 * constructor, and BookListParser is set as the JSON parser. Results go to a BookInfoListener
 * through BookInfoCallback.
 */
package novel.task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import novel.sdk.reader.book.model.RecommendBook;
import novel.sdk.reader.book.task.base.Request;
import novel.sdk.reader.book.task.base.RequestParam;
import novel.sdk.reader.book.task.base.Response;
import novel.sdk.reader.book.task.base.ResponseParser;
import novel.sdk.reader.book.task.base.UrlRequestBase;

/**
 * 请求推荐列表
 *
 */
public class RecommendTask extends UrlRequestBase<List<RecommendBook>> implements ResponseParser<List<RecommendBook>> {

    /**
     * Serialized once, so each getParams call sends the same body; limit 5 gives {"limit":5}.
     */
    public final String requestBody;

    public RecommendTask(int limit) {
        super("unionsdkrecommend", 1523);
        // BookListParser returns an ArrayList of RecommendBook, the type BookInfoCallback casts
        // its success object to.
        this.jsonParser = new BookListParser();
        this.addCommonParams = false;
        String postString = null;
        try {
            JSONObject json = new JSONObject();
            json.put("limit", limit);
            postString = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.requestBody = postString;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        params.add(new RequestParam<String>("data", requestBody));
        return params;
    }

    @Override
    public ResponseParser<List<RecommendBook>> getResponseParser() {
        return this;
    }

    @Override
    public List<RecommendBook> parseResponse(Request request, Response response) {
        return null;
    }

    /**
     * Static entry point: it builds the task and wires a BookInfoCallback around the listener.
     */
    public static void requestRecommend(int limit, BookInfoListener listener) {
        RecommendTask task = new RecommendTask(limit);
        task.callback = new BookInfoCallback(listener);
        // If execute reports false, the listener is told at once with null, so the caller still
        // gets an answer.
        if (!task.execute() && null != listener) {
            listener.onBooksLoaded(null);
        }
    }

}
