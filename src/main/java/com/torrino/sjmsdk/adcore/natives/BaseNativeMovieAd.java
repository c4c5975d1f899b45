/*
 * Holds a native video ad's container and playback choices, mute and videoOption, which a network
 * subclass reads when its loadAd runs. Errors from BaseAd arrive in onSjmAdError, which sends the
 * first one of a dispatched load to errorCallback and all others to the listener.
 */
package com.torrino.sjmsdk.adcore.natives;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.natives.SjmNativeMoiveAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adcore.base.BaseAd;

/**
 * A native video ad of one network played in a container, or the dispatcher over several. While
 * it loads under the dispatcher, an error goes to errorCallback, so the dispatcher can try the next
 * network.
 */
public class BaseNativeMovieAd extends BaseAd {
    public SjmNativeMoiveAdListener listener;
    public SjmRewardVideoAdAdapter.AdAdapterCallback errorCallback;
    public boolean adLoading;
    /**
     * Final, so the ad always plays in the container it was built with.
     */
    protected final ViewGroup container;
    /**
     * Set before loadAd to take effect in the subclass's load; the default is false.
     */
    protected boolean mute;
    protected int videoOption;

    public BaseNativeMovieAd(Activity activity, ViewGroup container, String posId, SjmNativeMoiveAdListener listener) {
        super(activity, posId, null);
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        reportUnavailable();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setVideoOption(int option) {
        this.videoOption = option;
    }

    /**
     * Empty here; a network subclass with a player overrides pause and resume.
     */
    public void pause() {
    }

    public void resume() {
    }

    @Override
    protected void onSjmAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        // adLoading is cleared before forwarding, so a later error of this ad reaches the listener
        // rather than the dispatcher a second time.
        if (adLoading && errorCallback != null) {
            adLoading = false;
            errorCallback.onAdError(posId, platformName, error);
        } else {
            notifyError(error);
        }
    }

    public void notifyError(SjmAdError error) {
        listener.onSjmAdError(error);
    }
}
