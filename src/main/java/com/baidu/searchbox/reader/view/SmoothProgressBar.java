/*
 * Animates a level-based drawable by moving its level forward 277 out of 10000 each time mInterval
 * has passed, with mInterval shortened at construction. Each onDraw draws the drawable and steps
 * the level only once mInterval has elapsed since timeAnimationStart, then schedules the next
 * frame itself.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;

public class SmoothProgressBar extends RotateProgressBar {
    public long elapsedMillis;

    private void computeInterval() {
        // For example, mInterval 200 gives (int)(200 * 12 / 36 / 2 + 0.5) = 33, then 33 / 2 = 16
        // ms.
        mInterval = (int) (mInterval * 12.0f / 36.0f / 2f + 0.5f) / 2;
    }

    public SmoothProgressBar(Context context) {
        super(context);

        computeInterval();
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        computeInterval();
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        computeInterval();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {

        if (mDrawable == null) {
            return;
        }

        mDrawable.draw(canvas);

        this.elapsedMillis = SystemClock.uptimeMillis() - timeAnimationStart;

        if (this.elapsedMillis < mInterval) {
            return;
        }

        timeAnimationStart = SystemClock.uptimeMillis();
        mLevel += 277;
        // Wraps so the level stays within the drawable level range of 0 to 10000.
        if (mLevel >= 10000) {
            mLevel -= 10000;
        }

        mDrawable.setLevel(mLevel);

        postInvalidateDelayed(mInterval);
    }
}
