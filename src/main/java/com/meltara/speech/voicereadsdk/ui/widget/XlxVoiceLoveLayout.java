/*
 * Each addLove call adds a new heart image anchored at the bottom centre, animates it up and
 * sideways while fading it out, and removes it when the animation ends.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meltara.speech.voicereadsdk.R;

/** The live room's hearts: each one added floats up from the bottom and fades. */
public class XlxVoiceLoveLayout extends FrameLayout {

    public XlxVoiceLoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLove() {
        ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.xlx_voice_love);
        // Heart size in px from a dimension resource; it also scales the sideways drift.
        int size = getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_26);
        addView(heart, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // The heart rises 80% of the layout's height and drifts a random amount in [-size, size).
        // On a 1000 px layout with size 78, it ends 800 px up and up to 78 px to either side,
        // fully transparent.
        heart.animate().translationY(-getHeight() * 0.8f).translationX((float) (Math.random() - 0.5) * size * 2).alpha(0f)
                .setDuration(1500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Removal on end keeps finished hearts from piling up as children.
                        removeView(heart);
                    }
                });
    }
}
