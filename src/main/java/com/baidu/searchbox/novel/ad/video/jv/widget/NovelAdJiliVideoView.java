/*
 * Shows a reward video ad with its card and turns the video's steps into events. The host sets the
 * ad info and strings, calls play(), and passes the player's steps to onVideoEvent. The rewarded
 * flag set there decides two things: whether leaving asks first, and whether a not-complete event
 * goes out. Back and the close button both go through handleBackPress, which either leaves or
 * shows a dialog whose buttons play again or leave. onPause, onResume, onStop and release follow
 * the screen's life.
 */
package com.baidu.searchbox.novel.ad.video.jv.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.video.view.NovelDownloadButton;
import com.baidu.searchbox.novel.view.activity.NovelAdJiliVideoActivity;
import com.example.novelaarmerge.R;
import com.torrino.sjmsdk.ad.SjmRewardVideoAd;

import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.business.common.ad.AdManager;
import novel.sdk.core.ui.reward.callback.AdLoadCallback;
import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import novel.sdk.reader.ad.core.data.material.AdVideoInfo;

/**
 * The reward ("jili") video ad view of the novel SDK. The video is the reward video its ad info
 * holds (the ad SDK's); under it the ad's card: title, text and, for an app, its download button.
 * Watched through, the reward goes out as events (VideoEvent REWARD; RewardCompleteEvent for an
 * ad-free reward, NoAdDataInfo); given up, RewardNotCompleteEvent. Leaving before the reward
 * asks first.
 */
public class NovelAdJiliVideoView extends FrameLayout {
    /** A step of the video: shown, reward earned, closed, failed. */
    public static class VideoEvent {
        public static final int SHOW = 1;
        public static final int REWARD = 2;
        public static final int CLOSE = 3;
        public static final int ERROR = 4;
        /**
         * One of SHOW, REWARD, CLOSE or ERROR; the constructor does not check the value.
         */
        public final int type;

        public VideoEvent(int type) {
            this.type = type;
        }
    }

    /** The ad-free reward of the video has been earned. */
    public static class RewardCompleteEvent {
    }

    /** The video was left before its ad-free reward. */
    public static class RewardNotCompleteEvent {
    }

    /**
     * Set only for an ad-free reward. While it is non-null, a reward sends RewardCompleteEvent and
     * leaving early sends RewardNotCompleteEvent; release() clears it.
     */
    public NoAdDataInfo noAdDataInfo;
    /**
     * Holds the player. While it is null, play() does nothing and back leaves without asking.
     */
    public AdVideoInfo adVideoInfo;
    /**
     * Title of the exit dialog; null or empty falls back to the string resource.
     */
    public String exitDialogTitle;
    public String callback;
    public String ubcValue;
    /**
     * Becomes true at REWARD and is never reset in this class, so after the reward back leaves at
     * once and no not-complete event is sent.
     */
    public boolean rewarded;
    public final TextView titleView;
    public final TextView descView;
    public final TextView stateView;
    public final NovelDownloadButton downloadButton;
    /**
     * Kept so onPause can dismiss it; null until the first question.
     */
    public AlertDialog exitDialog;

    public NovelAdJiliVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.novel_ad_jili_video_view, this);
        titleView = findViewById(R.id.tv_ad_title);
        descView = findViewById(R.id.tv_ad_desc);
        stateView = findViewById(R.id.tv_ad_state);
        downloadButton = findViewById(R.id.novel_ad_download_btn);
        // The close button takes the same path as an unforced back press, so it also asks before
        // the reward.
        findViewById(R.id.tv_ad_close).setOnClickListener(v -> handleBackPress(false));
    }

    /** The ad of an ad-free reward: its card is shown and its video loaded. */
    public void setNovelAdDataInfo(NoAdDataInfo info) {
        noAdDataInfo = info;
        titleView.setText(info.title);
        descView.setText(info.description);
        // The download button shows only for an app ad, meaning one with a package name.
        if (!TextUtils.isEmpty(info.packageName)) {
            downloadButton.setVisibility(VISIBLE);
            downloadButton.setText(TextUtils.isEmpty(info.buttonText) ? getContext().getString(R.string.novel_ad_go_download) : info.buttonText);
            // The button gets the landing URL and package as soon as the card is set, before any
            // tap.
            downloadButton.startDownload(info.landingUrl, info.packageName);
        }
        // The load needs the hosting activity for its callback, so in any other context no ad is
        // loaded.
        if (getContext() instanceof NovelAdJiliVideoActivity) {
            AdManager.getInstance().loadAd(new AdLoadCallback((NovelAdJiliVideoActivity) getContext()), 0, null, null, false);
        }
    }

    public void setAdVideoInfo(AdVideoInfo info) {
        adVideoInfo = info;
    }

    public void setNovelAdExitDialogTitle(String title) {
        exitDialogTitle = title;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setUbcValue(String ubcValue) {
        this.ubcValue = ubcValue;
    }

    /** Shows the video of the ad info. */
    public void play() {
        // Only player data of type SjmRewardVideoAd can be shown; anything else leaves the view
        // and its state text unchanged.
        if (adVideoInfo != null && adVideoInfo.playerData instanceof SjmRewardVideoAd) {
            stateView.setText(R.string.novel_ad_video_playing);
            ((SjmRewardVideoAd) adVideoInfo.playerData).showAD();
        }
    }

    public void onVideoEvent(int type) {
        // The flag is set before anything is sent; from then on back leaves without asking. The
        // ad-free event goes out only when an ad-free ad was set.
        if (type == VideoEvent.REWARD) {
            rewarded = true;
            stateView.setText(R.string.novel_ad_video_rewarded);
            ActivityHolder.attach(new VideoEvent(type));
            if (noAdDataInfo != null) {
                ActivityHolder.attach(new RewardCompleteEvent());
            }
            ActivityHolder.onEvent("novel", "reward", "afd", ubcValue, null, null, "encourage");
        } else if (type == VideoEvent.ERROR) {
            stateView.setText(R.string.novel_ad_video_failed);
            ActivityHolder.attach(new VideoEvent(type));
        } else {
            ActivityHolder.attach(new VideoEvent(type));
        }
    }

    /**
     * Back, or the close button: after the reward (or forced) the screen closes; before it the
     * user is asked whether to give the reward up.
     */
    public void handleBackPress(boolean force) {
        // With no video info, never set or already released, there is nothing to go back to, so
        // the screen closes at once.
        if (rewarded || force || adVideoInfo == null) {
            leave();
            return;
        }
        exitDialog = new AlertDialog.Builder(getContext())
                .setTitle(TextUtils.isEmpty(exitDialogTitle) ? getContext().getString(R.string.novel_ad_video_exit_title) : exitDialogTitle)
                .setPositiveButton(R.string.novel_ad_video_exit_continue, (dialog, which) -> play())
                .setNegativeButton(R.string.novel_ad_video_exit_leave, (dialog, which) -> leave())
                .show();
    }

    void leave() {
        // Only an unrewarded ad-free ad reports the reward as given up; an ordinary video leaves
        // without an event.
        if (!rewarded && noAdDataInfo != null) {
            ActivityHolder.attach(new RewardNotCompleteEvent());
        }
        // Outside an activity nothing closes, but the event above still goes out.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    /** The exit question goes with the screen. */
    public void onPause() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /** Back on the screen: the app of the card may have been installed meanwhile. */
    public void onResume() {
        // Only an app card, whose button was made visible, checks its install state again.
        if (downloadButton.getVisibility() == VISIBLE) {
            downloadButton.isInstalled();
        }
    }

    public void onStop() {
        downloadButton.clearAnimation();
    }

    /** The ad is dropped with the screen. */
    public void release() {
        // After this, back leaves without asking and leave() sends no event, since both depend on
        // these fields.
        adVideoInfo = null;
        noAdDataInfo = null;
    }
}
