/*
 * Holds the state and event plumbing shared by ad types: the activity through a weak reference,
 * the ad ids, pricing fields, and a listener that each event helper checks for null. recordStart,
 * reachable through three alias methods, names the platform, creates the event tracker and logs
 * the start. Each later logEvent appends to that tracker and sends it through a fresh
 * AdEventReporter. Error helpers turn common failures into SjmAdError codes passed to
 * onSjmAdError.
 */
package com.torrino.sjmsdk.adcore.base;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmAdListener;
import com.torrino.sjmsdk.adSdk.log.AdEventReporter;
import com.torrino.sjmsdk.adSdk.log.AdLogBase;
import com.torrino.sjmsdk.adSdk.log.SimpleAdLog;
import com.torrino.sjmsdk.core.net.AsyncPoster;
import com.torrino.sjmsdk.utils.ValidityUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广告基础类
 */
public abstract class BaseAd {
    protected WeakReference<Activity> activityRef;
    protected String adId;
    protected SjmAdListener listener;
    protected JSONObject params;
    public String platformTag;
    protected String extra;

    /**
     * posId and sjmAdId both start as adId; recordStart can later replace sjmAdId.
     */
    public BaseAd(Activity activity, String adId, SjmAdListener listener) {
        activityRef = new WeakReference<>(activity);
        this.adId = adId;
        this.listener = listener;
        this.posId = adId;
        this.sjmAdId = adId;
    }

    public BaseAd() {
    }

    /** The network's ad id, the app's ad id it serves, and the network's name. */
    public String posId, sjmAdId, platformName;
    public int price;
    public float priceRate = 1, sharing = 1, sharingRatio = 1;
    public boolean isWrapped, showConfirmDialog;
    protected AdLogBase tracker;

    /** Starts the event log of this ad, served by the network platform for the app's ad id. */
    public void recordStart(String platform, String sjmAdId) {
        this.platformName = platform;
        this.sjmAdId = sjmAdId;
        // Until this runs, tracker is null and logEvent does nothing; each call replaces the
        // tracker with one keyed by platform and posId.
        tracker = new SimpleAdLog(platform, posId);
        tracker.sjmAdId = sjmAdId;
        logEvent("Event_Start", "onSjmAdStart");
    }

    public void setPlatform(String platform, String sjmAdId) {
        recordStart(platform, sjmAdId);
    }

    public void startAd(String platform, String sjmAdId) {
        recordStart(platform, sjmAdId);
    }

    public void startAdEvent(String platform, String sjmAdId) {
        recordStart(platform, sjmAdId);
    }

    protected void logEvent(String event, String message) {
        if (tracker != null) {
            tracker.addEventWithMessage(event, message);
            // Each event reports the whole tracker again, through a new reporter whose response is
            // ignored.
            startBidding(tracker);
        }
    }

    public void applyConfig(JSONObject config) {
        parseConfig(config);
    }

    public void parseConfig(JSONObject config) {
    }

    public int getPrice() {
        return price;
    }

    /**
     * getSharedPrice, getBidPrice and getPrice chain down to price, so overriding one level
     * changes every level above it.
     */
    public int getBidPrice() {
        return getPrice();
    }

    public int getSharedPrice() {
        return getBidPrice();
    }

    public void destroyAd() {
    }

    /**
     * release only delegates to destroyAd, which is empty here.
     */
    public void release() {
        destroyAd();
    }

    /** The network's SDK is not in this build: the load fails, and a dispatcher moves on. */
    protected void reportUnavailable() {
        onSjmAdError(new SjmAdError(999005, platformName + " 平台不可用"));
    }

    public void onSjmPushLog(Activity activity, AdLogBase log) {
        startBidding(log);
    }

    /**
     * ecpm 200 is what getEcpm and getRealEcpm return unless it is changed or they are overridden.
     */
    public float ratio = 0.8f;
    public int ecpm = 200;
    public boolean confirmDialog = false;
    private int showCount = 0;


    public void reportBidResult(int isWin, int ecpm, String winnerAdapterName) {

    }

    public void startBidding(AdLogBase tracker) {
        AdEventReporter reporter = new AdEventReporter(getActivity(), new AsyncPoster.AdResponseCallback() {
            @Override
            public void onRequestResult(JSONObject SjmAdResponse, String msg) {

            }
        });
        reporter.report(tracker);
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getEcpm() {
        return ecpm;
    }

    public int getRealEcpm() {
        return ecpm;
    }

    public void notifyWin() {

    }

    /**
     * Null when the object was built with the no-argument constructor or after the activity has
     * been collected.
     */
    protected Activity getActivity() {
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    protected void reportNotLoaded() {
        this.onSjmAdError(new SjmAdError(999001, "广告尚未加载成功！"));
    }

    protected void reportAlreadyShown() {
        this.onSjmAdError(new SjmAdError(999002, "此条广告已经展示过，请再次请求广告后进行广告展示！"));
    }

    protected void reportRenderFailed() {
        this.onSjmAdError(new SjmAdError(999004, "广告渲染失败！"));
    }

    public int getShowCount() {
        return showCount;
    }

    protected void onSjmAdClicked() {
        if (listener != null) {
            listener.onSjmAdClicked();
        }
    }

    protected void onSjmAdError(SjmAdError adError) {
        if (listener != null) {
            listener.onSjmAdError(adError);
        }
    }

    protected void onSjmAdLoaded() {
        if (listener != null) {
            listener.onSjmAdLoaded();
        }
    }

    protected void onSjmAdShow() {
        // The show event reaches the listener only when ValidityUtils.canShow accepts the count
        // from setShowCount.
        if (ValidityUtils.canShow(showCount)) {
            if (listener != null) {
                listener.onSjmAdShow();
            }
        }
    }
}
