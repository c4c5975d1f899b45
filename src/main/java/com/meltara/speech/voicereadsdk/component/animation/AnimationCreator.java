package com.meltara.speech.voicereadsdk.component.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationCreator {

    /** Turns the view about its centre for ever, one turn per duration ms. */
    public static AnimationDisposable createRotationAnimation(View view, int duration) {
        RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(animation);
        return view::clearAnimation;
    }

    public interface AnimationDisposable {
        void dispose();
    }
}
