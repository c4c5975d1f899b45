/*
 * Sends a "redirect" request for one book gid and turns the first response record into a
 * RedirectInfo holding type, gid and url. The task acts as its own parser, and the request body is
 * rebuilt from the current gid on each getParams call.
 */
package novel.task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import novel.base.util.debug.PreferenceReader;
import novel.sdk.reader.book.model.RedirectInfo;
import novel.sdk.reader.book.task.base.ActionIds;
import novel.sdk.reader.book.task.base.Request;
import novel.sdk.reader.book.task.base.RequestParam;
import novel.sdk.reader.book.task.base.Response;
import novel.sdk.reader.book.task.base.ResponseParser;
import novel.sdk.reader.book.task.base.UrlRequestBase;

public class RedirectTask extends UrlRequestBase<RedirectInfo> implements ResponseParser<RedirectInfo> {
    /**
     * Not final, so a change made before getParams runs changes the gid that is sent.
     */
    public long gid;

    public RedirectTask(long gid) {
        super("redirect", ActionIds.ACTION_REDIRECT);
        this.gid = gid;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        // Gives a single "data" param; gid 42 sends {"gid":42}.
        List<RequestParam<?>> params = new ArrayList(1);
        JSONObject json = new JSONObject();
        try {
            json.put("gid", this.gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // In debug builds, logs the post body.
        if (DEBUG) {
            PreferenceReader.print(json, PreferenceReader.prefix("post data: "), "NovelRedirectTask");
        }
        String postStirng = json.toString();
        params.add(new RequestParam("data", postStirng));
        return params;
    }

    @Override
    public ResponseParser<RedirectInfo> getResponseParser() {
        return this;
    }

    @Override
    public RedirectInfo parseResponse(Request request, Response response) {
        RedirectInfo redirectInfo = null;
        // Returns null when the request or response is null, or when dataList is missing or empty.
        if (request != null && response != null) {
            List dataList = response.dataList;
            if (dataList != null && dataList.size() > 0) {
                // Only the first record is read, and it must be a JSONObject for this cast to
                // succeed.
                JSONObject result = (JSONObject) dataList.get(0);
                if (result != null) {
                    redirectInfo = new RedirectInfo();
                    // The opt getters fill in defaults: a missing type or url becomes "" and a
                    // missing gid becomes 0, so a RedirectInfo is returned even when the record
                    // lacks these keys.
                    redirectInfo.type = result.optString("type");
                    redirectInfo.gid = result.optLong("gid");
                    redirectInfo.url = result.optString("url");
                }
            }
        }
        return redirectInfo;
    }
}
