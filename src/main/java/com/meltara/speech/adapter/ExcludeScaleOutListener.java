/*
 * Runs when the first icon's fade ends. It hides the first icon, then gives the second icon the
 * same corner pulse: shrink to 80% and grow back, 500 ms each way. The pulse is handed to
 * ExcludeSecondAnimListener to continue the loop.
 */
package com.meltara.speech.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ExcludeScaleOutListener implements Animation.AnimationListener {

    public final DuplicatesExcludeAdapter host;

    public ExcludeScaleOutListener(DuplicatesExcludeAdapter host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Without fill-after, the faded view returns to full opacity, so it is hidden instead.
        host.guideFirst.setVisibility(View.INVISIBLE);
        // With only one row bound, guideSecond is null and the chain stops here. The first icon
        // stays hidden until row 0 is bound again and calls playGuideAnimation.
        if (host.guideSecond != null) {

            // Same pivot, scale and timing as the first icon's pulse, so both icons move the same
            // way.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f,
                    0.8f,
                    1.0f,
                    0.8f,
                    Animation.RELATIVE_TO_SELF,
                    0,
                    Animation.RELATIVE_TO_SELF,
                    0
            );
            scaleAnimation.setDuration(500L);
            scaleAnimation.setRepeatMode(Animation.REVERSE);
            scaleAnimation.setRepeatCount(1);
            scaleAnimation.setAnimationListener(new ExcludeSecondAnimListener(host));
            host.guideSecond.startAnimation(scaleAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
