/*
 * Builds the download variant of the live video page, with a recommendation panel and live
 * activity banners. bindViews logs a page view, makes the join, download-count and download-user
 * banners fully transparent and plays a scale animation on the download button. updateCountdown
 * expands the recommendation panel once, and its two buttons collapse it again; the positive
 * button also starts the download. Each poll result passed to addComments refreshes the counters
 * and animates banners for a new visitor, a new downloader or a changed download count. The static
 * helpers interpolate sizes for ScaleUpdateListener.
 */
package com.meltara.speech.flip;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.listener.ActivityContext;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class LiveDownloadPage extends DownloadPage {

    public TextView negativeButton;
    public TextView positiveButton;
    public View recommendLayout;
    public View joinLayout;
    public TextView joinInfo;
    public View downloadNumLayout;
    public View sixIcon;
    public TextView downloadNumText;
    public View downloadUserLayout;
    public TextView downloadUserText;

    public AnimatorSet joinAnimator;
    public AnimatorSet downloadAnimator;

    /**
     * Set once the panel has been expanded, so updateCountdown opens it at most once per instance;
     * release does not reset it.
     */
    public boolean guidanceShown = false;

    /**
     * These fields hold the last values seen from polling and are compared with each new result to
     * decide whether a banner or animation plays.
     */
    public int userNum;
    /**
     * Because downloadNum starts at 0, the first non-zero count from the server triggers the icon
     * swing and the slide-in.
     */
    public int downloadNum = 0;
    public String lastDownloadUser;

    public LiveDownloadPage(ActivityContext activity, IVideoPlayer player, DebouncedHandler mMainHandler) {
        super(activity, player, mMainHandler);
    }

    @Override
    public void bindResult(OverPageResult result) {
        super.bindResult(result);

        negativeButton.setText(result.getCancelButton());
        positiveButton.setText(result.getDownloadButton());
    }

    @Override
    public void bindViews() {
        super.bindViews();

        Map<String, String> args = new HashMap<>();
        args.put("type", "1");
        args.put("page_type", getPageType());
        EventTracker.track("live_page_view", args);

        recommendLayout = findViewById(R.id.xlx_voice_layout_recommend);
        joinLayout = findViewById(R.id.xlx_voice_layout_join);
        // The banners start fully transparent, and release returns them to that state.
        joinLayout.setAlpha(0f);
        negativeButton = (TextView) findViewById(R.id.xlx_voice_tv_negative);
        positiveButton = (TextView) findViewById(R.id.xlx_voice_tv_positive);

        joinInfo = (TextView) findViewById(R.id.xlx_voice_tv_join_info);

        downloadNumText = (TextView) findViewById(R.id.xlx_voice_tv_download_num);
        downloadNumLayout = findViewById(R.id.xlx_voice_layout_download_num);
        downloadNumLayout.setAlpha(0f);
        sixIcon = findViewById(R.id.xlx_voice_iv_six);

        downloadUserText = (TextView) findViewById(R.id.xlx_voice_tv_download_user);
        downloadUserLayout = findViewById(R.id.xlx_voice_layout_download_user);
        downloadUserLayout.setAlpha(0f);

        playScaleAnimation(downloadButton, 0.9f);
    }

    @Override
    public void pollTick() {
        super.pollTick();
    }

    @Override
    public String getPageType() {
        return "download";
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_live_video_v1;
    }

    @Override
    public void updateCountdown(long leftDuration) {
        super.updateCountdown(leftDuration);
        // This check runs on every countdown update. The panel opens on the first tick whose
        // remaining duration is at or above the recommend show time, and only when no local apk
        // exists; for example, with a threshold of 10000, a first tick at 12000 opens it at once.
        // It relies on setData and bindResult having set downloadHelper and overPageResult.
        if (!guidanceShown && leftDuration >= overPageResult.getRecommendShowTime() && !downloadHelper.hasLocalApk()) {
            EventTracker.track("live_guidance_view");
            recommendLayout.setVisibility(View.VISIBLE);
            // Animating from 0 to 1 over 400 ms drives ScaleUpdateListener, which grows the ad
            // card and fades the panel in.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(new ScaleUpdateListener(this));
            valueAnimator.start();
            guidanceShown = true;
        }
    }

    @Override
    public void release() {
        super.release();
        // The null checks cover a release call that happens before bindViews has looked up the
        // banners.
        if (joinLayout != null) {
            joinLayout.setAlpha(0f);
        }
        if (downloadNumLayout != null) {
            downloadNumLayout.setAlpha(0f);
        }
        if (downloadUserLayout != null) {
            downloadUserLayout.setAlpha(0f);
        }
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        negativeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Both buttons hide the panel at once and run the same animation backwards, from 1
                // to 0. This shrinks the ad card and restores the alpha of the download button and
                // comments.
                recommendLayout.setVisibility(View.GONE);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
                valueAnimator.setDuration(400);
                valueAnimator.addUpdateListener(new ScaleUpdateListener(LiveDownloadPage.this));
                valueAnimator.start();
                EventTracker.track("live_guidance_quit_click");
            }
        });
        positiveButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                recommendLayout.setVisibility(View.GONE);
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
                valueAnimator.setDuration(400);
                valueAnimator.addUpdateListener(new ScaleUpdateListener(LiveDownloadPage.this));
                valueAnimator.start();
                startDownload();
            }
        });
    }

    /**
     * Interpolates linearly between two dimension resources and truncates to an int. For example,
     * at density 1, 120dp to 355dp at progress 0.5 gives 120 + 235 × 0.5 = 237.5, so the width
     * becomes 237 px.
     */
    public static void setViewWidth(LiveDownloadPage host, View view, int start, int end, float progress) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int width1 = host.getResources().getDimensionPixelOffset(start);
        int width2 = host.getResources().getDimensionPixelOffset(end);
        float widthDiff = width2 - width1;
        layoutParams.width = (int) (width1 + widthDiff * progress);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Applies the same interpolation to the top margin, leaving views whose layout params carry no
     * margins unchanged.
     */
    public static void setViewTopMargin(LiveDownloadPage host, View view, int start, int end, float progress) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        int margin1 = host.getResources().getDimensionPixelOffset(start);
        int margin2 = host.getResources().getDimensionPixelOffset(end);
        float marginDiff = margin2 - margin1;
        marginLayoutParams.topMargin = (int) (margin1 + marginDiff * progress);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Interpolates the text size in pixels and truncates it to a whole pixel before applying it.
     */
    public static void setTextSizeRange(LiveDownloadPage host, TextView view, int start, int end, float progress) {
        float textSize1 = host.getResources().getDimensionPixelOffset(start);
        float textSize2 = host.getResources().getDimensionPixelOffset(end);
        float textSizeDiff = textSize2 - textSize1;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (textSize1 + textSizeDiff * progress));
    }

    @Override
    public void addComments(LiveVideoDataInfo response) {
        super.addComments(response);

        // 下载人数变化
        downloadNumText.setText(String.format("%d ", response.getNumMap().getDownloadNum()));

        // The visitor banner plays only when a non-zero user count differs from the last one. If
        // the previous join animation is still running, the text changes but no new animation
        // starts.
        if (response.getNumMap().getUserNum() != 0 && userNum != response.getNumMap().getUserNum()) {
            userNum = response.getNumMap().getUserNum();
            joinInfo.setText(String.format("%s来了", response.getNumMap().getLastUser()));
            if (!isAnimating(joinAnimator)) {
                joinAnimator = slideInAndFadeOut(joinLayout);
            }
        }

        // The downloader banner waits until both the join and downloader animations are idle. The
        // name is recorded even when the banner is skipped, so the same downloader is not
        // announced later.
        if (!TextUtils.isEmpty(response.getNumMap().getLastDownloadUser()) && !TextUtils.equals(lastDownloadUser, response.getNumMap().getLastDownloadUser())) {
            lastDownloadUser = response.getNumMap().getLastDownloadUser();
            downloadUserText.setText(String.format("%s正在下载", lastDownloadUser));
            if (!isAnimating(joinAnimator) && !isAnimating(downloadAnimator)) {
                downloadAnimator = slideInAndFadeOut(downloadUserLayout);
            }
        }

        if (downloadNum != response.getNumMap().getDownloadNum()) { // 下载数量变化
            downloadNum = response.getNumMap().getDownloadNum();

            // The pivot is the icon's bottom centre. CycleInterpolator(2) swings the icon between
            // -15 and +15 degrees twice in each 800 ms run.
            RotateAnimation rotateAnimation = new RotateAnimation(0, -15,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 1F);
            rotateAnimation.setDuration(800);
            rotateAnimation.setInterpolator(new CycleInterpolator(2));
            rotateAnimation.setRepeatCount(2); // 可以重复执行3次
            sixIcon.startAnimation(rotateAnimation);

            slideIn(downloadNumLayout, false);
        }
    }

}
