/*
 * Base for express full-screen video feed ads. It passes no listener to BaseAd and keeps its own
 * tracker, posId and expressListener, and startAd logs the start on that tracker. While adLoading
 * is true, an error records id limits in SjmSdkConfig for listed codes and goes to errorCallback;
 * otherwise it goes to expressListener. A successful load clears adLoading.
 */
package com.torrino.sjmsdk.adcore.express;

import android.app.Activity;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSize;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoAd;
import com.torrino.sjmsdk.ad.express.SjmExpressFeedFullVideoListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adSdk.log.AdLogBase;
import com.torrino.sjmsdk.adSdk.log.SimpleAdLog;
import com.torrino.sjmsdk.adcore.base.BaseAd;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import java.util.HashSet;
import java.util.List;

public abstract class ExpressFullVideoFeedAd extends BaseAd {
    protected String trackingKey;
    protected SjmSize adSize;
    public boolean adLoading;
    protected SjmExpressFeedFullVideoListener expressListener;
    public SjmRewardVideoAdAdapter.AdAdapterCallback errorCallback;

    protected String adType;
    protected String posId;
    public String bidPrice;
    /**
     * These tracker and posId fields hide BaseAd's same-named fields, so BaseAd methods such as
     * logEvent still use the base ones.
     */
    AdLogBase tracker;
    public String sessionId;
    /**
     * Static and built lazily on first use, so every instance shares one set of codes.
     */
    static HashSet<Integer> limitedErrorCodes;

    public ExpressFullVideoFeedAd(Activity activity, String adId, SjmSize size, SjmExpressFeedFullVideoListener listener) {
        super(activity, adId, null);
        posId = adId;
        adType = "ExpressFullVideoFeedAd";
        this.expressListener = listener;
        adSize = size;
        tracker = new SimpleAdLog(trackingKey, adId);
        tracker.adType = "ExpressFullVideoFeed";

    }

    private HashSet<Integer> getLimitedErrorCodes() {
        if (limitedErrorCodes == null) {
            limitedErrorCodes = new HashSet<>();
            limitedErrorCodes.add(5013);
            limitedErrorCodes.add(5004);
            limitedErrorCodes.add(5005);
            limitedErrorCodes.add(5009);
            limitedErrorCodes.add(5021);
            limitedErrorCodes.add(40020);
        }
        return limitedErrorCodes;
    }

    /**
     * Load type 1 is passed to loadWithType, which is empty here.
     */
    public void loadAd() {
        loadWithType(1);

    }

    public void loadWithType(int loadType) {
    }

    public void startAd(String pmName, String sjmAdId) {
        // bidPrice holds the platform name given here, and onSjmAdError passes it to
        // errorCallback.
        this.bidPrice = pmName;
        tracker.pmName = pmName;
        tracker.sjmAdId = sjmAdId;
        tracker.addEventWithMessage("Event_Start", "onSjmAdStart");
        startBidding(tracker);
    }

    public void onAdListLoaded(List<SjmExpressFeedFullVideoAd> expressList) {

    }

    @Override
    public void onSjmAdError(SjmAdError adError) {
        Log.d("main", "onSjmAdError.isAdLoading=" + this.adLoading);
        if (this.adLoading) {
            // Listed codes add a limit for posId with subcode 0.
            if (getLimitedErrorCodes().contains(adError.getErrorCode())) {
                SjmSdkConfig.instance().addAdIdLimit(posId, adError.getErrorCode(), 0);
            }
            // For code 6000 the message is searched for four subcodes in order, and only the first
            // match is recorded; for example, a message containing 100135 records (posId, 6000,
            // 100135).
            if (adError.getErrorCode() == 6000) {
                String msg = adError.getErrorMsg();
                if (msg.contains("100133")) {
                    SjmSdkConfig.instance().addAdIdLimit(posId, 6000, 100133);
                } else if (msg.contains("100135")) {
                    SjmSdkConfig.instance().addAdIdLimit(posId, 6000, 100135);
                } else if (msg.contains("100126")) {
                    SjmSdkConfig.instance().addAdIdLimit(posId, 6000, 100126);
                } else if (msg.contains("106001")) {
                    SjmSdkConfig.instance().addAdIdLimit(posId, 6000, 106001);
                }
            }
            tracker.addEventWithMessage("Event_Error", adError.getErrorCode() + ":" + adError.getErrorMsg());

            // The error is reported before errorCallback runs.
            startBidding(tracker);
            if (errorCallback != null) {
                errorCallback.onAdError(posId, bidPrice, adError);
            }
        } else {
            if (expressListener != null) {
                expressListener.onSjmAdError(adError);
            }
            tracker.addEventWithMessage("Event_Error", adError.getErrorCode() + ":" + adError.getErrorMsg());

            startBidding(tracker);
        }
    }

    @Override
    protected void onSjmAdLoaded() {
        super.onSjmAdLoaded();

        // Clearing adLoading makes later errors go to expressListener instead of errorCallback.
        this.adLoading = false;

        tracker.addEventWithMessage("Event_Load", "onSjmAdLoaded");
        startBidding(tracker);
    }

}
