/*
 * Reward dialog whose title includes the host app's name, with a reward text view and a confirm
 * button. The caller may attach a countDownTimer, for example a RewardCountdownTimer, which
 * updates and finally dismisses this dialog. Tapping confirm cancels that timer first, so no later
 * tick rewrites the label, then resets the label and dismisses.
 */
package com.meltara.speech.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meltara.speech.util2.AppUtils;
import com.meltara.speech.util2.DebouncedClickListener;
import com.meltara.speech.voicereadsdk.R;

public class LiveVideoRewardDialog extends BaseDialog3 {

    public TextView rewardView;
    public TextView confirmView;

    /**
     * Stays null unless the caller assigns a timer. It is cleared on confirm, so cancel never runs
     * twice.
     */
    public CountDownTimer countDownTimer = null;

    public LiveVideoRewardDialog(Context context) {
        super(context, R.style.xlx_voice_dialog);
        setContentView(R.layout.xlx_voice_dialog_live_video_reward);
        TextView titleView = findViewById(R.id.xlx_voice_tv_title);
        // The host app's name is inserted into the 【%s】 slot of the title.
        titleView.setText(String.format("恭喜 获得【%s】奖励", AppUtils.getAppName(context)));
        rewardView = findViewById(R.id.xlx_voice_tv_reward);

        confirmView = findViewById(R.id.xlx_voice_tv_confirm);
        confirmView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Removes any seconds suffix the timer wrote before the dialog closes.
                confirmView.setText("我知道了");
                dismiss();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Darkens what is behind the dialog by 0.6 on the framework's 0 to 1 dim scale.
        params.dimAmount = 0.6f;
        getWindow().setAttributes(params);
    }

}
