/*
 * Runs a WMInterstitialAd behind BaseInterstitialAd. Each loadAd destroys any earlier SDK ad,
 * creates a new one for posId with this object as listener, starts loading and clears the shown
 * flag. showAd proceeds only when the SDK reports ready, and only once per load. Play start
 * records the AdInfo whose eCPM drives pricing, with a configured price defaulting to 200 and a
 * sharing ratio defaulting to 0.8.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.adcore.BaseInterstitialAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

import org.json.JSONObject;

public class WindmillInterstitialAdapter extends BaseInterstitialAd implements WMInterstitialAdListener {

    private static final String TAG = WindmillInterstitialAdapter.class.getSimpleName();
    private WMInterstitialAd interstitialAd;
    /**
     * Set on show and reset by loadAd, which limits each load to one display.
     */
    private boolean shown;

    public WindmillInterstitialAdapter(Activity activity, String posId, SjmInterstitialAdListener adListener) {
        super(activity, posId, adListener);
    }

    private WMInterstitialAd createInterstitialAd() {
        // Releases the previous SDK ad before a new one takes the field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        WMInterstitialAdRequest request = new WMInterstitialAdRequest(posId, "", null);
        interstitialAd = new WMInterstitialAd(getActivity(), request);
        // All callbacks for the new ad come back to this adapter.
        interstitialAd.setInterstitialAdListener(this);
        return interstitialAd;
    }

    @Override
    public void loadAd() {
        Log.d("test", "loadAd");
        createInterstitialAd();
        interstitialAd.loadAd();
        // Cleared after the load starts, so the new ad is showable once.
        shown = false;

    }

    @Override
    public void onInterstitialAdLoadSuccess(String s) {
        // Only loaded is reported here; no cached notification follows.
        onSjmAdLoaded();
    }

    @Override
    public void onInterstitialAdLoadError(WindMillError windMillError, String s) {
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage()));
    }

    @Override
    public void onInterstitialAdPlayStart(AdInfo adInfo) {
        // Captured so getPrice and getSharedPrice can use this ad's eCPM.
        this.adInfo = adInfo;
        onSjmAdShow();

    }

    @Override
    public void onInterstitialAdPlayEnd(AdInfo adInfo) {
    }

    @Override
    public void onInterstitialAdPlayError(WindMillError windMillError, String s) {
        Log.d("test", "loadAd.onInterstitialAdPlayError");
        // Reported through the same error path as a load failure, using the SDK's code and
        // message.
        onSjmAdError(new SjmAdError(windMillError.getErrorCode(), windMillError.getMessage()));
    }

    @Override
    public void onInterstitialAdClicked(AdInfo adInfo) {
        onSjmAdClicked();
    }

    @Override
    public void onInterstitialAdClosed(AdInfo adInfo) {
        // Closing leaves the SDK ad in place; the next loadAd destroys it.
        notifyClosed();
    }

    @Override
    public void onAdFailedWithCode(int i, int i1, String s) {

    }

    @Override
    public void showOnResume(Activity activity) {
        // The activity argument is not used; showAd shows on the adapter's own activity.
        showAd();
    }

    @Override
    public void applyConfig(JSONObject config) {
        super.applyConfig(config);
        try {
            // A missing key gives 0.8, and an unparsable value keeps the previous sharing.
            sharing = Float.parseFloat(config.optString("sharing", "0.8"));
        } catch (Throwable e) {
        }
        try {
            // price defaults to 200 here, unlike 400 in the full-screen video adapter.
            price = config.optInt("price", 200);
        } catch (Throwable e) {
        }
    }

    @Override
    public void showAd() {
        // Not ready covers both no load yet and a load still in progress.
        if (interstitialAd == null || !interstitialAd.isReady()) {
            notifyNotReady();
            return;
        }
        if (!shown) {
            interstitialAd.show(getActivity(), null);
            // A second showAd before the next loadAd goes to notifyAlreadyShown.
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
                // With no AdInfo, price 200 and sharing 0.8 give 160; an eCPM of "300" replaces
                // price and gives 240.
                price = Integer.parseInt(adInfo.geteCPM());
            }
        } catch (Throwable e) {
        }
        // The cast truncates, so 0.8 × 199 = 159.2 returns 159.
        return (int) (price * sharing);
    }

    @Override
    public int getPrice() {
        try {
            if (adInfo != null && !TextUtils.isEmpty(adInfo.geteCPM())) {
                // The eCPM wins when present and numeric; otherwise the configured price is
                // returned.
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
