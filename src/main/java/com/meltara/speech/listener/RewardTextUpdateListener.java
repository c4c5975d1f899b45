/*
 * On each frame of a numeric animation, writes the current value into both the reward amount and
 * the hint text. The value is shown either as a whole number or through FormatUtils.
 */
package com.meltara.speech.listener;

import android.animation.ValueAnimator;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

import com.meltara.speech.util2.FormatUtils;

import java.math.BigDecimal;

public class RewardTextUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;
    public final boolean useIntFormat;

    public RewardTextUpdateListener(SpeechVoiceMultipleRewardSingleEnterActivity activity, boolean useIntFormat) {
        this.activity = activity;
        this.useIntFormat = useIntFormat;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Parses the value's string form, so both Float and Integer animators work here.
        BigDecimal bigDecimal = new BigDecimal(animation.getAnimatedValue().toString());
        // Integer mode truncates: an animated 12.7 shows as "12".
        String amount = useIntFormat ?
                String.valueOf(bigDecimal.intValue()) :
                FormatUtils.formatNumber(bigDecimal.floatValue());
        activity.rewardAmount.setText(amount);
        // With the amount "12", the hint reads "去注册 领12" followed by the reward name.
        activity.rewardHint.setText(String.format("去注册 领%s%s", amount, activity.rewardInfo.getRewardName()));
    }
}
