/*
 * Drives a GMInterstitialFullAd as a BaseFullScreenVideoAd. The constructor creates the ad from
 * adApiName. loadAd requests it with an orientation slot, with this adapter as the load callback,
 * and re-arms showing. showAd registers this adapter as the interaction listener and shows at most
 * once per load. Load, cache, click, close, show, video-complete and error callbacks are mapped to
 * base methods, and the rest are ignored. Pricing comes from config, with a default price of 400.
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
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;

import org.json.JSONObject;

public class GMFullScreenVideoAdapter extends BaseFullScreenVideoAd implements GMInterstitialFullAdListener,
        GMInterstitialFullAdLoadCallback{

    private GMInterstitialFullAd interstitialAd;
    /**
     * Set by showAd and cleared by loadAd; it limits showing to one time per load.
     */
    private boolean shown;

    public GMFullScreenVideoAdapter(Activity activity, String adID, SjmFullScreenVideoAdListener sjmAdListener) {
        super(activity, adID, sjmAdListener);
        recreateAd();
    }

    /**
     * Destroys any previous ad before building a new one. Here it is only called from the
     * constructor, so the field is still null then.
     */
    private GMInterstitialFullAd recreateAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Uses adApiName as held by the base at this point of construction.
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
        // Cleared on every load so that showAd works again for the newly requested ad.
        shown = false;
    }

    @Override
    public void showAd() {

        // Only a missing ad object is checked; whether the load has completed is not.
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
            // Every further call ends here until the next loadAd.
            notifyAlreadyShown();
        }
    }


    @Override
    public void parseConfig(JSONObject config) {
        super.parseConfig(config);
        try {
            // A missing "sharing" key gives 0.8. A non-numeric value is swallowed and leaves the
            // earlier ratio unchanged.
            sharingRatio = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt returns 400 when "price" is missing or not numeric.
            price = config.optInt("price", 400);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getBidPrice() {
        // The fractional part is truncated. For example, price 400 at ratio 0.8 bids 320.
        return (int) (price * sharingRatio);
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public void release() {

    }

    //-------------------穿山甲回调------------------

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
    public void onInterstitialFullCached() {
        // Cached is reported separately from the loaded event at onInterstitialFullAdLoad.
        super.notifyCached();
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
    public void onLoadError(int type, int value, String extra) {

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
        notifyVideoComplete();
    }

    @Override
    public void onVideoError() {
        // A video error is reported with the fixed code 6000 and a fixed message, since no SDK
        // error object is available here.
        super.onSjmAdError(new SjmAdError(6000, "视频渲染失败"));
    }
}
