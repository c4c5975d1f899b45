/*
 * Retention dialog shown when a new user tries to leave reading. Texts come from ReadingPageExit
 * when it is present; otherwise the layout's defaults stay. Continue only dismisses. Give-up
 * reports an ad close for logId, dismisses and calls finishAll. Help opens the reading tips on the
 * listener's activity, then dismisses. Every button records its own event.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.callback.SloganExitRetainListener;
import com.meltara.speech.request.EventReporter;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.ReadingPageExit;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

/**
 * 新人退出阅读时的弹窗
 */
public class NoviceExitRetainDialog extends BaseDialog3 {

    public TextView rewardView;
    public TextView confirmView;
    public TextView cancelView;
    public TextView helpView;

    // 弹窗监听回调
    public RetainDialogListener retainListener;

    public NoviceExitRetainDialog(Context context, String logId, ReadingPageExit readingPageExit) {
        super(context, R.style.xlx_voice_dialog);

        // Back presses and outside taps are ignored, so the user must choose one of the buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_novice_exits_retain, null);
        setContentView(view);

        rewardView = findViewById(R.id.xlx_voice_tv_reward);
        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        cancelView = findViewById(R.id.xlx_voice_tv_cancel);
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing. The next line turns it back on.
        cancelView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        cancelView.getPaint().setAntiAlias(true);
        helpView = findViewById(R.id.xlx_voice_tv_help);
        helpView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        helpView.getPaint().setAntiAlias(true);
        TextView questionTipView = findViewById(R.id.xlx_voice_tv_question_tip);
        TextView contentView = findViewById(R.id.xlx_voice_tv_content);
        // Recorded when the dialog is constructed, not when it is shown.
        EventTracker.track("no_reading_exit_view");
        if (readingPageExit != null) {
            // Concatenates the title and the default reward inside 【】. A null field would appear
            // as the text "null".
            rewardView.setText(readingPageExit.title + "【" + readingPageExit.defaultReward + "】");
            questionTipView.setText(readingPageExit.tip);
            contentView.setText(readingPageExit.content);
            confirmView.setText(readingPageExit.button);
            cancelView.setText(readingPageExit.cancelButton);
        }
        confirmView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("to_read_click");
                if (retainListener != null) {
                    ((SloganExitRetainListener) retainListener).activity.readController.getClass();
                }
                NoviceExitRetainDialog.this.dismiss();
            }
        });

        cancelView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("give_up_click");
                // Reports the close with the logId captured from the constructor before the dialog
                // closes.
                EventReporter.reportAdClose(logId);
                NoviceExitRetainDialog.this.dismiss();
                // Runs after dismiss, so the dialog is already closing when finishAll is called.
                ExitHelper.StatsHelper.INSTANCE.finishAll();
            }
        });
        helpView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("view_tips_click");
                if (retainListener != null) {
                    SpeechVoiceSloganReadActivity activity = ((SloganExitRetainListener) retainListener).activity;
                    // Opens the reading tips on the hosting reading activity before this dialog
                    // dismisses.
                    activity.showReadingTips(false, true);
                }
                NoviceExitRetainDialog.this.dismiss();
            }
        });
    }

    /**
     * Declares no methods. The handlers cast its instances to SloganExitRetainListener to reach
     * the activity.
     */
    public interface RetainDialogListener {

    }
}
