package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.example.novelaarmerge.R;

/**
 * A spinning loading mark: its drawable turns with its level (0 to 10000), one twelfth of a turn
 * each mInterval ms from timeAnimationStart; each frame asks for the next.
 */
public class RotateProgressBar extends View {
    public Drawable mDrawable;
    public int mLevel;
    public int mInterval = 100;
    public long timeAnimationStart;

    public RotateProgressBar(Context context) {
        this(context, null);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDrawable = context.getResources().getDrawable(R.drawable.bdreader_loading_rotate);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mDrawable != null) {
            mDrawable.setBounds(0, 0, w, h);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mDrawable != null) {
            mLevel = (int) ((SystemClock.uptimeMillis() - timeAnimationStart) / mInterval * 10000 / 12 % 10000);
            mDrawable.setLevel(mLevel);
            mDrawable.draw(canvas);
            postInvalidateDelayed(mInterval);
        }
    }
}
