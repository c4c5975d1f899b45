/*
 * Shows a pulsing download badge built from an inflated layout with an inner and an outer view.
 * `initView` makes five endlessly repeating property animators: the inner view throbs in scale,
 * while the outer view grows to three times its size and fades out. Each time the view is
 * attached, a new `AnimatorSet` runs all five together on a 3000 ms cycle. Detaching cancels that
 * set.
 */
package com.baidu.searchbox.discovery.novel.video.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.example.novelaarmerge.R;

import app.reader.core.feature.video.view.widget.PulseInterpolator;
import app.reader.core.feature.video.view.widget.EaseInterpolator;

public class NovelDownLoadAnimView extends FrameLayout {
    public ObjectAnimator innerScaleX;
    public ObjectAnimator innerScaleY;
    public ObjectAnimator outerScaleX;
    public ObjectAnimator outerScaleY;
    public ObjectAnimator outerAlpha;
    public AnimatorSet animatorSet;

    public NovelDownLoadAnimView(Context context) {
        super(context, null);
        initView(context);
    }

    public NovelDownLoadAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NovelDownLoadAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Builds a float animator on the named property that repeats forever; the caller supplies the
     * keyframe values and the timing curve.
     */
    public final ObjectAnimator createAnimator(View target, String propertyName, Interpolator interpolator, float... values) {
        ObjectAnimator innerScaleX = ObjectAnimator.ofFloat(target, propertyName, values);
        innerScaleX.setInterpolator(interpolator);
        innerScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        return innerScaleX;
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.novel_ad_video_download_layout, this);
        // The outer view grows to 3x, so child clipping is off to let it draw past this layout's
        // bounds.
        setClipChildren(false);

        View outerView = findViewById(R.id.outter_anim);
        View innerView = findViewById(R.id.inner_anim);

        // Eleven keyframes split each cycle into ten equal steps of the interpolated fraction. The
        // inner width peaks at 1.05 in the first step, then ripples slightly before settling at
        // 1.0.
        innerScaleX = createAnimator(innerView, "scaleX", new PulseInterpolator(1),
                1.000f, 1.050f, 1.000f, 1.003f, 1.006f, 1.008f, 1.010f, 1.007f, 1.003f, 1.000f, 1.000f);

        // The inner height peaks at 1.15 in the first step and then stays at 1.0 for the rest of
        // the cycle.
        innerScaleY = createAnimator(innerView, "scaleY", new PulseInterpolator(2),
                1.000f, 1.150f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f, 1.000f);

        // The outer view scales from 1 to 3 on both axes while its alpha falls from 1 to 0, so it
        // expands and fades as a ring.
        outerScaleX = createAnimator(outerView, "scaleX", new EaseInterpolator(), 1, 3f);
        outerScaleY = createAnimator(outerView, "scaleY", new EaseInterpolator(), 1, 3f);
        outerAlpha = createAnimator(outerView, "alpha", new EaseInterpolator(), 1, 0f);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (innerScaleX != null && innerScaleY != null && outerScaleX != null && outerScaleY != null && outerAlpha != null) {
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(innerScaleX, innerScaleY, outerScaleX, outerScaleY, outerAlpha);
            // The set's duration overrides each child's own duration, so every animator loops on
            // the same 3000 ms period.
            animatorSet.setDuration(3000);
            animatorSet.start();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animatorSet != null) {
            // The children repeat infinitely, so they keep running after detach unless this
            // cancels them.
            animatorSet.cancel();
        }
    }
}
