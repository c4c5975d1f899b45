/*
 * Chooses one banner implementation per ad id from SjmSdkConfig. The container, refresh and load
 * calls are passed straight to that choice, so the app's calls map one to one onto the chosen ad.
 */
package com.torrino.sjmsdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.adapter.BannerAdApi;
import com.torrino.sjmsdk.adapter2.BannerAd;
import com.torrino.sjmsdk.adcore.BaseBannerAd;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

/**
 * A banner for an ad id in a container: its networks in turn, or by bidding when its config says
 * so, where the winner is shown once the auction ends.
 */
public class SjmBannerAd implements SjmBannerAdListener {
    private final BaseBannerAd ad;
    private final SjmBannerAdListener listener;

    public SjmBannerAd(Activity activity, String adId, SjmBannerAdListener listener) {
        this.listener = listener;
        // An empty BannerAD bidding config selects BannerAdApi, which reports to the app's
        // listener directly. Any config entry selects BannerAd, which reports to this wrapper, so
        // only the bidding path runs through the callbacks below.
        ad = SjmSdkConfig.instance().getAdBidingConfig(adId, "BannerAD").isEmpty()
                ? new BannerAdApi(activity, adId, listener) : new BannerAd(activity, adId, this);
    }

    public void setBannerContainer(ViewGroup container) {
        ad.bindContainer(container);
    }

    public void setRefresh(int refresh) {
        ad.setRefresh(refresh);
    }

    public void loadAD() {
        ad.load();
    }

    @Override
    public void onSjmAdLoaded() {
        listener.onSjmAdLoaded();
        // Only reached on the bidding path. The app hears of the load first, then the chosen ad is
        // shown, so the container is expected to be bound by the time loadAD's result arrives.
        ad.show();
    }

    @Override
    public void onSjmAdShow() {
        listener.onSjmAdShow();
    }

    @Override
    public void onSjmAdClicked() {
        listener.onSjmAdClicked();
    }

    @Override
    public void onSjmAdClosed() {
        listener.onSjmAdClosed();
    }

    @Override
    public void onSjmAdError(SjmAdError error) {
        listener.onSjmAdError(error);
    }
}
