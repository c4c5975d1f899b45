/*
 * Drives the second icon's part of the guide loop. When its pulse starts, the icon is made visible
 * and opaque. When the pulse ends, the icon fades out over 500 ms after a 300 ms delay, and
 * ExcludeFadeListener hands control back to the first icon.
 */
package com.meltara.speech.adapter;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ExcludeSecondAnimListener implements Animation.AnimationListener {

    public final DuplicatesExcludeAdapter host;

    public ExcludeSecondAnimListener(DuplicatesExcludeAdapter host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Restores alpha and visibility, because the previous cycle left this icon INVISIBLE.
        host.guideSecond.setAlpha(1f);
        host.guideSecond.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Checked again because the field is public and read only when the pulse ends.
        if (host.guideSecond != null) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500L);
            alphaAnimation.setStartOffset(300L);
            // When the fade ends, the loop returns to playGuideAnimation.
            alphaAnimation.setAnimationListener(new ExcludeFadeListener(host));
            host.guideSecond.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
