/*
 * Specialises BaseInterstitialAd to the full-screen video listener and rewrites both type keys.
 * onVideoCached and onPlayCompleted are the real handlers; the notify* methods are aliases, so
 * network callbacks of either naming land in them.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;

/** A full-screen video: an interstitial whose listener also hears of the video's cache and end. */
public abstract class BaseFullScreenVideoAd extends BaseInterstitialAd<SjmFullScreenVideoAdListener> {

    public BaseFullScreenVideoAd(Activity activity, String posId, SjmFullScreenVideoAdListener listener) {
        super(activity, posId, listener);
        // Must come after super(): both fields start as InterstitialAD from the field
        // initialisers, so the chained assignment resets them together.
        adType = adTypeKey = "FullScreenVideoAD";
    }

    /**
     * Does nothing when adListener is null, and this event is not logged.
     */
    public void onVideoCached() {
        if (adListener != null) {
            adListener.onSjmAdVideoCached();
        }
    }

    /**
     * notifyCached and notifyVideoCached are plain aliases of onVideoCached.
     */
    public void notifyCached() {
        onVideoCached();
    }

    public void notifyVideoCached() {
        onVideoCached();
    }

    /**
     * The completion event is logged even when adListener is null; only the listener call is
     * guarded.
     */
    public void onPlayCompleted() {
        logEvent("Event_Complete", "onSjmAdVideoComplete");
        if (adListener != null) {
            adListener.onSjmAdVideoComplete();
        }
    }

    public void notifyPlayEnd() {
        onPlayCompleted();
    }

    public void notifyVideoComplete() {
        onPlayCompleted();
    }
}
