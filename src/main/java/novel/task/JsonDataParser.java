/*
 * A single-method hook that turns a reply's JSON object into a request's result.
 */
package novel.task;

import org.json.JSONObject;

/**
 * Reads a whole server reply into a request's result.
 */
public interface JsonDataParser {
    Object parse(JSONObject json);
}
