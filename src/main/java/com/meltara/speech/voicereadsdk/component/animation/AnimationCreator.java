/*
 * Starts looping view animations and returns an AnimationDisposable whose dispose stops them; both
 * repeat forever, so they run until dispose or another clearAnimation. The gesture one first moves
 * the hand view onto its target using window positions, so both views must already be laid out,
 * then keeps shrinking and restoring it.
 */
package com.meltara.speech.voicereadsdk.component.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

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

    /** Puts the hand on the target's centre (plus offset px) and presses it there again and again. */
    public static AnimationDisposable createGestureAnimation(View gesture, View target, int offset) {
        int[] at = new int[2];
        int[] from = new int[2];
        target.getLocationInWindow(at);
        gesture.getLocationInWindow(from);
        // Adds the gap between the two window positions to the current translation, then half the
        // target's size plus offset on each axis; e.g. target at x 300, hand at x 100, width 80
        // and offset 10 move the hand 250 px right.
        gesture.setTranslationX(gesture.getTranslationX() + at[0] - from[0] + target.getWidth() / 2f + offset);
        gesture.setTranslationY(gesture.getTranslationY() + at[1] - from[1] + target.getHeight() / 2f + offset);
        ScaleAnimation press = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(500);
        press.setRepeatMode(Animation.REVERSE);
        // With REVERSE and 500 ms, each press-and-release takes one second.
        press.setRepeatCount(Animation.INFINITE);
        gesture.startAnimation(press);
        return () -> {
            gesture.clearAnimation();
            // This dispose also hides the hand, while the rotation's dispose leaves its view
            // visible.
            gesture.setVisibility(View.GONE);
        };
    }

    public interface AnimationDisposable {
        void dispose();
    }
}
