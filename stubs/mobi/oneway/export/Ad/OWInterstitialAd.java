// Stand-in for the Oneway ad SDK (an ad service, not served): an interstitial that loads the
// placeholder ad and shows it over the window.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

import adstub.PlaceholderAd;

public class OWInterstitialAd {
    private final OWInterstitialAdListener listener;

    public OWInterstitialAd(Activity activity, String placementId, OWInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(listener::onAdReady);
    }

    public void show(Activity activity, String tag) {
        PlaceholderAd.showFull(activity, "Ad", () -> listener.onAdClick(tag), () -> {
            listener.onAdFinish(tag, OnewayAdCloseType.COMPLETED, null);
            listener.onAdClose(tag, OnewayAdCloseType.COMPLETED);
        });
        PlaceholderAd.post(() -> listener.onAdShow(tag));
    }

    public void destory() {
    }
}
