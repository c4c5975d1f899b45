/*
 * Binds one keyword string into a two-faced item layout, giving position 0 one background and
 * every later position another. While rotateEnabled is true, each later item also starts a 3D flip
 * of its front face. The flag is read on every bind and can be cleared through setRotateEnabled
 * (KeywordResetTask does this), so flips play only on binds made while the flag is set.
 */
package com.meltara.speech.adapter;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import com.meltara.speech.flip.FlipEndListener;
import com.meltara.speech.flip.Rotate3dAnimation;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.ui.widget.Rotate3DView;

public class ClockKeywordAdapter extends BaseItemBinder {

    /**
     * Read during each bind; false by default, so items do not flip until it is switched on.
     */
    public boolean rotateEnabled = false;

    public ClockKeywordAdapter() {
        super(R.layout.xlx_voice_clock_landing_keyword_item);
    }

    @Override
    public void bindItem(final BinderHolder holder, Object t) {
        // Both text views get the same string, so the front and back faces show identical text
        // whichever face is visible.
        BinderHolder binderHolder = holder.setText(R.id.xlx_voice_tv_keyword, (String) t)
                .setText(R.id.xlx_voice_tv_keyword2, (String) t);
		
        // The background is set on every bind, so a recycled view always gets the background that
        // matches its current position.
        binderHolder.findView(R.id.xlx_voice_root_layout)
                .setBackgroundResource(holder.getAdapterPosition() == 0 ? R.drawable.xlx_voice_landing_clock_keyword_normal
                        : R.drawable.xlx_voice_landing_clock_keyword_select);

        // Position 0 never flips, even when rotation is enabled.
        if (holder.getAdapterPosition() > 0 && rotateEnabled) {
            // The item root must be a Rotate3DView whose child 0 is the front face and child 1 is
            // the back face; a different layout fails on this cast or on the lookups below.
            final Rotate3DView rotate3DView = (Rotate3DView) holder.itemView;
            final View frontView = rotate3DView.getChildAt(0);
            final View backView = rotate3DView.getChildAt(1);
            // The pivot is the front face's centre: a 200x80 face pivots at (100, 40). Before
            // layout the measured size is 0, so the pivot falls on the corner.
            float cx = frontView.getMeasuredWidth() / 2f;
            float cy = frontView.getMeasuredHeight() / 2f;

            // Turns the front face from 0 to 90 degrees, leaving it edge-on. Whatever follows is
            // left to FlipEndListener, which receives the container and both faces.
            Animation animation = new Rotate3dAnimation(rotate3DView.getContext(),
                    0,
                    90,
                    cx,
                    cy,
                    1,
                    true);
            animation.setDuration(600L);
            // Fill-after holds the face at 90 degrees after the 600 ms run instead of letting it
            // snap back to 0.
            animation.setFillAfter(true);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setAnimationListener(new FlipEndListener(
                    rotate3DView,
                    frontView,
                    backView
            ));

            frontView.startAnimation(animation);
        }
    }

    /**
     * Static setter that stores the flag on the given adapter and returns the value it stored.
     */
    public static boolean setRotateEnabled(ClockKeywordAdapter adapter, boolean rotateEnabled) {
        adapter.rotateEnabled = rotateEnabled;
        return rotateEnabled;
    }
}
