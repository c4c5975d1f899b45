/*
 * A FrameLayout that finds its content and bottom-bar children by id once inflated. flipOut then
 * turns the content 90 degrees about Y while fading both views out, and hands the end of the
 * animation to HideViewsEndListener.
 */
package com.meltara.speech.flip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meltara.speech.voicereadsdk.R;

/** A cover over a page (its content and its bottom bar) that turns away when the page opens. */
public class FlipPage extends FrameLayout {

    public View contentLayout;
    public View bottomLayout;

    public FlipPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups only work after inflation, so flipOut must not be called before this
        // point.
        contentLayout = findViewById(R.id.xlx_voice_layout_content);
        bottomLayout = findViewById(R.id.xlx_voice_layout_bottom);
    }

    /** Turns the content and bottom bar away over 400 ms, then removes them from the layout. */
    public void flipOut() {
        AnimatorSet set = new AnimatorSet();
        // At 90 degrees the content is edge-on, and with alpha 0 nothing of it shows when the set
        // ends.
        set.playTogether(ObjectAnimator.ofFloat(contentLayout, "rotationY", 0f, 90f), ObjectAnimator.ofFloat(contentLayout, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(bottomLayout, "alpha", 1f, 0f));
        set.setDuration(400);
        set.addListener(new HideViewsEndListener(this));
        set.start();
    }
}
