/*
 * Reuses the error layout with its own title, message and button texts. Leaving dismisses the
 * dialog and has ExitHelper exit. Downloading reports a click event, dismisses, then passes the ad
 * to the download task. Unlike ErrorDialog it stays cancelable, so back closes it with neither
 * action.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.view.View;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.AdDownloadTask;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/** Asked on leaving a landing page before the app is downloaded: download it, or leave. */
public class LandingBackDialog extends BaseDialog3 {

    public LandingBackDialog(Context context, AdDownloadTask downloadTask, SingleAdDetailResult detail) {
        super(context, R.style.xlx_voice_dialog);
        // Same layout as ErrorDialog; its four text views are relabelled below.
        setContentView(R.layout.xlx_voice_dialog_error);
        ((android.widget.TextView) findViewById(R.id.xlx_voice_tv_title)).setText("确定要离开吗？");
        ((android.widget.TextView) findViewById(R.id.xlx_voice_tv_content)).setText(String.format("下载【%s】即可领取奖励", detail.adName));
        ((android.widget.TextView) findViewById(R.id.xlx_voice_tv_cancel)).setText("残忍离开");
        ((android.widget.TextView) findViewById(R.id.xlx_voice_tv_confirm)).setText("立即下载");
        findViewById(R.id.xlx_voice_tv_cancel).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
                // The dialog closes before ExitHelper exits.
                ExitHelper.StatsHelper.INSTANCE.exit();
            }
        });
        findViewById(R.id.xlx_voice_tv_confirm).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("landing_back_download_click");
                dismiss();
                // The event is sent before the download starts, and the dialog is gone by then.
                downloadTask.handleDownloadClick(detail, true);
            }
        });
    }
}
