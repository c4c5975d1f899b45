/*
 * Builds a non-cancelable dialog from the ad detail: a fixed title, the reward text that
 * RewardConverter derives from the ad's reward fields, and a confirm button relabelled to close
 * the live room and handled by LiveAdSuccessCloseListener.
 */
package com.meltara.speech.voicereadsdk.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.meltara.speech.dialog.BaseDialog3;
import com.meltara.speech.dialog.LiveAdSuccessCloseListener;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.RewardConverter;

/** A live landing page's ad done (its app installed): its reward, told in a dialog (DIALOG_MODE) whose button ends the ad. */
public class LiveAdSuccessDialog extends BaseDialog3 {

    public static final int DIALOG_MODE = 1;

    public LiveAdSuccessDialog(Context context, SingleAdDetailResult adDetail) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_live_video_reward);
        // Back and outside taps cannot dismiss the dialog, so the confirm button is its only exit.
        setCancelable(false);
        ((TextView) findViewById(R.id.xlx_voice_tv_title)).setText("任务完成");
        ((TextView) findViewById(R.id.xlx_voice_tv_reward)).setText(RewardConverter.getReward(adDetail.rewardMap, adDetail.rewardConfig, adDetail.icpmOne, 1, adDetail.isMultipleReward()).getRewardInfo());
        TextView close = findViewById(R.id.xlx_voice_tv_confirm);
        close.setText("关闭直播间");
        // The listener is given this dialog, so it can act on the dialog when tapped.
        close.setOnClickListener(new LiveAdSuccessCloseListener(this));
    }
}
