// Stand-in for the novel SDK's statistics service (the maker's report service, not to be had):
// each event is logged as a JSON object under the tag "NovelStat" and kept in events.
package novel.stats.report;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReadingStatsReporter {
    public static final List<JSONObject> events = new CopyOnWriteArrayList<>();

    /** Reports where a shelf book of type "pirated" comes from. */
    public static void report(String gid, String source) {
        onEvent("novel", "pirated_source", "shelf", gid, source, null, null);
    }

    /** One event; null fields are left out. */
    public static void onEvent(String from, String type, String page, String value, String source, String ext, String extra) {
        JSONObject event = new JSONObject();
        try {
            event.put("from", from).put("type", type).put("page", page).put("value", value)
                    .put("source", source).put("ext", ext).put("extra", extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        events.add(event);
        Log.i("NovelStat", event.toString());
    }
}
