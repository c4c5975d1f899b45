/*
 * Wraps a GMBannerAd, built in the constructor for posId, in the BaseBannerAd lifecycle. loadAd
 * registers this adapter as both the banner interaction listener and the load callback. When the
 * banner loads, the adapter reports it, and the inherited shown flag decides where the view goes:
 * it is attached at once when the flag is false, or later by showBanner when the flag is true.
 * parseConfig reads price and sharing ratio, and getBidPrice derives the bid from them.
 */
package com.torrino.sjmsdk.adSdk.gromore;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adcore.BaseBannerAd;

import org.json.JSONObject;

public class GMBannerAdapter extends BaseBannerAd implements GMBannerAdListener, GMBannerAdLoadCallback {

    private GMBannerAd bannerAd;

    public GMBannerAdapter(Activity activity, String posId, SjmBannerAdListener adListener, ViewGroup container) {
        super(activity, posId, adListener, container);
        // Both constructors create the GMBannerAd the same way; the only difference is whether a
        // container is passed to the base.
        bannerAd = new GMBannerAd(activity, posId);
    }

    public GMBannerAdapter(Activity activity, String posId, SjmBannerAdListener adListener) {
        super(activity, posId, adListener);
        bannerAd = new GMBannerAd(activity, posId);
    }

    @Override
    public void loadAd() {
        super.loadAd();

        // 创建广告请求参数
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(320, 150)
                .build();
        // The interaction listener is set before the request, so show, click and close callbacks
        // for this banner reach the adapter.
        bannerAd.setAdBannerListener(this);
        bannerAd.loadAd(adSlot, this);
    }

    @Override
    public void setRefresh(int refresh) {
        super.setRefresh(refresh);
    }

    @Override
    public void onLoadError(int type, int value, String extra) {

    }

    @Override
    public void onAdLoaded() {
        super.onSjmAdLoaded();
        // When shown is true, placing the view is left to showBanner.
        if(!shown){
            attachBannerView();
        }
    }

    @Override
    public void onAdFailedToLoad(AdError adError) {
        super.onSjmAdError(new SjmAdError(adError.code, adError.message));
    }

    @Override
    public void bindContainer(ViewGroup container) {
        super.bindContainer(container);
    }

    @Override
    public void parseConfig(JSONObject config) {
        super.parseConfig(config);
        try {
            // A missing "sharing" key gives 0.8. A non-numeric value throws NumberFormatException,
            // which is swallowed and leaves sharingRatio at whatever it held before.
            sharingRatio = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt returns 400 when "price" is missing or not numeric.
            price = config.optInt("price", 400);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void showBanner() {
        if(shown) {
            attachBannerView();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getBidPrice() {
        // The fractional part is truncated. For example, price 400 at ratio 0.8 gives 320, and
        // price 333 gives 266 (from 266.4).
        return (int) (price * sharingRatio);
    }

    @Override
    public void onAdClicked() {
        super.onSjmAdClicked();
    }

    @Override
    public void onAdShow() {
        super.onSjmAdShow();
    }

    @Override
    public void onAdClosed() {
        super.onSjmAdClosed();
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdShowFail(AdError adError) {
        super.onSjmAdError(new SjmAdError(adError.code, adError.message));
    }

    private void attachBannerView() {
        // The old banner is removed before the new view is added, so repeated loads do not stack.
        // With no container, nothing is attached. A null banner view leaves the container empty.
        if (container != null) {
            container.removeAllViews();
            View bannerView = bannerAd.getBannerView();
            if(bannerView != null){
                container.addView(bannerView);
            }
        }
    }
}
