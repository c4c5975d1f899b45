/*
 * A "username" request that sends the field name and hands back the whole reply object. It
 * registers itself as jsonParser and returns no ResponseParser, so the result comes from parse,
 * which returns the JSON unchanged.
 */
package novel.task;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import novel.sdk.reader.book.task.base.ActionIds;
import novel.sdk.reader.book.task.base.RequestParam;
import novel.sdk.reader.book.task.base.ResponseParser;
import novel.sdk.reader.book.task.base.UrlRequestBase;

/**
 * Asks the novel server (action "username") to take name as the user's nickname; with no name,
 * for the nickname the user has. The reply's "status" says how it went (0 taken as the user's,
 * 1 used by another user, 2 not allowed, 5 badly formed) and "name" gives the nickname.
 */
public class UserNameRequest extends UrlRequestBase<JSONObject> implements JsonDataParser {
    public String name;

    public UserNameRequest() {
        super("username", ActionIds.ACTION_USERNAME);
        // Registering itself here means every instance parses its own reply without further setup.
        jsonParser = this;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        List<RequestParam<?>> params = new ArrayList<>();
        // A null name is sent as an empty string, so the "name" parameter is always present.
        params.add(new RequestParam<>("name", name == null ? "" : name));
        return params;
    }

    @Override
    public ResponseParser<JSONObject> getResponseParser() {
        return null;
    }

    @Override
    public Object parse(JSONObject json) {
        return json;
    }
}
