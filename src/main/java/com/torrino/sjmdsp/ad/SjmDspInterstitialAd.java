/*
 * Loads one interstitial item, renders it at once into a dialog renderer and reports it as loaded;
 * showAd then opens that prepared render in an activity. The render field links the two steps:
 * loadAd clears it, onAdItems sets it, and showAd refuses with error 1002 while it is null. Show,
 * click and close events come from the renderer, which was given the same listener.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspInterstitialAdRender;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Interstitial ad: shown in a dialog over the activity.
 */
public class SjmDspInterstitialAd extends SjmDspAd {
    SjmDspInterstitialAdListener listener;
    SjmDspInterstitialAdRender render;

    public SjmDspInterstitialAd(Activity activity, SjmDspInterstitialAdListener listener, String sjmAdId, String adId) {
        super(activity, sjmAdId, adId, "interstitial");
        this.listener = listener;
    }

    public void loadAd() {
        // Cleared first, so a show that happens between loads cannot reuse the previous ad.
        render = null;
        requestAd(1);
    }

    public void showAd() {
        showAd(getActivity());
    }

    public void showAd(Activity activity) {
        if (render == null) {
            listener.onInterstitialAdError(new SjmDspAdError(1002, "广告未加载"));
            return;
        }
        render.showAdIn(activity);
    }

    @Override
    protected void onAdItems(List<SjmDspAdItemData> items) {
        // Only the first item is used, matching the single ad that requestAd(1) asks for.
        render = new SjmDspInterstitialAdRender(items.get(0), new WeakReference<Activity>(getActivity()), listener);
        render.render(getActivity());
        // Reported after rendering, so showAd may be called from inside this callback.
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onAdError(SjmDspAdError error) {
        listener.onInterstitialAdError(error);
    }
}
