/*
 * Connects a Baidu InterstitialAd to the interstitial base class. Each loadAd builds a fresh Baidu
 * ad object with this class as its listener and clears the shown flag before requesting. showAd
 * displays the ad once per load and reports a not-ready ad, or a repeated show, through the base
 * class. Baidu's ready, present, click, dismissed and failed callbacks become the matching base
 * events, and extend params are accepted but ignored.
 */
package com.torrino.sjmsdk.adSdk.baidu;

import android.app.Activity;
import android.util.Log;

import com.baidu.mobads.sdk.api.InterstitialAd;
import com.baidu.mobads.sdk.api.InterstitialAdListener;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.AdParamsAware;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;

import org.json.JSONObject;

public class InterstitialAd2 extends BaseInterstitialAd implements InterstitialAdListener,AdParamsAware {
    private static final String TAG = InterstitialAd2.class.getSimpleName();

    private InterstitialAd ad;

    private boolean shown;

    /**
     * ad stays null until loadAd, so a show before any load reports not ready.
     */
    public InterstitialAd2(Activity activity, String posId, SjmInterstitialAdListener adListener) {
        super(activity, posId, adListener);


    }
    private void resetAndLoad() {
        shown = false;
        ad.loadAd();
    }

    @Override
    public void loadAd() {
        Log.d("main","loadAd,posId="+posId);
        // Each load replaces any earlier instance and its listener.
        ad = new InterstitialAd(getActivity(), posId);
        ad.setListener(this);
        resetAndLoad();

    }

    @Override
    public void showAd(Activity context) {
        // An ad that is missing or not yet ready leaves the shown flag untouched.
        if (ad == null || !ad.isAdReady()) {
            onAdNotReady();
            return;
        }
        if (!shown) {
            shown = true;
            ad.showAd();
        } else {
            onShowAgain();
        }
    }

    @Override
    public void setExtendParams(JSONObject jsonObject) {

    }

    @Override
    public void show() {
        showAd(getActivity());
    }

    @Override
    public void onAdReady() {
        super.onSjmAdLoaded();
        Log.d("main", "onAdReady");
    }


    @Override
    public void onAdPresent() {
        super.onSjmAdShow();
        Log.d("main", "onAdPresent");

    }

    @Override
    public void onAdClick(InterstitialAd interstitialAd) {
        super.onSjmAdClicked();
    }

    @Override
    public void onAdDismissed() {
        super.onAdClosed();
        Log.d("main", "onAdDismissed");
    }

    @Override
    public void onAdFailed(String reason) {
        // Baidu gives only a reason string, so the fixed code 10000 is used.
        super.onSjmAdError(new SjmAdError(10000, reason));
        Log.d("main", "onAdFailed");

    }

}
