/*
 * Runs the second half of a card flip. When the first rotation ends, the outgoing view becomes
 * invisible and the incoming view rotates in around its own centre, after which FlipInListener
 * takes over.
 */
package com.meltara.speech.flip;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

public class FlipEndListener implements Animation.AnimationListener {

    public final Rotate3DView rotateView;
    public final View hideView;
    public final View showView;

    public FlipEndListener(Rotate3DView rotateView, View hideView, View showView) {
        this.rotateView = rotateView;
        this.hideView = hideView;
        this.showView = showView;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        hideView.setVisibility(View.INVISIBLE);

        // 以显示视图中心为轴转入
        float centerX = showView.getMeasuredWidth() / 2.0f;
        float centerY = showView.getMeasuredHeight() / 2.0f;
        // Starting at -90 degrees makes the new view begin edge-on. With reverse false the camera
        // depth falls from 1 to 0 over the 600 ms, and fillAfter keeps the view at its final flat,
        // facing position.
        Animation rotateIn = new Rotate3dAnimation(rotateView.getContext(), -90.0f, 0.0f, centerX, centerY, 1.0f, false);
        rotateIn.setDuration(600);
        rotateIn.setFillAfter(true);
        rotateIn.setInterpolator(new DecelerateInterpolator());
        rotateIn.setAnimationListener(new FlipInListener(rotateView, showView));
        showView.startAnimation(rotateIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
