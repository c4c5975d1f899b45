/*
 * Bridges a SjmDspSplashAd into the SplashAdAdapter base. loadAd, attachContainer and setContainer
 * all share one splash ad that ensureSplashAd builds lazily. loadAd only fetches the ad.
 * attachContainer fetches the ad and shows it in the given container. setContainer shows an ad
 * that is already fetched. DSP callbacks are forwarded to the base notify* methods, and skip
 * events are ignored.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.SjmDspSplashAd;
import com.torrino.sjmdsp.ad.SjmDspSplashAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adcore.SplashAdAdapter;

public class DspSplashAdapter extends SplashAdAdapter implements SjmDspSplashAdListener {

    /**
     * Set in the constructor and read only when the splash ad is first built.
     */
    private int fetchDelay;

    private SjmDspSplashAd splashAd;

    /**
     * Builds the splash ad on first call with the current adApiName, posId, adType and fetchDelay.
     * Changes made to these later are not seen by the existing ad.
     */
    private SjmDspSplashAd ensureSplashAd(){
        if(this.splashAd == null){
            this.splashAd = new SjmDspSplashAd(
                    getActivity(), this, adApiName, posId, adType, this.fetchDelay
            );
        }
        return splashAd;
    }

    public DspSplashAdapter(Activity activity, SjmSplashAdListener sjmSplashAdListener, String posId, int showType, int fetchDelay) {
        super(activity, sjmSplashAdListener, posId, showType);
        this.fetchDelay = fetchDelay;
    }

    @Override
    public void loadAd() {
        super.loadAd();
        SjmDspSplashAd splashAd = ensureSplashAd();
        if(splashAd != null){
            splashAd.loadAd();
        }
    }

    @Override
    public void attachContainer(ViewGroup container) {
        super.attachContainer(container);
        SjmDspSplashAd splashAd = ensureSplashAd();
        if(splashAd != null){
            splashAd.loadAdAndShow(container);
        }
    }

    @Override
    public void setContainer(ViewGroup container) {
        // Registers the container through the base's attachContainer, then calls showAd instead of
        // loadAdAndShow. The ad must therefore already have been fetched by loadAd.
        super.attachContainer(container);
        SjmDspSplashAd splashAd = ensureSplashAd();
        if(splashAd != null){
            splashAd.showAd(container);
        }
    }

    //------------------------回调------------------------
    @Override
    public void onSplashAdSkip() {

    }

    @Override
    public void onSplashAdTimeOut() {
        super.notifyTimeout();
    }

    @Override
    public void onSplashAdDismissed() {
        super.notifyDismissed();
    }

    @Override
    public void onSplashAdLoaded() {
        super.notifyLoaded();
    }

    @Override
    public void onSplashAdTickOver() {
        super.notifyTickOver();
    }

    @Override
    public void onSplashAdShow() {
        super.notifyShow();
    }

    @Override
    public void onSplashAdError(SjmDspAdError adError) {

        // Rewraps the DSP error code and message into a SjmAdError for the base.
        super.notifyError(new SjmAdError(adError.getErrorCode(), adError.getErrorMsg()));

    }

    @Override
    public void onSplashAdClicked() {
        super.notifyClick();
    }
}
