/*
 * Parses a reward ad's creative JSON into the video, tracking, text and action holders of this
 * package. Only the video object is required; the other parts are read when they are present.
 */
package novel.sdk.reader.ad.core.data.material;

import org.json.JSONObject;

import novel.sdk.reader.ad.core.data.AdExtraInfo;

/**
 * What a reward ad's creative shows and tracks: its video, tracking urls, texts and action.
 */
public class AdMaterialInfo implements java.io.Serializable {
    public AdVideoInfo video;
    public AdTrackInfo track;
    public AdExtraInfo extraInfo;
    public AdActionInfo action;

    /**
     * Null without a video; track, texts and action are read when the material has them.
     */
    public static AdMaterialInfo fromJson(JSONObject material) {
        // Without a video object the whole material is dropped, even when track or texts are
        // present.
        JSONObject video = material.optJSONObject("video");
        if (video == null) {
            return null;
        }
        AdMaterialInfo info = new AdMaterialInfo();
        info.video = new AdVideoInfo();
        // optString and optInt give "" and 0 for missing keys, so a video object with no url still
        // yields a material with an empty url.
        info.video.url = video.optString("url");
        info.video.duration = video.optInt("duration");
        // This is null when there is no "track" key, and fromJson then returns empty lists, so
        // track is never null here.
        info.track = AdTrackInfo.fromJson(material.optJSONObject("track"));
        JSONObject extra = material.optJSONObject("extra");
        // extraInfo and action stay null when their objects are missing, so callers must
        // null-check them, unlike track.
        if (extra != null) {
            info.extraInfo = new AdExtraInfo();
            info.extraInfo.title = extra.optString("title");
            info.extraInfo.description = extra.optString("description");
        }
        JSONObject action = material.optJSONObject("action");
        if (action != null) {
            info.action = new AdActionInfo();
            info.action.actionType = action.optInt("type");
            info.action.buttonText = action.optString("button_text");
            info.action.landingUrl = action.optString("landing_url");
            info.action.appName = action.optString("app_name");
            info.action.packageName = action.optString("package_name");
        }
        return info;
    }
}
