// Stand-in for the Oneway ad SDK (an ad service, not served): a splash that loads the placeholder
// ad and shows it in the given container for five seconds, or until its close control.
package mobi.oneway.export.Ad;

import android.app.Activity;
import android.view.ViewGroup;

import mobi.oneway.export.AdListener.OWSplashAdListener;

import adstub.PlaceholderAd;

public class OWSplashAd {
    private final OWSplashAdListener listener;

    /**
     * The placement id and timeout are ignored here; the SDK's load uses both.
     */
    public OWSplashAd(Activity activity, String placementId, OWSplashAdListener listener, int timeout) {
        this.listener = listener;
    }

    public void loadSplashAd() {
        PlaceholderAd.post(listener::onAdReady);
    }

    public void showSplashAd(ViewGroup container) {
        PlaceholderAd.showSplash(container, listener::onAdClick, listener::onAdFinish,
                listener::onAdFinish);
        PlaceholderAd.post(listener::onAdShow);
    }
}
