/*
 * Collects the click, complete and impression url arrays of a reward ad's track object into three
 * lists. The lists start empty and are never null.
 */
package novel.sdk.reader.ad.core.data.material;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The urls a reward ad reports its clicks, completed plays and impressions to.
 */
public class AdTrackInfo implements java.io.Serializable {
    public List<String> clickUrls = new ArrayList<>();
    public List<String> completeUrls = new ArrayList<>();
    public List<String> impressionUrls = new ArrayList<>();

    /** An empty tracker for null. */
    public static AdTrackInfo fromJson(JSONObject track) {
        AdTrackInfo info = new AdTrackInfo();
        if (track != null) {
            add(info.clickUrls, track.optJSONArray("click"));
            add(info.completeUrls, track.optJSONArray("complete"));
            add(info.impressionUrls, track.optJSONArray("impression"));
        }
        return info;
    }

    /**
     * Appends each entry in array order, so duplicates are kept; a null array adds nothing.
     */
    private static void add(List<String> urls, JSONArray array) {
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
    }
}
