/*
 * Wraps the ad SDK's rewarded video for the program's reward adapter. loadAd clears loaded and
 * loads through a lazily created WMRewardAd; onVideoAdLoadSuccess sets loaded and reports loaded,
 * then cached. Both showAD variants call isReadyToShow before showing, and the play-start and
 * reward callbacks store AdInfo, so getECPM and getRealEcpm move from the configured mPrice to the
 * reported eCPM. The other SDK events are forwarded one-to-one to base listener methods, and
 * destroy releases the SDK object.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.app.Activity;
import android.text.TextUtils;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 风车联盟（Windmill）的激励视频广告
 */

public class WindMillRewardVideoAd extends SjmRewardVideoAdAdapter implements WMRewardAdListener {
    private WMRewardAd rewardAd;
    /**
     * Set only by a successful load and cleared only by loadAd, so it stays true after a show
     * until the next load.
     */
    private boolean loaded = false;
    AdInfo adInfo;

    public WindMillRewardVideoAd(Activity activity, String s, SjmRewardVideoAdListener listener, boolean b) {
        super(activity, s, listener, b);
    }

    /**
     * The request is built once with posId, userId and userId again under the "robin" option key;
     * the listener is reattached on every call.
     */
    private WMRewardAd getOrCreateRewardAd() {
        Map<String, Object> options = new HashMap<>();
        options.put("robin", String.valueOf(userId));
        if (null == rewardAd) {
            rewardAd = new WMRewardAd(getActivity(), new WMRewardAdRequest(posId, userId, options));
        }
        rewardAd.setRewardedAdListener(this);
        return rewardAd;
    }

    /**
     * Returns false with error 999001 when no load has succeeded. When the SDK reports not ready,
     * the same error is sent and false is returned as well.
     */
    private boolean isReadyToShow() {
        if (!loaded || getOrCreateRewardAd() == null) {
            onSjmAdError(new SjmAdError(999001, "\u6210\u529f\u52a0\u8f7d\u5e7f\u544a\u540e\u518d\u8fdb\u884c\u5e7f\u544a\u5c55\u793a\uff01"));
            return false;
        }
        /*展示广告前 ，先判断广告是否ready*/
        if (getOrCreateRewardAd() != null && !getOrCreateRewardAd().isReady()) {
            onSjmAdError(new SjmAdError(999001, "\u6210\u529f\u52a0\u8f7d\u5e7f\u544a\u540e\u518d\u8fdb\u884c\u5e7f\u544a\u5c55\u793a\uff01"));
            return false;
        }
        return true;
    }

    @Override
    public void destroy() {

        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    @Override
    public int getECPM() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                mPrice = Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable ignored) {
        }
        // eCPM "500" with sharing 0.8 returns 400; with no AdInfo, mPrice 400 returns 320; an
        // unparsable eCPM keeps mPrice.
        return (int) (mPrice * sharing);
    }

    @Override
    public long getExpireTimestamp() {
        return 0;
    }

    @Override
    public int getRealEcpm() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                return Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable ignored) {
        }
        return mPrice;
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public void loadAd() {
        // Cleared first so a show cannot act on a previous load while this one is pending.
        this.loaded = false;
        getOrCreateRewardAd().loadAd();
    }

    @Override
    public void onVideoAdClicked(AdInfo adInfo) {
        onSjmAdClick();
    }

    @Override
    public void onVideoAdClosed(AdInfo adInfo) {
        onSjmAdClose();
    }

    @Override
    public void onVideoAdLoadError(WindMillError windMillError, String s) {
        // The SDK message and the extra string are joined with a colon.
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage() + ":" + s));
    }

    @Override
    public void onVideoAdLoadSuccess(String s) {
        this.loaded = true;
        // Loaded is reported before cached, both from this single SDK callback.
        onSjmAdLoaded(posId);
        onSjmAdVideoCached();
    }

    @Override
    public void onVideoAdPlayEnd(AdInfo adInfo) {
        onSjmAdVideoComplete();
    }

    @Override
    public void onVideoAdPlayError(WindMillError windMillError, String s) {
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage() + ":" + s));
    }

    @Override
    public void onVideoAdPlayStart(AdInfo adInfo) {
        this.adInfo = adInfo;
        onSjmAdShow();
    }

    @Override
    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
        this.adInfo = adInfo;
        onSjmAdReward(posId);
    }

    @Override
    public void sendLossInfo(int price, int secondPrice, String reason) {

    }

    @Override
    public void sendWindInfo() {

    }

    @Override
    public void setParams(JSONObject params) {
        super.setParams(params);
        try {
            sharing = Float.parseFloat(params.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt yields 400 when price is absent or not numeric.
            mPrice = params.optInt("price", 400);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void showAD() {
        if (isReadyToShow()) {
            // The show is passed the adapter's own activity; the overload below uses the caller's.
            getOrCreateRewardAd().show(getActivity(), null);
            // Reported to the base class only after the SDK show call has been made.
            super.startShowAd();
        }
    }

    @Override
    public void showAD(Activity activity) {
        if (isReadyToShow()) {
            getOrCreateRewardAd().show(activity, null);
            super.startShowAd();
        }
    }
}
