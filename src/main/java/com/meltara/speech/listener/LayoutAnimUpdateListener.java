/*
 * Updates the style-1 live-video card layout on each frame of a value animation, treating the
 * animated value as a fraction from 0 to 1. Card and cover size, the cover and subtitle top
 * margins, and the title and subtitle text sizes are interpolated between paired dimension
 * resources. The mask fades in while the tip, bottom view and progress bar fade out, and the
 * corner radius of the card's white background grows with the fraction.
 */
package com.meltara.speech.listener;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle1Activity;

public class LayoutAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SpeechVoiceLiveVideoStyle1Activity activity;

    public LayoutAnimUpdateListener(SpeechVoiceLiveVideoStyle1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, because the cast fails for any other type.
        float interpolatedValue = (float) animation.getAnimatedValue();
        // 卡片大小
        SpeechVoiceLiveVideoStyle1Activity.animateDimen(activity, activity.cardView, R.dimen.xlx_voice_dp_120, R.dimen.xlx_voice_dp_355, interpolatedValue);
        // 封面图标大小
        SpeechVoiceLiveVideoStyle1Activity.animateDimen(activity, activity.coverView, R.dimen.xlx_voice_dp_49, R.dimen.xlx_voice_dp_60, interpolatedValue);
        // 封面多个元素
        SpeechVoiceLiveVideoStyle1Activity.animateTopMargin(activity, activity.coverView, R.dimen.xlx_voice_dp_14, R.dimen.xlx_voice_dp_16, interpolatedValue);
        SpeechVoiceLiveVideoStyle1Activity.animateTextSize(activity, activity.titleView, R.dimen.xlx_voice_dp_14, R.dimen.xlx_voice_dp_16, interpolatedValue);
        SpeechVoiceLiveVideoStyle1Activity.animateTopMargin(activity, activity.subtitleView, R.dimen.xlx_voice_dp_6, R.dimen.xlx_voice_dp_8, interpolatedValue);
        SpeechVoiceLiveVideoStyle1Activity.animateTextSize(activity, activity.subtitleView, R.dimen.xlx_voice_dp_10, R.dimen.xlx_voice_dp_12, interpolatedValue);
        // 蒙版
        activity.alphaView.setAlpha(interpolatedValue);
        // 底部文本，进度条透明度
        activity.tipText.setAlpha(1 - interpolatedValue);
        activity.bottomView.setAlpha(1 - interpolatedValue);
        // At a fraction of 0.25, the mask is at alpha 0.25 and these three views are at 0.75.
        activity.progressBar.setAlpha(1 - interpolatedValue);
        // 背景颜色
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        float radius = activity.getResources().getDimension(R.dimen.xlx_voice_dp_5);
        // Linear interpolation between the two dimensions: with 10px and 20px, a fraction of 0.5
        // gives a 15px radius.
        radius = radius + (activity.getResources().getDimension(R.dimen.xlx_voice_dp_10) - radius) * interpolatedValue;
        gradientDrawable.setCornerRadius(radius);
        activity.cardView.setBackground(gradientDrawable);
    }
}
