/*
 * Adapts a SjmDspRewardVideoAd to the SjmRewardVideoAdAdapter base, with this adapter acting as
 * the DSP ad's listener. loadAd creates the DSP ad on first use, copies the reward settings onto
 * it, and starts the load. showAD hands the ad to an Activity and then tells the base that showing
 * has started. Each DSP callback is forwarded to the matching onSjm* method, and DSP errors are
 * rewrapped as SjmAdError with the same code and message.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;

import com.torrino.sjmdsp.ad.SjmDspRewardVideoAd;
import com.torrino.sjmdsp.ad.SjmDspRewardVideoAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;

public class DspRewardVideoAdapter extends SjmRewardVideoAdAdapter implements SjmDspRewardVideoAdListener {

    SjmDspRewardVideoAd rewardVideoAd;


    public DspRewardVideoAdapter(Activity activity, String posId, SjmRewardVideoAdListener listener, boolean preload) {
        super(activity, posId, listener, preload);
    }

    @Override
    public void loadAd() {

        // The DSP ad is built once and reused for every later load. sjm_adID and posId are
        // captured only at that first construction.
        if(rewardVideoAd == null) {
            rewardVideoAd = new SjmDspRewardVideoAd(getActivity(), this, sjm_adID, posId);
        }
        // userId, rewardAmount and rewardName are pushed on every load, so values changed between
        // loads reach the next request.
        rewardVideoAd.setUserId(userId);
        rewardVideoAd.setRewardAmount(rewardAmount);
        rewardVideoAd.setRewardName(rewardName);
        rewardVideoAd.loadAd();
    }

    @Override
    public void showAD(Activity activity) {

        // Before the first loadAd there is no DSP ad, so a show request does nothing and
        // startShowAd is not called.
        if(rewardVideoAd != null) {
            rewardVideoAd.showAD(activity);
            super.startShowAd();
        }

    }

    @Override
    public void showAD() {
        this.showAD(getActivity());
    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean hasShown() {
        // Reports false until loadAd has created the DSP ad.
        if(rewardVideoAd != null) return rewardVideoAd.hasShown();
        return false;
    }

    @Override
    public long getExpireTimestamp() {
        return 0;
    }

    //--------------------------adSdk 回调--------------------

    @Override
    public void onRewardVideoAdError(SjmDspAdError adError) {
        onSjmAdError(new SjmAdError(adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onRewardVideoAdLoaded(String adUnitId) {
        // The loaded event carries posId, not the adUnitId the DSP passes in.
        onSjmAdLoaded(posId);
    }

    @Override
    public void onRewardVideoAdClose() {
        onSjmAdClose();
    }

    @Override
    public void onRewardVideoAdClick() {
        onSjmAdClick();
    }

    @Override
    public void onRewardVideoAdVideoCached() {
        onSjmAdVideoCached();
    }

    @Override
    public void onRewardVideoAdShow() {
        onSjmAdShow();
    }

    @Override
    public void onRewardVideoAdVideoComplete() {
        onSjmAdVideoComplete();
    }

    @Override
    public void onRewardVideoAdExpose() {

    }

    @Override
    public void onRewardVideoAdReward(String rewardName) {
        // The DSP's rewardName is dropped, and posId is reported in its place.
        onSjmAdReward(posId);
    }

    @Override
    public void onRewardVideoAdShowError(SjmDspAdError adError) {
        // Show errors take the same onSjmAdError path as load errors.
        onSjmAdError(new SjmAdError(adError.getErrorCode(), adError.getErrorMsg()));
    }
}
