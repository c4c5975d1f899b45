// Stand-in for the Oneway ad SDK (an ad service, not served): an image interstitial that loads the
// placeholder ad and shows it over the window.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialImageAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

import adstub.PlaceholderAd;

public class OWInterstitialImageAd {
    private final OWInterstitialImageAdListener listener;

    public OWInterstitialImageAd(Activity activity, String placementId,
                                 OWInterstitialImageAdListener listener) {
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
