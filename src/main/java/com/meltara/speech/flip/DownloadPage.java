/*
 * Adds an app-download panel to the live video page. bindViews looks up the icon, name,
 * description and download button, and bindResult fills them from the over-page result. setData
 * gets the download task for the ad and registers the page as its listener, so it must run before
 * a click can do anything. A button click goes through startDownload, which reports the click to
 * the server and then hands off to AdJumpHelper. The task's progress and completion callbacks
 * redraw the button.
 */
package com.meltara.speech.flip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.adflow.ViewBackgroundHelper;
import com.meltara.speech.api.ApiClient;
import com.meltara.speech.listener.ActivityContext;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.util2.AdDownloadTask;
import com.meltara.speech.util2.AdJumpHelper;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.DebouncedHandler;
import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;

import java.util.HashMap;

public abstract class DownloadPage extends LiveVideoPage implements AdDownloadTask.DownloadListener2 {

    public AdDownloadTask downloadHelper;

    public ImageView appIcon;
    public TextView adDesc;
    public TextView adName;
    public TextView downloadButton;

    public DownloadPage(ActivityContext activity, IVideoPlayer player, DebouncedHandler mMainHandler) {
        super(activity, player, mMainHandler);
    }

    @Override
    public void setData(SingleAdDetailResult adDetail, OverPageResult overPageResult) {
        super.setData(adDetail, overPageResult);
        // The task is looked up by ad id, log id and package name, and the page adds itself as a
        // listener so that progress reaches onProgress and onDownloadComplete.
        downloadHelper = AdDownloadTask.getInstance(activity, adDetail.adId, adDetail.logId, adDetail.packageName);
        downloadHelper.addListener(this);
    }

    @Override
    public void bindResult(OverPageResult result) {
        super.bindResult(result);

        VoiceImageLoader.getImageLoader().loadImage(activity, result.getAppIcon(), appIcon);
        adName.setText(result.getAppName());
        adDesc.setText(result.getAdIntroduce());

        downloadButton.setText(result.getAppButton());
    }

    public void startDownload() {
        // Before setData there is no task, so a click does nothing.
        if (downloadHelper == null) {
            return;
        }

        // The click is reported only for a fresh download: an installed app or an apk already on
        // the device skips the report. The response is dropped by the empty callback.
        if (!downloadHelper.isAppInstalled() && !downloadHelper.hasLocalApk()) {
            // 上报下载点击
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            String logId = adDetail.logId;
            String nickname = getNickname();
            HashMap<String, String> map = new HashMap<>();
            map.put("logId", logId);
            map.put("nickname", nickname);
            apiClient.apiService.liveUserLastDownload(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
        }

        // This hand-off runs whether or not the report was sent, so installed or
        // already-downloaded apps still go through AdJumpHelper.
        AdJumpHelper.handleDownloadClick(activity, downloadHelper, overPageResult, adDetail, false, true, "landing_download_click");
    }

    @Override
    public void onDownloadPause() {
    }

    @Override
    public void onInstalled(String packageName) {

    }

    @Override
    public void onProgress(int progress) {
        ViewBackgroundHelper.setProgress(downloadButton, progress);
        // The button shows the raw percentage over a background filled to the same progress; for
        // example, 42 becomes "42%".
        downloadButton.setText(progress + "%");
    }

    @Override
    public void onDownloadComplete() {
        ViewBackgroundHelper.restoreBackground(downloadButton);
        // Puts the label back after the percentage text, falling back to the ad's download tips
        // text when no over-page result has been bound.
        downloadButton.setText(overPageResult != null ? overPageResult.getAppButton() : adDetail.downloadTipsText);
    }

    @Override
    public void initEmojiPanel() {
        super.initEmojiPanel();
    }

    @Override
    public void bindViews() {
        super.bindViews();

        appIcon = (ImageView) findViewById(R.id.xlx_voice_iv_ad_icon);
        adDesc = (TextView) findViewById(R.id.xlx_voice_tv_ad_desc);
        adName = (TextView) findViewById(R.id.xlx_voice_tv_ad_name);

        downloadButton = (TextView) findViewById(R.id.xlx_voice_tv_download);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        downloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                startDownload();
            }
        });
    }

}
