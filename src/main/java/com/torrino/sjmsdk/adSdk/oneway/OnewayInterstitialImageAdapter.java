/*
 * Wraps an OWInterstitialImageAd behind BaseInterstitialAd, following the same cycle as the video
 * interstitial adapter. The SDK ad is built in the constructor, or rebuilt by loadAd after a
 * close, and loadAd clears the shown flag. showAd shows the ad once per load, and listener
 * callbacks map onto the base notifications. onAdClose destroys the SDK ad and nulls it, so the
 * next loadAd starts from a new instance.
 */
package com.torrino.sjmsdk.adSdk.oneway;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;

import mobi.oneway.export.Ad.OWInterstitialImageAd;
import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewayInterstitialImageAdapter extends BaseInterstitialAd implements OWInterstitialImageAdListener {

    private static final String TAG = OnewayInterstitialImageAdapter.class.getSimpleName();
    private OWInterstitialImageAd ad;
    /**
     * Guards against a second show of the same load; only loadAd sets it back to false.
     */
    private boolean shown;

    /**
     * @param activity
     * @param posId    广告ID
     * @param adListener
     */
    public OnewayInterstitialImageAdapter(Activity activity, String posId, SjmInterstitialAdListener adListener) {
        super(activity, posId, adListener);
        ad = new OWInterstitialImageAd(getActivity(), posId, this);
    }

    @Override
    public void showOnResume(Activity activity) {
        showAd();
    }

    @Override
    public void loadAd() {
        if (ad == null) {
            // The reference is null only after onAdClose, which is why loadAd recreates the ad
            // instead of the constructor alone.
            ad = new OWInterstitialImageAd(getActivity(), posId, this);
        }
        ad.loadAd();
        // Reset after starting the fetch, so one show is allowed per load.
        shown = false;
    }

    @Override
    public void showAd() {
        // A null ad means it was closed and not reloaded, which is reported as not ready.
        if(ad!=null) {
            if (!shown) {
                ad.show(getActivity(), "interstitial");
                // Any further showAd before the next loadAd reports already shown.
                shown = true;
            } else {
                notifyAlreadyShown();
            }
        } else {
            notifyNotReady();
        }
    }
    @Override
    public void onAdReady() {
        onSjmAdLoaded();
    }

    @Override
    public void onAdClick(String sessionId) {
        onSjmAdClicked();
    }

    @Override
    public void onAdFinish(String sessionId, OnewayAdCloseType closeType, String intentData) {

    }

    @Override
    public void onAdShow(String sessionId) {
        onSjmAdShow();
    }

    @Override
    public void onAdClose(String sessionId, OnewayAdCloseType closeType) {
        // Listeners hear of the close first, then the SDK ad is destroyed and dropped.
        notifyClosed();
        if (ad != null) {
            ad.destory();
            ad = null;
        }
    }

    @Override
    public void onSdkError(OnewaySdkError error, String message) {
        // Uses code 77777 with the text "error: message" built from the SDK values.
        onSjmAdError(new SjmAdError(77777, error+": "+message));
    }
}
