/*
 * Uses a GMInterstitialFullAd as a BaseInterstitialAd. The ad is created from adApiName in the
 * constructor. loadAd requests it with an orientation slot and resets the shown flag. Both showAd
 * overloads register this adapter as the interaction listener and show once per load, showing in
 * the adapter's own Activity. Load, click, close, show and error callbacks go to the base, while
 * cached, video-complete, skip and reward events are ignored. The price defaults to 200 here.
 */
package com.torrino.sjmsdk.adSdk.gromore;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;

import org.json.JSONObject;

public class GMInterstitialAdapter extends BaseInterstitialAd
        implements GMInterstitialFullAdListener,GMInterstitialFullAdLoadCallback{

    private final static String TAG = GMInterstitialAdapter.class.getSimpleName();

    private GMInterstitialFullAd interstitialAd;
    /**
     * Cleared in loadAd and set on a successful showAd; a second showAd before reloading reports
     * already shown.
     */
    private boolean shown;

    public GMInterstitialAdapter(Activity activity, String adID, SjmInterstitialAdListener sjmAdListener) {
        super(activity, adID, sjmAdListener);
        recreateAd();
    }

    /**
     * Destroys the previous ad before creating a fresh one from adApiName. Here it is called only
     * from the constructor.
     */
    private GMInterstitialFullAd recreateAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new GMInterstitialFullAd(getActivity(), adApiName);
        return interstitialAd;
    }

    @Override
    public void loadAd() {
        // 创建广告请求参数
        GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                .setOrientation(1)
                .build();

        // 开始加载广告
        interstitialAd.loadAd(adSlot, this);
        // Resetting here lets the ad from the new request be shown.
        shown = false;
    }

    @Override
    public void showAd(Activity activity) {
        // The Activity argument is ignored. The ad is shown through getActivity(), the Activity
        // given at construction.
        showAd();
    }

    @Override
    public void showAd() {

        // Only a missing ad object counts as not loaded; a load still in flight is not detected.
        if (interstitialAd == null) {
            notifyNotLoaded();
            return;
        }

        if (!shown) {

            // 设置全屏视频广告交互回调
            interstitialAd.setAdInterstitialFullListener(this);
            interstitialAd.showAd(getActivity());
            shown = true;
        } else {
            // Stays on this branch until loadAd runs again.
            notifyAlreadyShown();
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void parseConfig(JSONObject config) {
        super.parseConfig(config);
        try {
            // A missing "sharing" key gives 0.8. A non-numeric value throws and is swallowed,
            // which keeps the earlier ratio.
            sharingRatio = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt returns 200, lower than the other adapters' 400, when "price" is absent or
            // not numeric.
            price = config.optInt("price", 200);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getBidPrice() {
        // The fractional part is truncated. For example, price 200 at ratio 0.8 bids 160, and 0.75
        // bids 150.
        return (int) (price * sharingRatio);
    }

    //--------------------穿山甲回调-------------------------
    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onInterstitialFullAdLoad() {
        super.onSjmAdLoaded();
    }

    @Override
    public void onLoadError(int type, int value, String extra) {

    }

    @Override
    public void onInterstitialFullCached() {

    }

    @Override
    public void onInterstitialFullClick() {
        super.onSjmAdClicked();
    }

    @Override
    public void onInterstitialFullClosed() {
        super.notifyClosed();
    }

    @Override
    public void onInterstitialFullLoadFail(AdError adError) {
        super.onSjmAdError(new SjmAdError(adError.code, adError.message));
    }

    @Override
    public void onInterstitialFullShow() {
        super.onSjmAdShow();
    }

    @Override
    public void onInterstitialFullShowFail(AdError adError) {
        super.onSjmAdError(new SjmAdError(adError.code, adError.message));
    }

    @Override
    public void onRewardVerify(RewardItem rewardItem) {

    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {
        // A video render error is reported with the fixed code 6000 and a fixed message.
        super.onSjmAdError(new SjmAdError(6000, "视频渲染失败"));
    }
}
