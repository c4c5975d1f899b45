/*
 * Sends one server action whose form fields are given as alternating names and values, and hands
 * back the parsed JSON reply unchanged. send wraps the caller's callback so that only a reply
 * whose errno is 0 reaches onSuccess. An errno other than 0, a missing errno, a failed request, or
 * a request that could not start all reach onFailure.
 */
package app.reader.chapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import novel.sdk.reader.book.task.base.RequestCallback;
import novel.sdk.reader.book.task.base.RequestParam;
import novel.sdk.reader.book.task.base.ResponseParser;
import novel.sdk.reader.book.task.base.UrlRequestBase;
import novel.task.JsonDataParser;

/**
 * An action of the reader on the novel server (a chapter list, a chapter, a page of the lite
 * reader, sources ...): its form fields are name, value pairs. The callback hears the reply, or
 * a failure also when the reply's errno is not 0.
 */
public class ReaderRequest extends UrlRequestBase<JSONObject> implements JsonDataParser {
    public final String[] fields;

    public ReaderRequest(String action, String... fields) {
        super(action, 0);
        this.fields = fields;
        // The request parses its own JSON: parse returns the object untouched, so callbacks get
        // the whole reply, errno included.
        jsonParser = this;
    }

    @Override
    public List<RequestParam<?>> getParams() {
        List<RequestParam<?>> params = new ArrayList<>();
        // Fields are read in pairs. A trailing name with no value is dropped, and a null value is
        // sent as an empty string. Example: ("gid", "7", "src", null, "x") gives gid=7 and an
        // empty src.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            params.add(new RequestParam<>(fields[i], fields[i + 1] == null ? "" : fields[i + 1]));
        }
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

    /** Sends the request; the callback hears the reply of an errno 0, else a failure. */
    public boolean send(final RequestCallback done) {
        // Each send sets the callback field anew before executing, wrapping the caller's callback.
        callback = new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                // optInt defaults to -1 here, so a reply without errno counts as a failure.
                if (((JSONObject) result).optInt("errno", -1) == 0) {
                    done.onSuccess(result);
                } else {
                    done.onFailure();
                }
            }

            @Override
            public void onFailure() {
                done.onFailure();
            }
        };
        // If execute reports it could not start, the caller hears onFailure at once on the calling
        // thread, and send returns false.
        if (!execute()) {
            done.onFailure();
            return false;
        }
        return true;
    }
}
