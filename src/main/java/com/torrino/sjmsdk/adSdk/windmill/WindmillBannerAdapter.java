/*
 * Wraps a WMBannerView behind BaseBannerAd. Both constructors create the view and register this
 * object as its listener, and loadAd enables auto animation and requests an ad for posId. The view
 * is placed in the container by attachBannerView, which does nothing until the view reports ready.
 * The isShown flag decides which caller does the attaching: load success and showInContainer
 * attach when it is false, and showIfReady attaches when it is true. Pricing prefers the eCPM from
 * the AdInfo captured on show, falls back to the configured price, and scales it by the sharing
 * ratio.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmBannerAdListener;
import com.torrino.sjmsdk.adcore.BaseBannerAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;

import org.json.JSONObject;

public class WindmillBannerAdapter extends BaseBannerAd implements WMBannerAdListener {

    private WMBannerView bannerView;

    public WindmillBannerAdapter(Activity activity, String posId, SjmBannerAdListener adListener, ViewGroup container) {
        super(activity, posId, adListener, container);
        bannerView = new WMBannerView(activity);
        bannerView.setAdListener(this);
    }

    public WindmillBannerAdapter(Activity activity, String posId, SjmBannerAdListener adListener) {
        super(activity, posId, adListener);
        bannerView = new WMBannerView(activity);
        bannerView.setAdListener(this);
    }

    private void attachBannerView() {
        // Returns unchanged while the banner is not loaded, so a container supplied early stays as
        // it is until load success calls back.
        if (bannerView == null || !bannerView.isReady()) {
            return;
        }
        if (container != null) {
            // Clears the container first so the banner is its only child.
            container.removeAllViews();
            if (bannerView != null) {
                container.addView(bannerView);
            }
        }
    }


    @Override
    public void loadAd() {
        super.loadAd();
        bannerView.setAutoAnimation(true);
        // The result arrives in onAdLoadSuccess or onAdLoadError.
        bannerView.loadAd(new WMBannerAdRequest(posId, "", null));
    }

    @Override
    public void onAdLoadSuccess(String s) {
        onSjmAdLoaded();
        // isShown comes from the base class; while it is false, the banner is attached as soon as
        // it loads.
        if (!isShown) {
            attachBannerView();
        }
    }

    @Override
    public void onAdLoadError(WindMillError windMillError, String s) {
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage()));
    }

    @Override
    public void onAdShown(AdInfo adInfo) {
        // Keeps the AdInfo so getPrice and getSharedPrice can read its eCPM.
        this.adInfo = adInfo;
        onSjmAdShow();
    }

    @Override
    public void onAdAutoRefreshed(AdInfo adInfo) {

    }

    @Override
    public void onAdAutoRefreshFail(WindMillError windMillError, String s) {

    }

    @Override
    public void onAdFailedWithCode(int i, int i1, String s) {

    }

    @Override
    public void onAdClicked(AdInfo adInfo) {
        onSjmAdClicked();
    }

    @Override
    public void onAdClosed(AdInfo adInfo) {
        // Removes the banner from the container before reporting the close.
        if (container != null) {
            container.removeAllViews();
        }
        onSjmAdClosed();
    }

    @Override
    public void handleRequest(int requestId) {
        super.handleRequest(requestId);
    }

    @Override
    public void showInContainer(ViewGroup container) {
        super.showInContainer(container);
        if (!isShown) {
            attachBannerView();
        }
    }

    @Override
    public void applyConfig(JSONObject config) {
        super.applyConfig(config);
        try {
            // sharing defaults to 0.8 when the key is absent; a non-numeric value throws and
            // leaves sharing unchanged.
            sharing = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable e) {
        }
        try {
            // price defaults to 400, and optInt also returns 400 when the value can't be read as a
            // number.
            price = config.optInt("price", 400);
        } catch (Throwable e) {
        }
    }

    @Override
    public void showIfReady() {
        // The reverse of the load and showInContainer paths, which attach only when isShown is
        // false.
        if (isShown) {
            attachBannerView();
        }
    }

    /**
     * Null until the first onAdShown.
     */
    AdInfo adInfo;

    @Override
    public int getSharedPrice() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                // Overwrites the stored price, so later fallbacks use the eCPM too; a non-integer
                // eCPM such as "12.5" throws and keeps the old price.
                price = Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable e) {
        }
        // The cast truncates: price 400 and sharing 0.8 give 320, and an eCPM of "333" gives 266
        // from 266.4.
        return (int) (price * sharing);
    }

    @Override
    public int getPrice() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                // Unlike getSharedPrice, this reads the eCPM without storing it in price.
                return Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable throwable) {
        }
        return price;
    }

    @Override
    public void destroyAd() {
    }
}
