/*
 * Handles a debounced click on the quit control of the introduce web view. After the click is
 * logged, the page exits at once if the interaction is already done. Otherwise a QuitDialog of
 * type 2 opens, and its message states how many more draws remain before the reward.
 */
package com.meltara.speech.listener;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceIntroduceWebViewActivity;

import com.meltara.speech.api.EventTracker;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.util2.ExitHelper;
import com.meltara.speech.dialog.QuitDialog;

import java.util.Collections;

public class QuitDialogClickListener extends DebouncedClickListener {

    public final SpeechVoiceIntroduceWebViewActivity activity;

    public QuitDialogClickListener(SpeechVoiceIntroduceWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("interact_quit_click", Collections.singletonMap("needTimes", activity.advertInteract.getNeedTimes()));
        if (activity.interactDone) {
            ExitHelper.StatsHelper.INSTANCE.exit();
        } else {
            QuitDialog quitDialog = new QuitDialog(activity);
            quitDialog.type = 2;
            quitDialog.titleView.setText("继续去抽奖");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("只需再抽奖 "); // 显示文字
            // Remaining draws are needTimes minus userTimes, so 5 and 3 give "2".
            SpannableString span1 = new SpannableString(String.valueOf(activity.advertInteract.getNeedTimes() - activity.userTimes));
            // Only the number is coloured and enlarged: both spans cover the whole of span1, and
            // EXCLUSIVE_EXCLUSIVE keeps them from spreading to text appended around it.
            span1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF295B")), 0, span1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span1.setSpan(new AbsoluteSizeSpan(activity.getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_16)), 0, span1.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span1); // 显示文字
            builder.append(" 次，就可获得奖励哦～"); // 显示文字
            // The title and message are set before show(), so the dialog opens with its final
            // text.
            quitDialog.contentView.setText(builder);
            quitDialog.show();
        }
    }
}
