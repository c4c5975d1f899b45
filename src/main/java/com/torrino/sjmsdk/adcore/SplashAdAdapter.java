/*
 * Stores the splash listener twice, as adListener and splashListener, but every notify* method
 * uses splashListener alone, with no null check. adType and posID both receive the constructor's
 * fourth argument. The container methods and markSkipped only record state, and loadAd is empty.
 * Load-phase errors and timeouts go to adapterCallback while adLoading is true, a flag this class
 * only ever clears.
 */
package com.torrino.sjmsdk.adcore;

import android.app.Activity;
import android.view.ViewGroup;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adcore.base.BaseAd;

import org.json.JSONObject;

/**
 * A splash ad of one network, or the dispatcher or bidder over several. attachContainer loads and
 * shows the ad in a container, markSkipped only loads it, setContainer shows what was loaded.
 * adType is the fetch timeout in seconds. While it loads under a dispatcher, an error goes to
 * adapterCallback, so the dispatcher can try the next network.
 */
public class SplashAdAdapter extends BaseAd {
    public SjmSplashAdListener adListener, splashListener;
    /**
     * Used only while adLoading is true; receives platformName before posId.
     */
    public SjmRewardVideoAdAdapter.AdAdapterCallback adapterCallback;
    /**
     * adType and posID hold the same int from the constructor; showTimeout is public and starts at
     * 0.
     */
    public int adType, posID, showTimeout;
    public String adApiName, adKey;
    public ViewGroup container;
    /**
     * adLoading is never set true here; whoever starts a load must set it for adapterCallback
     * routing to apply.
     */
    public boolean adLoading, skipped, isPaused;
    public boolean skip, showSkipButton;
    public int skipShowTime, skipShowDuration, skipShowStyle, skipDelay, skipDuration, skipLayoutType;
    /**
     * Scale for getShowTimeout; the default 1 leaves showTimeout unchanged.
     */
    public float touchRatio = 1;

    public SplashAdAdapter(Activity activity, SjmSplashAdListener listener, String posId, int adType) {
        super(activity, posId, listener);
        this.adListener = listener;
        this.splashListener = listener;
        this.adType = adType;
        // Both fields get the same fourth argument.
        this.posID = adType;
    }

    public SjmSplashAdListener getSplashListener() {
        return splashListener;
    }

    /**
     * Empty here, so a subclass that does not override it loads nothing.
     */
    public void loadAd() {
    }

    /**
     * attachContainer and setContainer are the same: each only stores the container, replacing any
     * earlier one.
     */
    public void attachContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Sets the flag only; no load is started and no listener is told.
     */
    public void markSkipped() {
        skipped = true;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Forwards the count to the inherited setShowCount.
     */
    public void setShowType(int showCount) {
        setShowCount(showCount);
    }

    /**
     * Passes the inherited sjmAdId field, not a caller value, to recordStart, which also sets
     * adKey.
     */
    public void startAdEvent(String platform, int fetchDelay) {
        adKey = platform;
        recordStart(platform, sjmAdId);
    }

    /**
     * Sets adKey before the parent, so both entry points leave adKey equal to the platform.
     */
    @Override
    public void recordStart(String platform, String sjmAdId) {
        adKey = platform;
        super.recordStart(platform, sjmAdId);
    }

    /**
     * Ends in the inherited setParams.
     */
    public void setExtras(JSONObject params) {
        setParams(params);
    }

    /** The bid price, and the price before the share. */
    public int getShowTimeout() {
        // Multiplies, then truncates toward zero: showTimeout 5 with touchRatio 1.5 gives 7 (7.5
        // cast to int); with the default ratio it is just showTimeout.
        return (int) (showTimeout * touchRatio);
    }

    /**
     * Always the same value as getShowTimeout.
     */
    public int getPreloadTimeout() {
        return getShowTimeout();
    }

    /** Told that this ad lost the auction to the winner's price and network. */
    public void onAdInfo(int reason, int winPrice, String winner) {
    }

    /** Told that this ad won the auction. */
    public void onAdClosed() {
    }

    /**
     * Clears adLoading first, so any later error or timeout bypasses adapterCallback and reaches
     * splashListener.
     */
    public void notifyLoaded() {
        adLoading = false;
        logEvent("Event_Load", "onSjmAdLoaded");
        splashListener.onSjmAdLoaded();
    }

    public void notifyShow() {
        logEvent("Event_Show", "onSjmAdShow");
        splashListener.onSjmAdShow();
    }

    public void notifyClick() {
        logEvent("Event_Click", "onSjmAdClicked");
        splashListener.onSjmAdClicked();
    }

    /**
     * Dismissal and tick-over are passed on without logging.
     */
    public void notifyDismissed() {
        splashListener.onSjmAdDismissed();
    }

    public void notifyTickOver() {
        splashListener.onSjmAdTickOver();
    }

    /**
     * Example: while adLoading is true and adapterCallback is set, a timeout becomes error code 0
     * with message onSjmAdLoadTimeOut, routed through onSjmAdError, which clears adLoading;
     * otherwise the listener's own timeout callback fires.
     */
    public void notifyTimeout() {
        if (adLoading && adapterCallback != null) {
            notifyError(new SjmAdError(0, "onSjmAdLoadTimeOut"));
        } else {
            splashListener.onSjmAdLoadTimeOut();
        }
    }

    /**
     * The same path as onSjmAdError, under a second entry name.
     */
    public void notifyError(SjmAdError error) {
        onSjmAdError(error);
    }

    /**
     * Clearing adLoading means only the first loading error goes to adapterCallback; every later
     * one reaches splashListener.
     */
    @Override
    public void onSjmAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        if (adLoading && adapterCallback != null) {
            adLoading = false;
            adapterCallback.onAdError(platformName, posId, error);
        } else {
            splashListener.onSjmAdError(error);
        }
    }
}
