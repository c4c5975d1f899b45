/*
 * Parses one ad from its JSON object, using defaults for missing fields, and collects the tracking
 * values that renderers set while the ad is on screen. The track map is copied whole into every
 * report, so a value set before an event travels with that report and with every later report of
 * the same item.
 */
package com.torrino.sjmdsp.adCore.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad item of a DSP answer. The touch points and container sizes that the renderers record go
 * into track, which each report sends.
 */
public class SjmDspAdItemData {
    /**
     * The constructor does not set these identity fields; while they are null, report bodies leave
     * them out.
     */
    public String sjmad_id;
    public String trade_id;
    public String ad_id;
    public String ad_type;
    public String ua;
    public String title;
    public String desc;
    public String image;
    public String image_thumb;
    public String logo;
    /** The landing page that a click opens. */
    public String url;
    /** Seconds that a video ad plays. */
    public int duration;
    /** When true, a splash ad counts only taps on its dismiss button as clicks. */
    public boolean areaEnable;
    public AdLayout adLayout = new AdLayout();
    /**
     * The reference is final but the map is mutable; a later setter replaces an earlier value
     * stored under the same key.
     */
    public final Map<String, String> track = new HashMap<String, String>();

    public SjmDspAdItemData(JSONObject json, int sjmdsp_type) {
        // optString returns an empty string for a missing key, never null.
        title = json.optString("title");
        desc = json.optString("desc");
        image = json.optString("image");
        // Falls back to image, so when image is present a thumbnail is never missing.
        image_thumb = json.optString("image_thumb", image);
        logo = json.optString("logo");
        url = json.optString("url");
        // A missing duration gives 5, so a reward video then runs for 5 seconds.
        duration = json.optInt("duration", 5);
        // A missing key reads as false.
        areaEnable = json.optBoolean("area_enable");
        // Defaults to Center when the answer gives no location.
        adLayout.image_location = json.optString("image_location", "Center");
    }

    public static class AdLayout {
        /** Center, Left, Top, Right or Bottom: where a feed ad puts its image. */
        public String image_location;
    }

    /**
     * Each setter stores its value as text under the report key written in its body.
     */
    public void setDown_x(String v) { track.put("down_x", v); }
    public void setDown_y(String v) { track.put("down_y", v); }
    public void setUp_x(String v) { track.put("up_x", v); }
    public void setUp_y(String v) { track.put("up_y", v); }
    public void setAd_down_x(String v) { track.put("ad_down_x", v); }
    public void setAd_donw_y(String v) { track.put("ad_down_y", v); }
    public void setAd_up_x(String v) { track.put("ad_up_x", v); }
    public void setAd_up_y(String v) { track.put("ad_up_y", v); }
    public void setDp_down_x(String v) { track.put("dp_down_x", v); }
    public void setDp_down_y(String v) { track.put("dp_down_y", v); }
    public void setDp_up_x(String v) { track.put("dp_up_x", v); }
    public void setDp_up_y(String v) { track.put("dp_up_y", v); }
    public void setBc_width(String v) { track.put("bc_width", v); }
    public void setBc_height(String v) { track.put("bc_height", v); }
    public void setBc_dp_witdh(String v) { track.put("bc_dp_width", v); }
    public void setBc_dp_height(String v) { track.put("bc_dp_height", v); }
}
