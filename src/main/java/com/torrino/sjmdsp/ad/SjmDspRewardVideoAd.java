/*
 * Runs a reward video as a timed interstitial. onAdItems renders the single item into an
 * interstitial renderer with this object as its listener; showAD opens it and starts a countdown
 * of item.duration seconds. Renderer events are turned into reward video callbacks. A close
 * cancels the countdown, so only a full run reaches onFinish with the complete report and the
 * reward. Each loaded ad can be shown once, and loadAd resets both render and shown.
 */
package com.torrino.sjmdsp.ad;

import android.app.Activity;
import android.os.CountDownTimer;

import com.torrino.sjmdsp.ad.assist.SjmDspAdError;
import com.torrino.sjmdsp.adCore.SjmDspAd;
import com.torrino.sjmdsp.adCore.model.SjmDspAdItemData;
import com.torrino.sjmdsp.adCore.render.SjmDspInterstitialAdRender;
import com.torrino.sjmdsp.adCore.report.SjmDspReport;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Reward video ad. The tree has no video player: the video's cover image is shown in the
 * interstitial dialog for its duration; watched to the end, it reports complete and the reward.
 * Closing it earlier gives no reward.
 */
public class SjmDspRewardVideoAd extends SjmDspAd implements SjmDspInterstitialAdListener {
    SjmDspRewardVideoAdListener listener;
    SjmDspInterstitialAdRender render;
    SjmDspAdItemData item;
    CountDownTimer timer;
    /**
     * Kept apart from params so that the reward callback can pass it back.
     */
    String rewardName;
    /**
     * Set when showAD succeeds; after that, a second call fails with error 1002 until loadAd runs
     * again.
     */
    boolean shown;

    public SjmDspRewardVideoAd(Activity activity, SjmDspRewardVideoAdListener listener, String sjmAdId, String adId) {
        this(activity, listener, sjmAdId, adId, "rewardVideo");
    }

    /**
     * Lets subclasses send their own ad type while sharing this flow.
     */
    protected SjmDspRewardVideoAd(Activity activity, SjmDspRewardVideoAdListener listener, String sjmAdId, String adId, String adType) {
        super(activity, sjmAdId, adId, adType);
        this.listener = listener;
    }

    public void setUserId(String userId) {
        // Stored in params and sent with the next requestAd, so set it before loadAd.
        params.put("user_id", userId);
    }

    public void setRewardAmount(int rewardAmount) {
        // Sent as text; for example, 10 becomes "10".
        params.put("reward_amount", "" + rewardAmount);
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
        params.put("reward_name", rewardName);
    }

    public void loadAd() {
        render = null;
        shown = false;
        requestAd(1);
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD(Activity activity) {
        if (render == null || shown) {
            listener.onRewardVideoAdShowError(new SjmDspAdError(1002, "广告未加载"));
            return;
        }
        shown = true;
        render.showAdIn(activity);
        // Example: a duration of 5 gives a 5000 ms countdown ticking every 1000 ms; onTick does
        // nothing, so only onFinish matters. The duration defaults to 5 when the answer omits it.
        timer = new CountDownTimer(item.duration * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                SjmDspReport.eventReport(item, "EVENT_FINISH", "Complete");
                listener.onRewardVideoAdVideoComplete();
                listener.onRewardVideoAdReward(rewardName);
            }
        }.start();
    }

    @Override
    protected void onAdItems(List<SjmDspAdItemData> items) {
        item = items.get(0);
        // This object is the renderer's listener, so show, click and close come back here to be
        // turned into reward video callbacks.
        render = new SjmDspInterstitialAdRender(item, new WeakReference<Activity>(getActivity()), this);
        render.render(getActivity());
        // Passes the base class's tradeId field as it currently stands.
        listener.onRewardVideoAdLoaded(tradeId);
        // Cached is reported immediately after loaded, with no wait of its own.
        listener.onRewardVideoAdVideoCached();
    }

    @Override
    protected void onAdError(SjmDspAdError error) {
        listener.onRewardVideoAdError(error);
    }

    @Override
    public void onInterstitialAdShow() {
        listener.onRewardVideoAdShow();
        listener.onRewardVideoAdExpose();
    }

    @Override
    public void onInterstitialAdClicked() {
        listener.onRewardVideoAdClick();
    }

    @Override
    public void onInterstitialAdClosed() {
        // Cancelling stops onFinish, so closing before the duration ends gives no complete report
        // and no reward; after the countdown has finished, cancel has no effect.
        timer.cancel();
        listener.onRewardVideoAdClose();
    }

    /**
     * Loading and load errors reach the listener through onAdItems and onAdError, so the
     * renderer's versions of these are ignored.
     */
    @Override
    public void onInterstitialAdLoaded() {
    }

    @Override
    public void onInterstitialAdError(SjmDspAdError error) {
    }
}
