/*
 * Drives the V2 live-stream download page on top of DownloadPage. bindViews logs a page view,
 * looks up the extra views and starts in the download panel. Each live data update reaches
 * addComments, which may show a join banner or a top download banner and, once the recommend panel
 * is on, animates the download counter. The banners share one AnimatorSet slot, joinAnimatorSet,
 * so a new banner waits while one is playing. updateCountdown switches once to the recommend panel
 * when the countdown reaches the result's recommend time, and release posts the inherited
 * loveCount with adDetail.logId and then makes both banners transparent.
 */
package com.meltara.speech.flip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.meltara.speech.adflow.ViewBackgroundHelper;
import com.meltara.speech.api.ApiClient;
import com.meltara.speech.api.EventTracker;
import com.meltara.speech.listener.ActivityContext;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播页
 */
public class DownloadLivePageV2 extends DownloadPage {

    /**
     * Visible only in the recommend panel; switchPanel sets it GONE in the download panel.
     */
    public Group downloadNumGroup;

    /**
     * 广告信息
     */
    public Group adInfoGroup;

    /**
     * 广告信息V2
     */
    public Group adInfoV2Group;

    /**
     * Download button of the recommend panel. Clicks call the same startDownload as the inherited
     * button, and it mirrors progress and completion text.
     */
    public TextView downloadButton2;

    public TextView adDescText;

    public TextView loveNumberText;

    /**
     * 下载人数
     */
    public TextView downloadNumText;

    /**
     * 顶部的新增下载人数
     */
    public View topDownloadNumLayout;
    /**
     * Holds the count while the recommend panel is off; after the switch it holds a single space
     * as a placeholder.
     */
    public TextView topDownloadNumText;
    public TextView topDownloadNumTitle;

    /**
     * 用户来了的提示
     */
    public View joinLayout;
    public TextView joinInfoText;

    /**
     * Holds the join banner animation, or the top banner animation once the recommend panel is on.
     * addComments skips new banners while isAnimating reports it running.
     */
    public AnimatorSet joinAnimatorSet;
    /**
     * These two drive only the banner logic. lastShownDownloadNum is the separate value behind the
     * animated counter.
     */
    public int lastUserNum;
    public int lastDownloadNum;

    /**
     * Rebuilt on every counter change. The animators shrink downloadNumText to zero on both axes
     * in 500 ms, then grow it back in 500 ms.
     */
    public AnimatorSet numAnimatorSet;
    public ObjectAnimator scaleXOutAnimator;
    public ObjectAnimator scaleYOutAnimator;
    public ObjectAnimator scaleXInAnimator;
    public ObjectAnimator scaleYInAnimator;
    /**
     * 是否已经初始化过下载人数
     */
    public boolean downloadNumInitialized = false;
    /**
     * 是否已经切换到推荐面板
     */
    public boolean recommendShown = false;

    /**
     * 爱心数量
     */
    public int upNum;
    /**
     * 是否已经初始化过爱心数量
     */
    public boolean upNumInitialized = false;

    /**
     * 上一次显示的下载人数
     */
    public int lastShownDownloadNum = 0;
    /**
     * 当前页面传入的下载人数
     */
    public int currentDownloadNum = 0;

    public DownloadLivePageV2(ActivityContext activity, IVideoPlayer videoPlayer, DebouncedHandler mainHandler) {
        super(activity, videoPlayer, mainHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_live_video_v2;
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // super runs first so the inherited listeners are bound before the second button gets its
        // debounced listener.
        downloadButton2.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startDownload();
            }
        });
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Wrapped in a catch so that a failure in tracking cannot stop the view lookups below. V2
        // sends type 2, and V3 sends type 3.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", "2");
            map.put("page_type", getPageType());
            EventTracker.track("live_page_view", map);
        } catch (Throwable ignored) {}

        downloadNumGroup = findViewById(R.id.xlx_voice_group_download_num);
        adInfoGroup = findViewById(R.id.xlx_voice_group_ad_info);
        adInfoV2Group = findViewById(R.id.xlx_voice_group_ad_info_v2);
        downloadButton2 = findViewById(R.id.xlx_voice_tv_download_v2);
        adDescText = findViewById(R.id.xlx_voice_tv_ad_desc_v2);
        loveNumberText = findViewById(R.id.xlx_voice_tv_love_number);
        downloadNumText = findViewById(R.id.xlx_voice_tv_download_num);
        topDownloadNumLayout = findViewById(R.id.xlx_voice_layout_top_download_num);
        topDownloadNumText = findViewById(R.id.xlx_voice_tv_top_download_num);
        topDownloadNumTitle = findViewById(R.id.xlx_voice_tv_top_download_num_title);
        joinLayout = findViewById(R.id.xlx_voice_layout_join);
        joinInfoText = findViewById(R.id.xlx_voice_tv_join_info);

        // Both banners are laid out VISIBLE but fully transparent. addComments treats a
        // topDownloadNumLayout alpha of 0 as "not showing".
        topDownloadNumLayout.setAlpha(0);
        topDownloadNumLayout.setVisibility(View.VISIBLE);

        joinLayout.setAlpha(0);
        joinLayout.setVisibility(View.VISIBLE);

        // 初始面板切到下载模式
        switchPanel(false);
    }

    @Override
    public String getPageType() {
        return "download";
    }

    @Override
    public void showResult(OverPageResult result) {
        super.showResult(result);
    }

    @Override
    public void addComments(LiveVideoDataInfo liveVideoDataInfo) {
        super.addComments(liveVideoDataInfo);

        // 初始化爱心数量
        if (!upNumInitialized) {
            // Only the first update sets upNum. After that the count grows only through
            // onLoveCountChanged, so later server values are ignored.
            upNum = liveVideoDataInfo.getNumMap().getUpNum();
            upNumInitialized = true;
            loveNumberText.setText("" + upNum);
        }

        // 用户来了
        if (liveVideoDataInfo.getNumMap().getUserNum() != 0 && lastUserNum != liveVideoDataInfo.getNumMap().getUserNum()) {
            // If a banner is animating or the top banner is visible, the join banner is skipped
            // without recording lastUserNum, so the next update with the same count retries it.
            // While the user count differs, the download branch below is never reached.
            if (!isAnimating(joinAnimatorSet) && topDownloadNumLayout.getAlpha() == 0) {
                lastUserNum = liveVideoDataInfo.getNumMap().getUserNum();
                joinInfoText.setText(String.format("%s来了", liveVideoDataInfo.getNumMap().getLastUser()));
                joinAnimatorSet = slideInAndFadeOut(joinLayout);
            }
        } else if (lastDownloadNum != liveVideoDataInfo.getNumMap().getDownloadNum() && !isAnimating(joinAnimatorSet)) {
            // 下载人数变化
            lastDownloadNum = liveVideoDataInfo.getNumMap().getDownloadNum();
            // Before the switch, a count of 120 gives the title 下载【name】x and the text "120 ",
            // shown with slideIn and not stored in joinAnimatorSet. The name comes from
            // overPageResult, or from adDetail.adName when it is null. After the switch, the
            // banner names the last downloading user and is stored in joinAnimatorSet, so it
            // blocks other banners until it finishes.
            if (!recommendShown) { // 还没切换到推荐面板前，显示文本“下载【应用名称】x数量”
                topDownloadNumTitle.setText(String.format("下载【%s】x", overPageResult != null ? overPageResult.getAppName() : adDetail.adName));
                topDownloadNumText.setText(lastDownloadNum + " ");
                slideIn(topDownloadNumLayout, true);
            } else {
                // 切换到推荐面板之后，显示文本“xx正在下载”
                topDownloadNumTitle.setText(String.format("%s正在下载", liveVideoDataInfo.getNumMap().getLastDownloadUser()));
                // 用空格占位
                topDownloadNumText.setText(" ");
                joinAnimatorSet = slideInAndFadeOut(topDownloadNumLayout);
            }
        }

        // 初始化当前下载人数
        if (!downloadNumInitialized) {
            // On the first update the counter shows the count directly, for example 35 as "x35 ".
            // Setting lastShownDownloadNum here keeps that value from animating later.
            lastShownDownloadNum = liveVideoDataInfo.getNumMap().getDownloadNum();
            downloadNumText.setText("x" + liveVideoDataInfo.getNumMap().getDownloadNum() + " ");
            downloadNumInitialized = true;
        }

        // Only the recommend panel animates the counter. When the count goes from 35 to 37, the
        // text shrinks while still reading "x35 ". DownloadNumAnimListener then writes "x37 " at
        // the end of the shrink, and the text grows back, for 1000 ms in total.
        if (recommendShown) {
            currentDownloadNum = liveVideoDataInfo.getNumMap().getDownloadNum();
            if (currentDownloadNum != lastShownDownloadNum) {
                lastShownDownloadNum = currentDownloadNum;
                numAnimatorSet = new AnimatorSet();
                if (!numAnimatorSet.isRunning()) {
                    scaleXOutAnimator = ObjectAnimator.ofFloat(downloadNumText, "scaleX", 1f, 0f);
                    scaleXOutAnimator.addListener(new DownloadNumAnimListener(this));
                    scaleXOutAnimator.setDuration(500);
                    scaleYOutAnimator = ObjectAnimator.ofFloat(downloadNumText, "scaleY", 1f, 0f);
                    scaleYOutAnimator.setDuration(500);
                    scaleXInAnimator = ObjectAnimator.ofFloat(downloadNumText, "scaleX", 0f, 1f);
                    scaleXInAnimator.setDuration(500);
                    scaleYInAnimator = ObjectAnimator.ofFloat(downloadNumText, "scaleY", 0f, 1f);
                    scaleYInAnimator.setDuration(500);

                    // The two shrink animators run together before the X grow, and the next line
                    // makes the Y grow run with the X grow.
                    numAnimatorSet.play(scaleXOutAnimator).with(scaleYOutAnimator).before(scaleXInAnimator);
                    numAnimatorSet.play(scaleXInAnimator).with(scaleYInAnimator);
                    numAnimatorSet.start();
                }
            }
        }
    }

    // 切换面板
    public final void switchPanel(boolean isRecommend) {
        TextView showPanelView;

        // The recommend panel shows the counter and the V2 ad info, and hides the first ad info
        // with INVISIBLE so its space stays. The download panel removes the counter with GONE. The
        // hidden button's animation is cleared before the visible button gets the breathing scale
        // of 0.85.
        if (isRecommend) {
            downloadNumGroup.setVisibility(View.VISIBLE);
            adInfoGroup.setVisibility(View.INVISIBLE);
            adInfoV2Group.setVisibility(View.VISIBLE);

            downloadButton.clearAnimation();
            showPanelView = downloadButton2;
        } else {
            downloadNumGroup.setVisibility(View.GONE);
            adInfoGroup.setVisibility(View.VISIBLE);
            adInfoV2Group.setVisibility(View.INVISIBLE);

            downloadButton2.clearAnimation();
            showPanelView = downloadButton;
        }

        // 缩放呼吸动画，缩放系数 0.85
        playScaleAnimation(showPanelView, 0.85f);
    }


    @Override
    public void onDownloadComplete() {
        // Restores the second button's background after the progress fill. Its label comes from
        // overPageResult.getAppButton, or from adDetail.downloadTipsText when no result is bound.
        super.onDownloadComplete();
        ViewBackgroundHelper.restoreBackground(downloadButton2);
        downloadButton2.setText(overPageResult != null ? overPageResult.getAppButton() : adDetail.downloadTipsText);
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        // The progress background is set only on API 23 and above. The label always reads, for
        // example, "45%".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ViewBackgroundHelper.setProgress(downloadButton2, progress);
        }
        downloadButton2.setText(progress + "%");
    }

    @Override
    public void onLoveCountChanged(int progress) {
        // Each call adds exactly one like; the argument is not used.
        upNum += 1;
        loveNumberText.setText("" + upNum);
    }

    @Override
    public void bindResult(OverPageResult result) {
        // Both buttons get the same label from the result, and adDescText gets the app tip.
        super.bindResult(result);
        downloadButton.setText(result.getAppButton());
        downloadButton2.setText(result.getAppButton());
        adDescText.setText(result.getAppTip());
    }

    @Override
    public void updateCountdown(long duration) {
        super.updateCountdown(duration);
        // The switch happens only once: after recommendShown is set, later ticks skip this check.
        // overPageResult must be non-null here. With a recommend time of 5, the first tick whose
        // duration is 5 or more switches the panel.
        if (!recommendShown) { // 还没有切换到推荐面板
            if (duration >= overPageResult.getRecommendShowTime()) { // 达到切换条件，切到推荐面板
                switchPanel(true);
                recommendShown = true;
            }
        }
    }

    @Override
    public void start(int duration) {
        // After the inherited start, the panel is forced back to the download layout.
        super.start(duration);
        // 切换回下载模式
        switchPanel(false);
    }

    @Override
    public void release() {
        super.release();
        // The like count is sent only when ad details exist, and the response goes to an
        // EmptyCallback. The null checks below cover a release that happens before bindViews.
        if (adDetail != null) {
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            Map<String, Object> map = new HashMap<>();
            map.put("logId", adDetail.logId);
            map.put("num", loveCount);
            apiClient.apiService.liveUpClick(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
        }
        if (topDownloadNumLayout != null) {
            topDownloadNumLayout.setAlpha(0);
        }
        if (joinLayout != null) {
            joinLayout.setAlpha(0);
        }
    }
}
