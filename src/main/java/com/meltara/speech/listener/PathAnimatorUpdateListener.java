package com.meltara.speech.listener;

import android.animation.ValueAnimator;
import android.graphics.PathMeasure;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoH5Activity;

/**
 * Moves and tilts the card along the measured path as the animator runs.
 */
public class PathAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final SpeechVoiceLiveVideoH5Activity activity;
    public final PathMeasure measure;

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = animation.getAnimatedFraction();

        float[] currentPosition = new float[2];
        float[] tan = new float[2];
        // The fraction from 0 to 1 maps to distance along the path. Y is negated, so positive path
        // Y moves the card up. Rotation runs from 10 to 30 degrees, e.g. 20 at halfway.
        measure.getPosTan(measure.getLength() * value, currentPosition, tan);

        activity.cardAnimView.setTranslationY(-currentPosition[1]);
        activity.cardAnimView.setTranslationX(currentPosition[0]);
        //旋转
        activity.cardAnimView.setRotation(10 + 20 * value);

    }

    public PathAnimatorUpdateListener(SpeechVoiceLiveVideoH5Activity activity, PathMeasure measure) {
        this.activity = activity;
        this.measure = measure;
    }
}
