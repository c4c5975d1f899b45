/*
 * Runs the second half of a card flip inside a Rotate3DView. When the turn-in animation starts,
 * the face becomes visible. When it ends, both faces drop their animations and the face is moved
 * to child index 0.
 */
package com.meltara.speech.flip;

import android.view.View;
import android.view.animation.Animation;

import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

/** Last half of a flip: the face turned in shows, and becomes the card's front for the next flip. */
public class FlipInListener implements Animation.AnimationListener {

    public final Rotate3DView rotateView;
    public final View showView;

    public FlipInListener(Rotate3DView rotateView, View showView) {
        this.rotateView = rotateView;
        this.showView = showView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        showView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posted so the swap runs after this callback returns. Re-adding showView at index 0 makes
        // it the child that getChildAt(0) finds on the next flip.
        rotateView.post(() -> {
            rotateView.getChildAt(0).clearAnimation();
            showView.clearAnimation();
            rotateView.removeView(showView);
            rotateView.addView(showView, 0);
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
