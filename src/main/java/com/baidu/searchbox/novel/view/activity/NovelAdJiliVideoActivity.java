/*
 * Hosts a reward video ad screen. onCreate reads the launch extras into public fields, and
 * sourceInvoke then selects how the embedded NovelAdJiliVideoView is fed. For 1000, an ad is
 * either handed over through ActivityHolder.post and AdInfoRunnable or fetched with
 * AdManager.loadAd, and an AdCallback is registered for video events. The other handled codes pass
 * a NoAdDataInfo to the view, some with extra listeners or settings. Static getters expose the
 * fields to code holding the activity, lifecycle calls are forwarded to the view, and onDestroy
 * releases it.
 */
package com.baidu.searchbox.novel.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.baidu.searchbox.novel.ad.video.jv.widget.NovelAdJiliVideoView;
import com.example.novelaarmerge.R;

import novel.sdk.core.bookshelf.data.base.NovelBaseActivity;
import novel.sdk.core.business.common.ad.AdManager;
import novel.sdk.reader.ad.core.data.material.AdVideoInfo;
import novel.sdk.reader.ad.core.data.NoAdDataInfo;
import novel.sdk.core.bus.EventCenter;
import novel.sdk.core.ui.reward.callback.AdCallback;
import novel.sdk.core.ui.reward.callback.AdLoadCallback;
import novel.sdk.core.ui.stats.detail.AdDetailTracker;
import novel.sdk.app.business.ad.type.AdDetailType;
import novel.sdk.core.ui.video.player.PlayState;
import novel.sdk.core.ui.video.player.PlayerController;
import app.novel.sdk.reader.tts.player.PlayerManager;
import novel.ad.model.AdLayout;
import novel.ad.view.TimeLimitListener;
import novel.bookshelf.reward.ActivityHolder;
import novel.sdk.core.util.CollectionUtils;

/**
 * 小说广告激励视频页面
 */
public class NovelAdJiliVideoActivity extends NovelBaseActivity {
    static {
        new Object();
    }

    /**
     * Set in onCreate after setContentView. It is null before that or if the layout lacks it,
     * which is why every user checks it.
     */
    public NovelAdJiliVideoView videoView;

    /**
     * Passed to the view only on the 3000 path, together with ubcValue.
     */
    public String callback;
    /*书id*/
    public String bookId;
    public String ubcValue;

    /*章节id*/
    public String chapterId;
    /**
     * Used as the title of the view's exit dialog on the 3000 path.
     */
    public String signAdReward;
    public int rewardAmount;
    /**
     * Selects the setup branch in onCreate. The default 0 matches no branch, so only the entrance
     * is tracked.
     */
    public int sourceInvoke;
    /**
     * Passed to AdManager.loadAd when the 1000 path has no ad info.
     */
    public int chapterPrice;
    /* 视频广告信息 */
    public AdVideoInfo adVideoInfo;
    public NoAdDataInfo noAdDataInfo;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If isAvailable fails, the activity closes before reading extras or inflating the layout.
        // onDestroy checks the same condition before cleaning up.
        if (!isAvailable()) {
            finish();
            return;
        }
        // Player output that is playing, or paused mid-play, is paused through PlayerManager
        // before the video screen is set up.
        if (PlayerController.getInstance().isPlaying() || PlayerController.getInstance().playState == PlayState.PAUSE_PLAYING) {
            PlayerManager.getInstance().pause();
        }
        Intent intent = getIntent();
        // Without an intent every field keeps its default, null for strings and 0 for numbers, so
        // no branch below runs.
        if (intent != null) {
            callback = intent.getStringExtra("callback");
            bookId = intent.getStringExtra("bookid");
            chapterId = intent.getStringExtra("chapterID");
            signAdReward = intent.getStringExtra("sign_ad_reward");
            rewardAmount = intent.getIntExtra("reward", 0);
            sourceInvoke = intent.getIntExtra("source_invoke_encourage_video", 0);
            chapterPrice = intent.getIntExtra("chapter_price", 0);
            ubcValue = intent.getStringExtra("ubcValue");
            adVideoInfo = (AdVideoInfo) intent.getSerializableExtra("novel_ad_video_info");
            noAdDataInfo = (NoAdDataInfo) intent.getSerializableExtra("no_ad_invoke_encourage_video_data_info");
        }

        setContentView(R.layout.activity_jili_video_player);
        videoView = (NovelAdJiliVideoView) findViewById(R.id.novel_ad_jili_video_view);
        if (sourceInvoke == 1000) {
            //已有广告信息时直接播放视频
            if (adVideoInfo != null) {
                // The ad info is posted as a runnable rather than applied at once. When the
                // runnable runs, it gives the ad to the view and starts playback.
                ActivityHolder.post(new AdInfoRunnable(adVideoInfo));
                ActivityHolder.register(this, NovelAdJiliVideoView.VideoEvent.class, new AdCallback(this));
            } else {
                //重新拉取广告
                AdManager.getInstance().loadAd(new AdLoadCallback(this), chapterPrice, null, null, false);
                // Both 1000 branches register the same kind of AdCallback for VideoEvent.
                ActivityHolder.register(this, NovelAdJiliVideoView.VideoEvent.class, new AdCallback(this));
            }
        } else if (sourceInvoke == 2000) {
            if (noAdDataInfo != null && videoView != null) {
                videoView.setNovelAdDataInfo(noAdDataInfo);
            }
        } else if (sourceInvoke == 4000 || sourceInvoke == 6000) {
            if (noAdDataInfo != null && videoView != null) {
                // Its reward (RewardCompleteEvent) grants the ad-free time the host gives a reward
                // video, in minutes, as the reader's entrance takes it (ThemeAttachListener).
                AdLayout freeTime = new AdLayout();
                freeTime.type = "time";
                // The stored value is multiplied by 60; with the default of 15 the value is "900".
                freeTime.value = String.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getInt("reward_video_free_ad_time", 15) * 60);
                ActivityHolder.register(this, NovelAdJiliVideoView.RewardCompleteEvent.class, new TimeLimitListener(null, freeTime));
                videoView.setNovelAdDataInfo(noAdDataInfo);
            }
        } else if (sourceInvoke == 5000 || sourceInvoke == 7000) {
            if (noAdDataInfo != null && videoView != null) {
                videoView.setNovelAdDataInfo(noAdDataInfo);
            }
        } else if (sourceInvoke == 3000) {
            if (noAdDataInfo != null && videoView != null) {
                videoView.setNovelAdDataInfo(noAdDataInfo);
                videoView.setNovelAdExitDialogTitle(signAdReward);
                videoView.setCallback(callback);
                videoView.setUbcValue(ubcValue);
                // Only the 3000 path logs a click event here.
                ActivityHolder.onEvent(CollectionUtils.getStatFrom(true), "click", "afd", "1313", null, null, "encourage");
            }
        }

        // Runs for every sourceInvoke value once isAvailable has passed.
        AdDetailTracker.track(AdDetailType.ENTRANCE);
    }

    public class ReleaseVideoRunnable implements Runnable {

        public ReleaseVideoRunnable(AdLoadCallback adCallback) {
        }

        @Override
        public void run() {
            // Starts playback if the view exists; unlike AdInfoRunnable, it hands over no ad
            // first.
            if (NovelAdJiliVideoActivity.getVideoView(NovelAdJiliVideoActivity.this) != null) {
                NovelAdJiliVideoActivity.getVideoView(NovelAdJiliVideoActivity.this).play();
            }
        }
    }

    public class AdInfoRunnable implements Runnable {
        public AdVideoInfo adVideoInfo;

        public AdInfoRunnable(AdVideoInfo adVideoInfo) {
            this.adVideoInfo = adVideoInfo;
        }

        @Override
        public void run() {
            // The ad is given to the view before play is called. play runs whether or not the
            // check found player data.
            NovelAdJiliVideoActivity.handleAdVideoInfo(NovelAdJiliVideoActivity.this, adVideoInfo);
            if (NovelAdJiliVideoActivity.getVideoView(NovelAdJiliVideoActivity.this) != null) {
                NovelAdJiliVideoActivity.getVideoView(NovelAdJiliVideoActivity.this).play();
            }
        }
    }

    /**
     * Static route from AdInfoRunnable into checkAdVideoInfo; it returns false in every case.
     */
    public static boolean handleAdVideoInfo(NovelAdJiliVideoActivity activity, AdVideoInfo adVideoInfo) {
        activity.checkAdVideoInfo(adVideoInfo);
        return false;
    }

    /**
     * adVideoInfo must be non-null. Returns true whenever playerData is present, even if there is
     * no view to receive the ad.
     */
    public final boolean checkAdVideoInfo(AdVideoInfo adVideoInfo) {
        // The ad the player is to show goes to the video view.
        if (adVideoInfo.playerData != null) {
            if (videoView != null) {
                videoView.setAdVideoInfo(adVideoInfo);
            }
            return true;
        }
        return false;
    }


    /**
     * These static accessors let code holding the activity read its launch extras and its view.
     */
    public static String getBookId(NovelAdJiliVideoActivity activity) {
        return activity.bookId;
    }

    public static String getChapterId(NovelAdJiliVideoActivity activity) {
        return activity.chapterId;
    }

    public static int getRewardAmount(NovelAdJiliVideoActivity activity) {
        return activity.rewardAmount;
    }

    public static NovelAdJiliVideoView getVideoView(NovelAdJiliVideoActivity activity) {
        return activity.videoView;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity here; the view decides what
        // back does.
        if (videoView != null) {
            videoView.handleBackPress(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            // Each lifecycle event is passed to the view after the framework's own handling.
            videoView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoView != null) {
            videoView.onStop();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded by the same check onCreate used before setting up the view and its listeners.
        if (isAvailable()) {
            if (videoView != null) {
                videoView.release();
            }
            EventCenter.getInstance().unregister(this);
        }
    }


}
