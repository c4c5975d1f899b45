/*
 * Dialog offering to install an advertised app again. It shows the sponsor's logo, name and detail
 * from RetryInstallResult and cannot be cancelled by back or outside taps. It gets an
 * AdDownloadTask for the ad and marks it as landing. The action button installs only when the task
 * reports it is ready, and closes the dialog in every case. The close button only dismisses. A
 * page view is tracked in onCreate.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.AdDownloadTask;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.VoiceImageLoader;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *  重试安装弹窗
 */
public class RetryInstallDialog extends BaseDialog3 {
    
    /**
     * Obtained through getInstance, keyed by the ad id, log id and package name of the retry data.
     */
    public final AdDownloadTask landingHelper;
    /**
     * Kept so onCreate can add the ad id to the page-view event. The constructor reads it right
     * away, so it must be non-null.
     */
    public RetryInstallResult retryResult;

    public RetryInstallDialog(Context context, RetryInstallResult retryData) {
        super(context, R.style.xlx_voice_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        retryResult = retryData;
        
        // String.valueOf turns the ad and log ids into the string keys that getInstance takes.
        this.landingHelper = AdDownloadTask.getInstance(context, String.valueOf(retryData.getAdId()), String.valueOf(retryData.getLogId()), retryData.getPackageName());
        // The landing flag is set before any install can be started from this dialog.
        landingHelper.setLanding(true);

        View view = LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_speech_retry_install, null);
        setContentView(view);

        ImageView iconView = findViewById(R.id.xlx_voice_dialog_icon_iv);
        TextView nameView = findViewById(R.id.xlx_voice_dialog_app_name_tv);
        TextView descView = findViewById(R.id.xlx_voice_dialog_app_desc_tv);
        View closeView = findViewById(R.id.xlx_voice_dialog_close_tv);
        TextView actionButton = findViewById(R.id.xlx_voice_dialog_action_button);

        VoiceImageLoader.loadImage(context, retryData.getSponsorLogo(), iconView);
        nameView.setText(retryData.getSponsorName());
        descView.setText(retryData.getAdvertDetail());

        closeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("landingretain_quit_click", Collections.singletonMap("adId", retryData.getAdId()));
                RetryInstallDialog.this.dismiss();
            }
        });

        actionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("landingretain_landing_click", Collections.singletonMap("adId", retryData.getAdId()));
                // If the package is not ready, the tap only dismisses, without starting an
                // install.
                if (landingHelper.isReadyToInstall()) {
                    landingHelper.installNow();
                }
                RetryInstallDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Map<String, Object> extraMap = new HashMap<>();
        // The retain type is fixed at 0 for this dialog.
        extraMap.put("landingretain_type", 0);
        extraMap.put("adId", retryResult.getAdId());
        EventTracker.track("landingretain_page_view", extraMap);
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }

}
