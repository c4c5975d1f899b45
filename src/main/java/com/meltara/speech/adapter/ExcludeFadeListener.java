/*
 * Runs when the second icon's fade ends. It restarts the guide loop on the first icon and then
 * hides the second icon, which closes the cycle started in playGuideAnimation.
 */
package com.meltara.speech.adapter;

import android.view.View;
import android.view.animation.Animation;

public class ExcludeFadeListener implements Animation.AnimationListener {

    public final DuplicatesExcludeAdapter host;

    public ExcludeFadeListener(DuplicatesExcludeAdapter host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.playGuideAnimation();
        // Without fill-after, the view returns to full opacity when the fade ends, so it is hidden
        // explicitly. guideSecond was non-null when this fade started.
        host.guideSecond.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
