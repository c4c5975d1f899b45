/*
 * Holds the config in one lazily made instance, and SdkCore replaces it at init. getList builds a
 * placement's network list fresh on each call, in file order, and drops entries that are invalid
 * or limited. The waterfall and bidding lookups both read that list, so an error counted through
 * addAdIdLimit takes effect at the next lookup. setConfig also resets every error count.
 */
package com.torrino.sjmsdk.core.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The placement config read at init from the settings file (assets/sjm_config.json): the
 * networks' init params ("platforms") and, for each ad id, its networks in waterfall order, or
 * for bidding when "bidding" is 1. A network ad id that reaches "errorLimit" limited errors is
 * skipped for the rest of the run.
 */
public class SjmSdkConfig {
    public static boolean isDebug;
    /**
     * Created on first use under the class lock, so two threads asking at once still share one
     * instance.
     */
    private static SjmSdkConfig instance;
    public String sjm_appId;
    private JSONObject config = new JSONObject();
    /**
     * Error counts keyed by a network's adID, not by the app's placement id.
     */
    private final Map<String, Integer> adIdErrors = new HashMap<>();

    public static synchronized SjmSdkConfig instance() {
        if (instance == null) {
            instance = new SjmSdkConfig();
        }
        return instance;
    }

    public void setConfig(String appId, JSONObject config) {
        this.sjm_appId = appId;
        this.config = config;
        // Counts belong to the config they were made under, so a new config starts them at zero.
        adIdErrors.clear();
    }

    public JSONArray getPlatforms() {
        return config.optJSONArray("platforms");
    }

    public Map<String, String> getParams() {
        // A new map each call, so a caller may add to it freely; the app id is null until
        // setConfig runs.
        Map<String, String> params = new HashMap<>();
        params.put("sjmAppid", sjm_appId);
        return params;
    }

    /**
     * Each call adds one to adId's count, whatever code and subCode are.
     */
    public synchronized void addAdIdLimit(String adId, int code, int subCode) {
        Integer count = adIdErrors.get(adId);
        adIdErrors.put(adId, count == null ? 1 : count + 1);
    }

    private synchronized boolean isLimited(String adId) {
        Integer count = adIdErrors.get(adId);
        // errorLimit defaults to 1, so one error limits the id. With "errorLimit": 3, the third
        // error gives 3 >= 3 and the id is dropped from every later list.
        return count != null && count >= config.optInt("errorLimit", 1);
    }

    private List<AdConfig> getList(String adId) {
        List<AdConfig> list = new ArrayList<>();
        // A missing "ads" object or placement yields null here and, below, an empty list rather
        // than null.
        JSONObject placement = config.optJSONObject("ads") == null ? null : config.optJSONObject("ads").optJSONObject(adId);
        JSONArray items = placement == null ? null : placement.optJSONArray("list");
        for (int i = 0; items != null && i < items.length(); i++) {
            // A null or partial entry makes an AdConfig that fails isValid and is skipped.
            AdConfig ad = new AdConfig(items.optJSONObject(i));
            // isLimited takes the object's lock for each entry, and a limited network stays out
            // until setConfig clears the counts.
            if (ad.isValid() && !isLimited(ad.adID)) {
                list.add(ad);
            }
        }
        return list;
    }

    /**
     * With nothing failed and no lastId, this is the first valid, unlimited network, or null when
     * there is none.
     */
    public AdConfig getAdConfig(String adId, String adType) {
        return getAdConfigLunXun(adId, adType, new HashSet<>(), null);
    }

    /** The next network of the waterfall that is neither in failed nor named by lastId. */
    public AdConfig getAdConfigLunXun(String adId, String adType, HashSet<String> failed, String lastId) {
        // failed may hold platform names or adIDs, and lastId is compared with both. Example: the
        // list is [adID a1 on platform p1, adID b2 on p2] and failed is {p1}; a1 is passed over
        // and b2 is returned. A null lastId never matches, since equals(null) is false.
        for (AdConfig ad : getList(adId)) {
            if (!failed.contains(ad.platform) && !failed.contains(ad.adID)
                    && !ad.adID.equals(lastId) && !ad.platform.equals(lastId)) {
                return ad;
            }
        }
        // Null when every network is failed, limited or named by lastId; the caller must handle
        // it.
        return null;
    }

    public List<AdConfig> getAdBidingConfig(String adId, String adType) {
        JSONObject ads = config.optJSONObject("ads");
        JSONObject placement = ads == null ? null : ads.optJSONObject(adId);
        // Bidding only when the placement has "bidding": 1. Otherwise the result is an empty new
        // list, never null, and so is the result for an unknown placement.
        return placement != null && placement.optInt("bidding") == 1 ? getList(adId) : new ArrayList<>();
    }

    /**
     * One network entry of a placement. Missing numeric keys read 0, and missing string keys read
     * "", which fails isValid.
     */
    public static class AdConfig {
        public String platform;
        public String adID;
        public JSONObject params;
        public int interfaceType, init_switch, show_count, confirm_dialog;
        public int clickSwitch, clickDelay, clickDuration, clickOpportunity, clickStyle;

        AdConfig(JSONObject json) {
            // A null entry leaves platform and adID null, so isValid rejects it.
            if (json == null) {
                return;
            }
            platform = json.optString("platform");
            adID = json.optString("adID");
            params = json.optJSONObject("params");
            interfaceType = json.optInt("interfaceType");
            init_switch = json.optInt("init_switch");
            show_count = json.optInt("show_count");
            confirm_dialog = json.optInt("confirm_dialog");
            clickSwitch = json.optInt("clickSwitch");
            clickDelay = json.optInt("clickDelay");
            clickDuration = json.optInt("clickDuration");
            clickOpportunity = json.optInt("clickOpportunity");
            clickStyle = json.optInt("clickStyle");
        }

        public boolean isValid() {
            return platform != null && !platform.isEmpty() && adID != null && !adID.isEmpty();
        }
    }
}
