/*
 * Loads and shows a DSP full-screen video ad. It receives the ad's events through the DSP reward
 * video listener interface and passes them to the base full-screen video ad's notifiers. The DSP
 * ad is created on the first load and reused for later loads. Expose and reward events are not
 * forwarded.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;

import com.torrino.sjmdsp.ad.SjmDspFullVideoAd;
import com.torrino.sjmdsp.ad.SjmDspRewardVideoAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;

public class SjmFullScreenVideoAd2 extends BaseFullScreenVideoAd implements SjmDspRewardVideoAdListener {

    private SjmDspFullVideoAd fullScreenAd;

    public SjmFullScreenVideoAd2(Activity activity, String posId, SjmFullScreenVideoAdListener listener) {
        super(activity, posId, listener);
    }

    private void loadRewardAd() {
        if (fullScreenAd == null) {
            fullScreenAd = new SjmDspFullVideoAd(getActivity(), this, adId, adId);
        }
        fullScreenAd.loadAd();
    }

    @Override
    public void loadAd() {
        loadRewardAd();
    }

    @Override
    public void showAd() {
        // Before the first loadAd there is no DSP ad, so showing does nothing and reports nothing.
        if (fullScreenAd != null) {
            fullScreenAd.showAd();
        }
    }

    @Override
    public void onRewardVideoAdClick() {
        onSjmAdClicked();
    }

    @Override
    public void onRewardVideoAdClose() {
        notifyAdClosed();
    }

    @Override
    public void onRewardVideoAdError(SjmDspAdError error) {
        // Load errors and show errors both reach the listener through onSjmAdError, so the
        // callback alone does not tell them apart.
        onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onRewardVideoAdExpose() {

    }

    @Override
    public void onRewardVideoAdLoaded(String trans_id) {
        onSjmAdLoaded();
    }

    @Override
    public void onRewardVideoAdReward(String trans_id) {

    }

    @Override
    public void onRewardVideoAdShow() {
        onSjmAdShow();
    }

    @Override
    public void onRewardVideoAdShowError(SjmDspAdError error) {
        onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onRewardVideoAdVideoCached() {
        // Caching and completion go to their own base notifiers, separate from load and show.
        notifyVideoCached();
    }

    @Override
    public void onRewardVideoAdVideoComplete() {
        notifyVideoComplete();
    }

}
