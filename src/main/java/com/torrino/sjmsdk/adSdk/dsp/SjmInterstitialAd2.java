/*
 * Loads and shows a DSP interstitial ad through the base interstitial flow. A shown flag lets each
 * load be shown at most once. getInterstitialAd creates the DSP ad on first use and returns the
 * same one afterwards. DSP callbacks map directly to the base notifiers for click, close, error,
 * load and show.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.app.Activity;

import com.torrino.sjmdsp.ad.SjmDspInterstitialAd;
import com.torrino.sjmdsp.ad.SjmDspInterstitialAdListener;
import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;

public class SjmInterstitialAd2 extends BaseInterstitialAd implements SjmDspInterstitialAdListener {

    private static final String logTag = SjmInterstitialAd2.class.getSimpleName();
    private SjmDspInterstitialAd interstitialAd;
    private boolean shown;

    public SjmInterstitialAd2(Activity activity, String posId, SjmInterstitialAdListener listener) {
        super(activity, posId, listener);
    }

    private SjmDspInterstitialAd getInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new SjmDspInterstitialAd(getActivity(), this, platformTag, adId);
        }
        return interstitialAd;
    }

    @Override
    public void loadAd() {
        getInterstitialAd().loadAd();
        // The flag is reset after each load request, so a reload allows one more show.
        shown = false;
    }

    @Override
    public void showAd(Activity activity) {
        if (getInterstitialAd() != null) {
            // A second show with no loadAd in between is refused and reported as already shown; it
            // never reaches the DSP ad.
            if (!shown) {
                interstitialAd.showAd(activity);
                shown = true;
            } else {
                reportAlreadyShown();
            }
        } else {
            reportNotLoaded();
        }
    }

    @Override
    public void showAd() {
        // This uses the same once-per-load gate as the Activity overload, but the DSP ad is shown
        // without a caller Activity.
        if (getInterstitialAd() != null) {
            if (!shown) {
                interstitialAd.showAd();
                shown = true;
            } else {
                reportAlreadyShown();
            }
        } else {
            reportNotLoaded();
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        onSjmAdClicked();
    }

    @Override
    public void onInterstitialAdClosed() {
        notifyAdClosed();
    }

    @Override
    public void onInterstitialAdError(SjmDspAdError error) {
        onSjmAdError(new SjmAdError(error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onInterstitialAdLoaded() {
        onSjmAdLoaded();
    }

    @Override
    public void onInterstitialAdShow() {
        onSjmAdShow();
    }
}
