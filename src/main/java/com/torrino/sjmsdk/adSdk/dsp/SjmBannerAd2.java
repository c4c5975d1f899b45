/*
 * Shows a DSP banner within the base banner ad flow. loadAd builds the DSP banner on first use
 * from the position, size and refresh interval. Each DSP callback is then forwarded to the
 * matching base-class notifier for click, close, error, load and show.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmdsp.ad.SjmDspBannerAd;
import com.torrino.sjmdsp.ad.SjmDspBannerAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adcore.BaseBannerAd;

public class SjmBannerAd2 extends BaseBannerAd implements SjmDspBannerAdListener {

    SjmDspBannerAd bannerAd = null;
    private int refreshInterval;

    public SjmBannerAd2(Activity activity, String posId, SjmBannerAdListener listener, int interval) {
        // Without a container argument, the base class receives a null container.
        this(activity, posId, listener, null, interval);
    }

    public SjmBannerAd2(Activity activity, String posId, SjmBannerAdListener listener, ViewGroup container, int interval) {
        super(activity, posId, listener, container);
        this.refreshInterval = interval;
    }

    @Override
    public void loadAd() {
        // With no ad size set, loading does nothing and reports no error, so a size has to be set
        // before loadAd.
        if (adSize != null) {
            if (bannerAd == null) {
                bannerAd = new SjmDspBannerAd(getActivity(), platformTag, adId, this, adSize, refreshInterval);
            }
            // The container is passed again on every load, so a container changed after the first
            // load still reaches the existing banner.
            bannerAd.setBannerContainer(container);
            bannerAd.loadAd();
        }
    }

    @Override
    public void onBannerAdClicked() {
        super.onSjmAdClicked();
    }

    @Override
    public void onBannerAdDismissed() {
        super.onSjmAdClosed();
    }

    @Override
    public void onBannerAdError(SjmDspAdError error) {
        super.onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onBannerAdLoaded() {
        super.onSjmAdLoaded();
    }

    @Override
    public void onBannerAdShow() {
        super.onSjmAdShow();
    }
}
