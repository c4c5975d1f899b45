/*
 * Sends a "press" request for one book gid and reads back the "num" value from the first response
 * record. The task serves as its own response parser, so getResponseParser returns this.
 */
package novel.task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import novel.base.util.debug.PreferenceReader;
import novel.sdk.reader.book.task.base.ActionIds;
import novel.sdk.reader.book.task.base.Request;
import novel.sdk.reader.book.task.base.RequestParam;
import novel.sdk.reader.book.task.base.Response;
import novel.sdk.reader.book.task.base.ResponseParser;
import novel.sdk.reader.book.task.base.UrlRequestBase;

public class PromptUpdateTask extends UrlRequestBase<String> implements ResponseParser<String> {
    public final long gid;

    public PromptUpdateTask(long gid) {
        super("press", ActionIds.ACTION_PRESS);
        this.gid = gid;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        // Sends a single "data" param holding serialized JSON; gid 42 gives
        // {"gid":42,"subType":"2"}, with subType sent as a string.
        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        JSONObject json = new JSONObject();
        try {
            json.put("gid", this.gid);
            json.put("subType", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // In debug builds, logs the post body before it is sent.
        if (DEBUG) {
            PreferenceReader.print(json, PreferenceReader.prefix("post data: "), "NovelPromptUpdateTask");
        }
        String postString = json.toString();
        params.add(new RequestParam<String>("data", postString));

        return params;
    }

    @Override
    public ResponseParser<String> getResponseParser() {
        return this;
    }

    @Override
    public String parseResponse(Request request, Response response) {
        // A null request or response yields null, just as a missing or empty dataList does.
        if (request == null || response == null) {
            return null;
        }
        List<JSONObject> list = response.dataList;
        if (list != null && list.size() > 0) {
            try {
                // Reads only the first record; Android's getString turns a numeric num into text,
                // and a missing key throws, which is logged before null is returned.
                return list.get(0).getString("num");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
