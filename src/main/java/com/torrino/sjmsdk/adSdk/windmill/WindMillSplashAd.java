/*
 * Bridges the ad SDK's splash ad to SplashAdAdapter. attachContainer loads and shows straight into
 * the given view group, while markSkipped only loads and setContainer later shows that ad; each
 * builds a fresh WMSplashAd with auto-hide disabled and this class as listener. SDK callbacks map
 * to notifyLoaded, notifyShow, notifyClick, notifyError and notifyDismissed, and the AdInfo stored
 * when the ad is presented supplies the eCPM read by getShowTimeout and getPreloadTimeout.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adcore.SplashAdAdapter;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;

import org.json.JSONObject;

/**
 * 风车聚合-开屏广告
 */

public class WindMillSplashAd extends SplashAdAdapter implements WMSplashAdListener {

    private WMSplashAd splashAd;
    boolean ready = false;
    AdInfo adInfo;

    public WindMillSplashAd(Activity activity, SjmSplashAdListener listener, String posId, int showTimeout) {
        super(activity, listener, posId, showTimeout);
    }

    @Override
    public void markSkipped() {
        super.markSkipped();
        ready = false;
        WMSplashAdRequest request = new WMSplashAdRequest(posId, "", null);
        request.setDisableAutoHideAd(true);
        // Replaces any earlier ad object; only this one is shown by setContainer.
        splashAd = new WMSplashAd(getActivity(), request, this);
        // Loads without showing; success arrives through onSplashAdSuccessLoad.
        splashAd.loadAdOnly();
    }

    @Override
    public void onAdInfo(int i, int i1, String s) {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onSplashAdClicked(AdInfo adInfo) {
        super.notifyClick();
    }

    @Override
    public void onSplashAdFailToLoad(WindMillError windMillError, String s) {
        super.notifyError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage() + ": " + s));
    }

    @Override
    public void onSplashAdSuccessLoad(String s) {
        super.notifyLoaded();
    }

    @Override
    public void onSplashAdSuccessPresent(AdInfo adInfo) {
        this.adInfo = adInfo;
        super.notifyShow();
    }

    @Override
    public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
        super.notifyDismissed();
    }

    @Override
    public void attachContainer(ViewGroup viewGroup) {
        super.attachContainer(viewGroup);
        Log.d("test", "SjmSplashAdApi.fetchAndShowIn");
        WMSplashAdRequest request = new WMSplashAdRequest(posId, "", null);
        request.setDisableAutoHideAd(true);
        splashAd = new WMSplashAd(getActivity(), request, this);
        // Load and show happen in one step, with no separate setContainer call.
        splashAd.loadAdAndShow(viewGroup);
    }

    @Override
    public int getShowTimeout() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                Log.d("test", "adInfo.geteCPM()=" + adInfo.geteCPM());
                // A parsable eCPM overwrites showTimeout before scaling: eCPM "300" with
                // touchRatio 0.8 returns 240; without AdInfo the default 200 returns 160.
                showTimeout = Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable ignored) {
        }
        return (int) (showTimeout * touchRatio);
    }

    @Override
    public void setContainer(ViewGroup viewGroup) {
        super.setContainer(viewGroup);
        ready = false;
        // Precondition: markSkipped or attachContainer has already built splashAd, otherwise this
        // throws.
        splashAd.showAd(viewGroup);
    }

    @Override
    public void setExtras(JSONObject params) {
        super.setExtras(params);
        try {
            touchRatio = Float.parseFloat(params.optString("sharing", "0.8"));
        } catch (Throwable ignored) {
        }
        try {
            // optInt yields 200 when price is absent or not numeric; a bad sharing string is
            // caught and keeps touchRatio.
            showTimeout = params.optInt("price", 200);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int getPreloadTimeout() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                Log.d("test", "adInfo.getRealEcpm()=" + adInfo.geteCPM());
                return Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable ignored) {
        }
        // Without a parsable eCPM the unscaled showTimeout is returned.
        return showTimeout;
    }
}
