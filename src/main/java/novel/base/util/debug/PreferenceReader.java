package novel.base.util.debug;

import android.util.Log;

import org.json.JSONObject;

/**
 * Debug printing of request bodies.
 */
public class PreferenceReader {
    public static String prefix(String text) {
        // null becomes "", so a missing prefix prints nothing rather than "null".
        return text == null ? "" : text;
    }

    public static void print(JSONObject json, String prefix, String tag) {
        // Writes one debug line: the prefix followed by the JSON text.
        Log.d(tag, prefix + json);
    }
}
