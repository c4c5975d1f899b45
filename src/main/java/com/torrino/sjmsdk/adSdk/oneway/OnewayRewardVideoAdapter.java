/*
 * Adapts an OWRewardedAd to SjmRewardVideoAdAdapter. The SDK ad is created lazily with this object
 * as listener. loadAd clears the ready flag and fetches, onAdReady sets it, and every show call
 * must first pass canShow, which needs both that flag and the SDK's own isReady. A COMPLETED
 * finish grants the reward and reports completion, an ERROR finish reports a playback error, and a
 * close maps to the close notification.
 */
package com.torrino.sjmsdk.adSdk.oneway;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

import mobi.oneway.export.Ad.OWRewardedAd;
import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewayRewardVideoAdapter extends SjmRewardVideoAdAdapter implements OWRewardedAdListener {
    /**
     * Set by onAdReady and cleared by loadAd; a show does not clear it, so later shows rely on
     * isReady.
     */
    private boolean ready = false;
    private OWRewardedAd rewardedAd;

    public OnewayRewardVideoAdapter(Activity activity, String adUnitId, SjmRewardVideoAdListener adListener, boolean autoLoadVideo) {
        super(activity, adUnitId, adListener, autoLoadVideo);
    }

    /**
     * Builds the SDK ad on first use and returns that same instance on every later call.
     */
    private OWRewardedAd getRewardedAd() {
        if (rewardedAd == null) {
            rewardedAd = new OWRewardedAd(getActivity(), posId, this);
        }
        return rewardedAd;
    }

    private boolean canShow() {
        // getRewardedAd creates the ad when needed, so this branch is taken when no onAdReady has
        // followed the last loadAd.
        if (!ready || getRewardedAd() == null) {
            onSjmAdError(new SjmAdError(999001, "成功加载广告后再进行广告展示！"));
            return false;
        }
        // Even with the flag set, the SDK must report isReady; both failures send the same 999001
        // error.
        if (getRewardedAd() != null && !getRewardedAd().isReady()) {
            onSjmAdError(new SjmAdError(999001, "成功加载广告后再进行广告展示！"));
            return false;
        }
        return true;
    }

    @Override
    public long getExpireTimestamp() {
        // No expiry is tracked; always 0.
        return 0;
    }

    @Override
    public boolean hasShown() {
        return false;
    }

    @Override
    public void loadAd() {
        ready = false;
        // Clears the flag before fetching, so a show cannot pass canShow until this load's
        // onAdReady arrives.
        getRewardedAd().loadAd();
    }

    @Override
    public void showAD() {
        if (canShow()) {
            getRewardedAd().show(getActivity(), "reward");
            // startShowAd runs only after the SDK show call returns.
            super.startShowAd();

        }
    }

    @Override
    public void showAD(Activity activity) {
        if (canShow()) {
            // Same as showAD() except the ad is shown on the given activity instead of the
            // adapter's own.
            getRewardedAd().show(activity, "reward");
            super.startShowAd();
        }
    }

    @Override
    public void destroy() {
        if (rewardedAd != null) {
            rewardedAd.destory();
        }
    }

    @Override
    public void onAdReady() {
        ready = true;
        // Reports the load with the position ID first, then that the video is cached.
        onSjmAdLoaded(posId);
        onSjmAdVideoCached();
    }

    @Override
    public void onAdClick(String sessionId) {
        onSjmAdClick();
    }

    @Override
    public void onAdFinish(String sessionId, OnewayAdCloseType closeType, String intentData) {
        // The reward is reported before completion; close types other than COMPLETED or ERROR
        // produce no callback here.
        if (closeType == OnewayAdCloseType.COMPLETED) {
            onSjmAdReward(posId);
            //视频播放结束，可以在这个时机发放奖励
            //显示广告结束
            onSjmAdVideoComplete();
        } else if (closeType == OnewayAdCloseType.ERROR) {
            onSjmAdError(new SjmAdError(77777, "视频素材播放错误"));
        }
    }

    @Override
    public void onAdShow(String sessionId) {
        onSjmAdShow();
    }

    @Override
    public void onAdClose(String sessionId, OnewayAdCloseType closeType) {
    onSjmAdClose();

    }

    @Override
    public void onSdkError(OnewaySdkError error, String message) {
        // SDK errors use code 77778, while playback errors in onAdFinish use 77777.
        onSjmAdError(new SjmAdError(77778, error+": "+message));
    }
}
