/*
 * Presents a WMInterstitialAd as a full-screen video through BaseFullScreenVideoAd. Each loadAd
 * destroys any previous SDK ad, builds a new one for posId with this object as listener, starts
 * the load and clears the shown flag. A successful load reports loaded and then cached. showAd
 * needs the SDK ad to report ready and shows it only once per load. The AdInfo captured at play
 * start supplies an eCPM for pricing, with the configured price and sharing ratio as fallback.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.app.Activity;
import android.text.TextUtils;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adcore.BaseFullScreenVideoAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

import org.json.JSONObject;

public class WindmillFullScreenVideoAdapter extends BaseFullScreenVideoAd implements WMInterstitialAdListener {

    private WMInterstitialAd interstitialAd;
    /**
     * True after the current load has been shown; loadAd resets it.
     */
    private boolean shown;

    public WindmillFullScreenVideoAdapter(Activity activity, String posId, SjmFullScreenVideoAdListener adListener) {
        super(activity, posId, adListener);
    }

    private WMInterstitialAd createInterstitialAd() {
        // The earlier ad, shown or not, is destroyed before a new request replaces it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(posId, "", null);
        interstitialAd = new WMInterstitialAd(getActivity(), request);
        // This adapter receives every load, play, click and close callback for the new ad.
        interstitialAd.setInterstitialAdListener(this);
        return interstitialAd;
    }

    @Override
    public void loadAd() {
        createInterstitialAd();
        interstitialAd.loadAd();
        // Reset after the new load starts, so the fresh ad can be shown once.
        shown = false;
    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        onSjmAdLoaded();
        // Loaded is reported before cached, in that order.
        notifyCached();
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage()));
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        // Stored at play start so the pricing methods can read the eCPM afterwards.
        this.adInfo = adInfo;
        onSjmAdShow();
    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
        notifyPlayEnd();
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
        // Play errors use the same code and message mapping as load errors.
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage()));
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        onSjmAdClicked();
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        notifyClosed();
    }

    @Override
    public void onAdFailedWithCode(int i, int i1, String s) {

    }

    @Override
    public void applyConfig(JSONObject config) {
        super.applyConfig(config);
        try {
            // Falls back to 0.8 when the key is missing; a non-numeric string throws and leaves
            // sharing unchanged.
            sharing = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable e) {
        }
        try {
            // price defaults to 400 for this format.
            price = config.optInt("price", 400);
        } catch (Throwable e) {
        }
    }

    @Override
    public void showAd() {
        // Both a null ad, when loadAd was never called, and one still loading report not ready.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            notifyNotReady();
            return;
        }
        if (!shown) {
            interstitialAd.show(getActivity(), null);
            // Set right after show, so a second showAd before the next loadAd reports already
            // shown.
            shown = true;
        } else {
            notifyAlreadyShown();
        }
    }

    AdInfo adInfo;

    @Override
    public int getSharedPrice() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                // An eCPM of "500" replaces price, so with sharing 0.8 the result is 400; a parse
                // failure keeps the configured price.
                price = Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable e) {
        }
        // Truncates toward zero, so 0.8 × 333 = 266.4 returns 266.
        return (int) (price * sharing);
    }

    @Override
    public int getPrice() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                // Returns the eCPM directly when it parses, without changing price.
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
