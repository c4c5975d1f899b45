/*
 * Measures normally, then shrinks one side so that width divided by height equals aspectRatio, and
 * measures again at exactly that size.
 */
package com.meltara.speech.voicereadsdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that keeps the video's aspect ratio, as large as fits. */
public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Width divided by height; zero or less turns the constraint off, which is also the default.
     */
    private float aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        // Requests a relayout only when the ratio actually changes.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        // With 1080×1920 and a ratio of 16/9 ≈ 1.78, 0.5625 is below the ratio, so the height
        // becomes 1080 / 1.78 ≈ 607 and the width stays 1080. A box wider than the ratio keeps its
        // height instead.
        if (width / (float) height > aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        // The second measure with EXACTLY specs pins this view and its children to the fitted box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
