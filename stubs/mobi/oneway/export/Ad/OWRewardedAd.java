// Stand-in for the Oneway ad SDK (an ad service, not served): a reward video that loads the
// placeholder "Video ad", shows it over the window and plays through at once, earning its reward.
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.OnewayAdCloseType;

import adstub.PlaceholderAd;

public class OWRewardedAd {
    private final OWRewardedAdListener listener;
    private boolean ready;

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            ready = true;
            listener.onAdReady();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity, String tag) {
        ready = false;
        PlaceholderAd.showFull(activity, "Video ad", () -> listener.onAdClick(tag),
                () -> listener.onAdClose(tag, OnewayAdCloseType.COMPLETED));
        PlaceholderAd.post(() -> {
            listener.onAdShow(tag);
            listener.onAdFinish(tag, OnewayAdCloseType.COMPLETED, null);
        });
    }

    public void destory() {
    }
}
