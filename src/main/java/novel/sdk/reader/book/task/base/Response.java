/*
 * Pairs the whole reply JSON with the entries of its "data" array. parse copies those entries into
 * dataList, which is empty rather than null when "data" is missing.
 */
package novel.sdk.reader.book.task.base;

import java.util.List;

import org.json.JSONObject;

/**
 * A server reply: the whole JSON and the items of its "data" array.
 */
public class Response {
    public final JSONObject json;
    public final List dataList;

    public Response(JSONObject json, List dataList) {
        this.json = json;
        this.dataList = dataList;
    }
}
