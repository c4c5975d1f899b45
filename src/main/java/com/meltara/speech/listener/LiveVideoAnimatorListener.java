/*
 * When the count label's rebound starts, launches a 500 ms animation, delayed 150 ms, that moves a
 * card along a quadratic curve. The curve runs from the origin through control point (20 dp, 30
 * dp) to (40 dp, 60 dp). PathAnimatorUpdateListener maps each frame onto the curve, and
 * AccessoryRevealListener receives the animator's lifecycle events with the accessory.
 */
package com.meltara.speech.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;

import com.meltara.speech.util2.DensityUtils;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;

public class LiveVideoAnimatorListener extends AnimatorListenerAdapter {

    public final SpeechVoiceLiveVideoH5Activity activity;
    public final LiveVideoAccessory accessory;


    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // 卡片沿二次曲线飞出
        Path path = new Path();
        path.moveTo(0.0F, 0.0F);
        path.quadTo(DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(30.0F), DensityUtils.dpToPx(40.0F),
                DensityUtils.dpToPx(60.0F));
        // With forceClosed false only the open curve is measured, so a fraction of 1 lands on the
        // end point.
        PathMeasure measure = new PathMeasure(path, false);
        animator.setStartDelay(150L);
        animator.addUpdateListener(new PathAnimatorUpdateListener(activity, measure));
        animator.addListener(new AccessoryRevealListener(activity, accessory));
        animator.setDuration(500L);
        animator.start();
    }

    public LiveVideoAnimatorListener(SpeechVoiceLiveVideoH5Activity activity, LiveVideoAccessory accessory) {
        this.activity = activity;
        this.accessory = accessory;
    }
}
