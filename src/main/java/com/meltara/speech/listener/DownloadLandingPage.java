/*
 * Abstract landing page on top of LiveVideoActivity that adds an app-download card with icon,
 * name, description and a button that also shows progress. bindViews looks up the card views,
 * bindListeners wires the button, initPlayer obtains the AdDownloadTask for this ad and registers
 * the page as its listener, and onDestroy unregisters it. showOverPageInfo fills the card from the
 * over-page data, and the task's progress and completion callbacks redraw the button.
 */
package com.meltara.speech.listener;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.adflow.ViewBackgroundHelper;
import com.meltara.speech.api.ApiClient;
import com.meltara.speech.net.EmptyCallback;
import com.meltara.speech.util2.AdDownloadTask;
import com.meltara.speech.util2.AdJumpHelper;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;

import java.util.HashMap;

public abstract class DownloadLandingPage extends LiveVideoActivity implements AdDownloadTask.DownloadListener2 {

    public ImageView iconView;
    public TextView descView;
    public TextView nameView;
    public TextView downloadButton;
    /**
     * Download task keyed by this ad's id, log id and package; it is set in initPlayer, so clicks
     * and onDestroy depend on initPlayer having run.
     */
    public AdDownloadTask adTracker;

    @Override
    public void showOverPageInfo(OverPageResult overPageResult) {
        super.showOverPageInfo(overPageResult);

        VoiceImageLoader.getImageLoader().loadImage(this, overPageResult.getAppIcon(), iconView);
        nameView.setText(overPageResult.getAppName());
        descView.setText(overPageResult.getAdIntroduce());
        downloadButton.setText(overPageResult.getAppButton());

    }

    /**
     * A "last download" report is sent only when the app is neither installed nor already
     * downloaded locally; its response is ignored through EmptyCallback. The nickname falls back
     * to an empty string when the manager has no ad slot.
     */
    public void onDownloadClick() {
        if (!adTracker.isAppInstalled() && !adTracker.hasLocalApk()) {
            ApiClient apiClient = ApiClient.Holder.INSTANCE;
            String logId = adDetail.logId;
            AdSlot adSlot = SpeechVoiceManager.getVoiceManager().getAdSlot();
            String nickname = adSlot != null ? adSlot.getNickname() : "";
            HashMap map = new HashMap<>();
            map.put("logId", logId);
            map.put("nickname", nickname);
            apiClient.apiService.liveUserLastDownload(apiClient.createRequestBody(map)).enqueue(new EmptyCallback<>());
        }
        // The click itself is delegated in every case, whether or not the report was sent.
        AdJumpHelper.handleDownloadClick(this, adTracker, overPageResult, adDetail, false, true, "landing_download_click");
    }

    @Override
    public void onDownloadPause() {
        //do nothing
    }

    @Override
    public void onProgress(int progress) {
        // Progress is an integer percent; e.g. 45 fills the button background to that level and
        // labels it "45%".
        ViewBackgroundHelper.setProgress(downloadButton, progress);
        downloadButton.setText(progress + "%");
    }

    @Override
    public void onInstalled(String packageName) {
        //do nothing
    }

    @Override
    public void onDownloadComplete() {
        ViewBackgroundHelper.restoreBackground(downloadButton);
        // Restores the normal label: the server's button text once over-page data is loaded,
        // otherwise the ad detail's download tip text.
        downloadButton.setText(overPageResult != null ? overPageResult.getAppButton() : adDetail.downloadTipsText);
    }

    @Override
    public void initPlayer() {
        super.initPlayer();
        adTracker = AdDownloadTask.getInstance(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        adTracker.addListener(this);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        iconView = findViewById(R.id.xlx_voice_iv_ad_icon);
        descView = findViewById(R.id.xlx_voice_tv_ad_desc);
        nameView = findViewById(R.id.xlx_voice_tv_ad_name);
        downloadButton = findViewById(R.id.xlx_voice_tv_download);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        downloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onDownloadClick();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the task from calling back into this destroyed page.
        adTracker.removeListener(this);
    }
}
