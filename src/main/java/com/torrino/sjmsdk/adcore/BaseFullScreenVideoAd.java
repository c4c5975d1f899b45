package com.torrino.sjmsdk.adcore;

import android.app.Activity;

import com.torrino.sjmsdk.ad.SjmAdError;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.adSdk.core.SjmRewardVideoAdAdapter;
import com.torrino.sjmsdk.adcore.base.BaseAd;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * A full-screen video of one network, or a dispatcher or bidder over several. pause() starts the load
 * and resume() shows what was loaded. While it loads under a dispatcher, an error goes to
 * adAdapterCallback, so the dispatcher can try the next network.
 */
public abstract class BaseFullScreenVideoAd extends BaseAd {
    public SjmFullScreenVideoAdListener adListener;
    public SjmRewardVideoAdAdapter.AdAdapterCallback adAdapterCallback;
    public String adTypeKey = "FullScreenVideoAD";
    public String adType = adTypeKey;
    public String adApiName, parentPosId;
    protected boolean loaded, paused, muted;

    public BaseFullScreenVideoAd(Activity activity, String posId, SjmFullScreenVideoAdListener listener) {
        super(activity, posId, listener);
        this.adListener = listener;
    }

    public void loadAd() {
        reportUnavailable();
    }

    public void showAd() {
    }

    public void showAd(Activity activity) {
        setActivity(activity);
        showAd();
    }

    public void showOnResume(Activity activity) {
        showAd(activity);
    }

    public void load() {
        loaded = false;
        loadAd();
    }

    public void show() {
        showAd();
    }

    public void pause() {
        load();
    }

    public void resume() {
        show();
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public int getAdType() {
        return 1;
    }

    public void applyParams(JSONObject params) {
        setParams(params);
    }

    @Override
    public void setParams(JSONObject params) {
        super.setParams(params);
        applyConfig(params);
    }

    public void applyConfig(JSONObject config) {
        parseConfig(config);
    }

    public void parseConfig(JSONObject config) {
    }

    public int getPrice() {
        return price;
    }

    @Override
    public int getEcpm() {
        return getPrice();
    }

    public int getBidPrice() {
        return getPrice();
    }

    public int getSharedPrice() {
        return getBidPrice();
    }

    @Override
    public int getRealEcpm() {
        return getSharedPrice();
    }

    public void sendWinNotice() {
        onBiddingSuccess();
    }

    public void sendLossNotice(int reason, int winPrice, String winner) {
        onBiddingFail(reason, winPrice, winner);
    }

    public void onBiddingSuccess() {
    }

    public void onBiddingFail(int reason, int winPrice, String winner) {
    }

    public void onAdReady() {
    }

    public void destroyAd() {
    }

    public void release() {
        destroyAd();
    }

    @Override
    public void onSjmAdLoaded() {
        loaded = true;
        logEvent("Event_Load", "onSjmAdLoaded");
        if (adListener != null) {
            adListener.onSjmAdLoaded();
        }
    }

    @Override
    public void onSjmAdShow() {
        logEvent("Event_Show", "onSjmAdShow");
        super.onSjmAdShow();
    }

    @Override
    public void onSjmAdClicked() {
        logEvent("Event_Click", "onSjmAdClicked");
        super.onSjmAdClicked();
    }

    @Override
    public void onSjmAdError(SjmAdError error) {
        logEvent("Event_Error", error.getErrorCode() + ":" + error.getErrorMsg());
        if (adAdapterCallback != null && !loaded) {
            adAdapterCallback.onAdError(platformName, posId, error);
        } else if (adListener != null) {
            adListener.onSjmAdError(error);
        }
    }

    public void onAdClosed() {
        logEvent("Event_Close", "onSjmAdClosed");
        if (adListener != null) {
            adListener.onSjmAdClosed();
        }
    }

    public void onVideoCached() {
        if (adListener != null) {
            adListener.onSjmAdVideoCached();
        }
    }

    public void notifyCached() {
        onVideoCached();
    }

    public void notifyVideoCached() {
        onVideoCached();
    }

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

    public void notifyAdClosed() {
        onAdClosed();
    }

    public void notifyClosed() {
        onAdClosed();
    }

    public void notifyAlreadyShown() {
        reportAlreadyShown();
    }

    public void onShowAgain() {
        reportAlreadyShown();
    }

    public void notifyNotLoaded() {
        reportNotLoaded();
    }

    public void notifyNotReady() {
        reportNotLoaded();
    }

    public void onAdNotReady() {
        reportNotLoaded();
    }
}
