/*
 * Shows an advertised app's details in two passes. The ad detail from the "data" extra fills the
 * name and button text at once. Then the server's over-page result for the same logId replaces
 * both and adds the icon, description and tip. The download button passes the click to this ad's
 * AdDownloadTask and may close the page; the close button only finishes.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.base.BaseActivity;
import com.meltara.speech.net.ApiException;
import com.meltara.speech.net.ResultCallback;
import com.meltara.speech.request.VoiceApiRequest;
import com.meltara.speech.util2.AdDownloadTask;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * The advertised app's info page ("data"): its icon, name, introduction and tip from the ad's
 * landing data, and its download button; with "isFinish" the page closes once the download starts.
 */
public class SpeechVoiceAppInfoStyle2Activity extends BaseActivity {

    public SingleAdDetailResult adDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_app_info);
        // The page needs this extra; every later line reads adDetail.
        adDetail = getIntent().getParcelableExtra("data");
        TextView downloadButton = findViewById(R.id.xlx_voice_tv_download);
        ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(adDetail.adName);
        // Text shown until the over-page result arrives; it stays if that request fails.
        downloadButton.setText(adDetail.downloadTipsText);
        downloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The task is found by the ad's id, logId and package name, and the click carries
                // the event name "app_info_download_click".
                AdDownloadTask.getInstance(SpeechVoiceAppInfoStyle2Activity.this, adDetail.adId, adDetail.logId, adDetail.packageName)
                        .handleAdClick(adDetail, "app_info_download_click");
                // If isFinish is false or absent, the page stays open after the click.
                if (getIntent().getBooleanExtra("isFinish", false)) {
                    finish();
                }
            }
        });
        findViewById(R.id.xlx_voice_iv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        // Only logId is sent; the result overwrites the name and button text set above.
        new VoiceApiRequest().fetchOverPageResult(adDetail.logId, new ResultCallback<OverPageResult>() {
            @Override
            public void onSuccess(OverPageResult page) {
                VoiceImageLoader.loadImage(SpeechVoiceAppInfoStyle2Activity.this, page.getAppIcon(), (ImageView) findViewById(R.id.xlx_voice_iv_ad_icon));
                ((TextView) findViewById(R.id.xlx_voice_tv_ad_name)).setText(page.getAppName());
                ((TextView) findViewById(R.id.xlx_voice_tv_ad_desc)).setText(page.getAdIntroduce());
                ((TextView) findViewById(R.id.xlx_voice_tv_tip)).setText(page.getAppTip());
                downloadButton.setText(page.getAppButton());
            }

            // On failure nothing changes, and the ad detail's texts remain.
            @Override
            public void onError(ApiException apiException) {
            }
        });
    }
}
