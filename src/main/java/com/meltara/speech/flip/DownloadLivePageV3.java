/*
 * Drives the V3 live-stream download page on top of DownloadPage. bindViews logs a page view,
 * looks up the sponsor logo, title, counter and join banner, and starts a breathing scale on the
 * download button. bindResult fills the logo and the app-name title. Each live update in
 * addComments refreshes the counter and may slide in the join banner, the download banner or both.
 * The join banner is stored in joinAnimatorSet, and the download banner slides in only while that
 * set is not animating.
 */
package com.meltara.speech.flip;

import android.animation.AnimatorSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.listener.ActivityContext;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class DownloadLivePageV3 extends DownloadPage {

    public ImageView sponsorLogoView;
    public TextView titleText;
    public TextView downloadNumText;
    public View downloadNumLayout;
    public View joinLayout;
    public TextView joinInfoText;
    public AnimatorSet joinAnimatorSet;
    /**
     * 上一次的用户数量
     */
    public int lastUserNum;
    /**
     * Starts at 0, so the first update with a nonzero download count triggers the download banner.
     */
    public int lastDownloadNum = 0;

    public DownloadLivePageV3(ActivityContext activity, IVideoPlayer videoPlayer, DebouncedHandler mainHandler) {
        super(activity, videoPlayer, mainHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_live_video_v3;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("page_type", getPageType());
        EventTracker.track("live_page_view", map);

        sponsorLogoView = findViewById(R.id.xlx_voice_iv_comment_icon);
        downloadNumText = findViewById(R.id.xlx_voice_tv_download_num);
        titleText = findViewById(R.id.xlx_voice_tv_title_download);
        downloadNumLayout = findViewById(R.id.xlx_voice_layout_download_num);
        // Both banners start transparent, and addComments treats a downloadNumLayout alpha of 0 as
        // hidden.
        downloadNumLayout.setAlpha(0);
        joinLayout = findViewById(R.id.xlx_voice_layout_join);
        joinLayout.setAlpha(0);
        joinInfoText = findViewById(R.id.xlx_voice_tv_join_info);

        // Breathing scale on the inherited download button with a factor of 0.92, slightly gentler
        // than the 0.85 used in V2.
        playScaleAnimation(downloadButton, 0.92f);
    }

    @Override
    public String getPageType() {
        return "download";
    }

    @Override
    public void bindResult(OverPageResult overPageResult) {
        super.bindResult(overPageResult);
        // overPageResult must be non-null. The title reads 下载【name】x, and downloadNumText next to
        // it carries the number.
        VoiceImageLoader.getImageLoader().loadImage(activity, overPageResult.getSponsorLogo(), sponsorLogoView);
        titleText.setText(String.format("下载【%s】x", overPageResult.getAppName()));
    }

    @Override
    public void addComments(LiveVideoDataInfo liveVideoDataInfo) {
        super.addComments(liveVideoDataInfo);
        downloadNumText.setText(String.format("%d ", liveVideoDataInfo.getNumMap().getDownloadNum()));
        // Unlike V2, the new user count and the join text are recorded even when the banner cannot
        // play, so a skipped join is not retried for the same count.
        if (liveVideoDataInfo.getNumMap().getUserNum() != 0 && lastUserNum != liveVideoDataInfo.getNumMap().getUserNum()) {
            lastUserNum = liveVideoDataInfo.getNumMap().getUserNum();
            joinInfoText.setText(String.format("%s来了", liveVideoDataInfo.getNumMap().getLastUser()));

            if (!isAnimating(joinAnimatorSet) && downloadNumLayout.getAlpha() == 0) {
                joinAnimatorSet = slideInAndFadeOut(joinLayout);
            }
        }

        // This check runs independently of the join check, so one update can trigger both. The
        // count is recorded even when the banner is skipped because a join animation is running.
        if (lastDownloadNum != liveVideoDataInfo.getNumMap().getDownloadNum()) {
            downloadNumText.setText(String.format("%d ", liveVideoDataInfo.getNumMap().getDownloadNum()));
            lastDownloadNum = liveVideoDataInfo.getNumMap().getDownloadNum();
            if (!isAnimating(joinAnimatorSet)) {
                slideIn(downloadNumLayout, true);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // The null checks cover a release that happens before bindViews looked up the views.
        if (downloadNumLayout != null) {
            downloadNumLayout.setAlpha(0);
        }
        if (joinLayout != null) {
            joinLayout.setAlpha(0);
        }
    }
}
