/*
 * CountDownTimer that writes the remaining seconds into the confirm button of a
 * LiveVideoRewardDialog on each tick. When the time runs out, it resets the label and dismisses
 * the dialog.
 */
package com.meltara.speech.dialog;

import android.os.CountDownTimer;

/**
 * 奖励弹窗确认按钮的倒计时
 */
public class RewardCountdownTimer extends CountDownTimer {

    public final LiveVideoRewardDialog dialog;

    public RewardCountdownTimer(LiveVideoRewardDialog dialog, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;

    }

    @Override
    public void onFinish() {
        // Resets the label before closing, so no seconds suffix is left on the button.
        this.dialog.confirmView.setText("我知道了");
        this.dialog.dismiss();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the seconds. For example, 4999ms shows as 4s.
        this.dialog.confirmView.setText(String.format("我知道了（%ds）", (millisUntilFinished / 1000)));
    }
}
