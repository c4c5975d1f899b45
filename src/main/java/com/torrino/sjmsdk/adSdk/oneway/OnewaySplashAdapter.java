/*
 * Adapts an OWSplashAd to SplashAdAdapter. Each attachContainer or setContainer call builds a new
 * OWSplashAd with adType * 1000 as its last argument (3 becomes 3000) and starts loading it. When
 * the ad is ready, it is shown in the base class's container. The finish, click, error and show
 * callbacks map onto the base notifications.
 */
package com.torrino.sjmsdk.adSdk.oneway;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adcore.SplashAdAdapter;

import mobi.oneway.export.Ad.OWSplashAd;
import mobi.oneway.export.AdListener.OWSplashAdListener;
import mobi.oneway.export.enums.OnewaySdkError;

public class OnewaySplashAdapter extends SplashAdAdapter implements OWSplashAdListener {
    boolean reloading = false;
    private OWSplashAd splashAd;

    public OnewaySplashAdapter(Activity activity, SjmSplashAdListener adListener, String posId, int fetchDelay) {
        super(activity, adListener, posId, fetchDelay);
    }

    @Override
    public void markSkipped() {
        super.markSkipped();
    }

    @Override
    public void attachContainer(ViewGroup container) {
        super.attachContainer(container);
        Log.d("test", "SjmSplashAdApi.fetchAndShowIn");
        // A new instance is created on every call, so onAdReady shows whichever ad was built most
        // recently.
        splashAd = new OWSplashAd(getActivity(), posId, this, adType * 1000);
        splashAd.loadSplashAd();
    }

    @Override
    public void setContainer(ViewGroup container) {
        super.setContainer(container);
        // Cleared here before a new splash ad is requested.
        reloading = false;
        splashAd = new OWSplashAd(getActivity(), posId, this, adType * 1000);
        splashAd.loadSplashAd();
    }

    @Override
    public void onAdReady() {
        super.notifyLoaded();
        // Loaded is notified before the ad is shown in the container stored by the base class.
        splashAd.showSplashAd(container);
    }

    @Override
    public void onAdFinish() {
        // The SDK's finish is reported as the countdown being over.
        super.notifyTickOver();
    }

    @Override
    public void onAdClick() {
        super.notifyClick();
    }

    @Override
    public void onAdError(OnewaySdkError error, String message) {
        // Text is the error's string form, ": ", then the message, under code 77777.
        super.notifyError(new SjmAdError(77777, error+": "+message));
    }


    @Override
    public void onAdShow() {
        super.notifyShow();
    }


}
