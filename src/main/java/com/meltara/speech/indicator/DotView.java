/*
 * Draws a filled anti-aliased circle centred in the view, with radius equal to half the width, in
 * the colour given to setColor.
 */
package com.meltara.speech.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotView extends View {
    public Paint paint;

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A new Paint starts black until setColor is called.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the width only. In a 20x10 view the centre is (10, 5) with radius
        // 10, so the circle reaches past the top and bottom edges.
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() / 2f, getMeasuredWidth() / 2f, paint);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // Invalidating schedules a redraw, so the new colour appears without any other trigger.
        invalidate();
    }
}
