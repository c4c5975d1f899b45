/*
 * Exit confirmation dialog for the red-package opening page. Its texts come from
 * ClickPageExitAlter. Continue dismisses and, if a listener is set, clears the activity's
 * exitController.exiting flag and resumes its pageController. Give-up tracks the event, dismisses,
 * reports an ad close for logId and calls finishAll.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.controller.ExitController;
import com.meltara.speech.request.EventReporter;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.ClickPageExitAlter;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;

/**
 * 开红包页面的退出提示弹窗
 */
public class OpenRedPackageExitDialog extends BaseDialog3 {
    /**
     * Must be null or a SpeechVoiceOpenActivity.ExitAlterCallback.DialogListener, because the
     * continue handler casts it to reach the activity.
     */
    public OpenExitDialogListener listener;

    public OpenRedPackageExitDialog(Context context, ClickPageExitAlter clickPageExitAlter, String logId) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_open_red_package_exit_tip);
        TextView title = findViewById(R.id.xz_voice_dialog_title);
        TextView content = findViewById(R.id.xlx_voice_tv_content);
        TextView contentText = findViewById(R.id.xlx_voice_tv_tip);
        TextView confirmButton = findViewById(R.id.xlx_voice_tv_confirm);
        TextView cancelButton = findViewById(R.id.xlx_voice_tv_cancel);
        // setFlags keeps only the underline flag, so anti-aliasing is turned back on right after.
        cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelButton.getPaint().setAntiAlias(true);
        EventTracker.track("no_reading_exit_view");
        // If clickPageExitAlter is null or a getter throws, the rest of the texts keep their
        // layout defaults. Any texts set before the failure stay.
        try{
            title.setText(clickPageExitAlter.getTitle());
            content.setText(clickPageExitAlter.getMessage());
            contentText.setText(clickPageExitAlter.getTip());
            confirmButton.setText(clickPageExitAlter.getButton());
            cancelButton.setText(clickPageExitAlter.getGiveTip());
        }catch (Throwable ignored){

        }
        confirmButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("to_read_click");
                OpenRedPackageExitDialog.this.dismiss();
                if (listener != null) {
                    SpeechVoiceOpenActivity activity = ((SpeechVoiceOpenActivity.ExitAlterCallback.DialogListener) listener).activity;
                    ExitController exitController = activity.exitController;
                    if (exitController != null) {
                        // The exiting flag is cleared only when an exitController exists. The page
                        // is resumed either way.
                        exitController.exiting = false;
                    }
                    activity.pageController.resume();
                }
            }
        });
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (listener != null) {
                    listener.getClass();
                }
                EventTracker.track("give_up_click");
                OpenRedPackageExitDialog.this.dismiss();
                // The close is reported with the constructor's logId after dismissing and before
                // finishAll.
                EventReporter.reportAdClose(logId);
                ExitHelper.StatsHelper.INSTANCE.finishAll();
            }
        });
    }
    public interface OpenExitDialogListener {
    }
}
