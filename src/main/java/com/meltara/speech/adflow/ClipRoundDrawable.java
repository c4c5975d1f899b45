/*
 * Wraps another drawable and draws a translucent rounded rectangle over the part of it to the
 * right of the progress point, so the left share stays uncovered.
 */
package com.meltara.speech.adflow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

public class ClipRoundDrawable extends DrawableWrapper {

    public PorterDuffXfermode xfermode;
    public int height;
    public int width;
    public int radius;
    public Paint paint;
    public RectF bounds;
    public int progress = 50;

    public ClipRoundDrawable(Drawable dr, int width, int height) {
        super(dr);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#33000000"));
        this.width = width;
        this.height = height;
        bounds = new RectF(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing into an offscreen layer lets SRC_ATOP blend the overlay only onto pixels the
        // wrapped drawable has just painted, so transparent areas stay untouched.
        int length = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);

        paint.setXfermode(xfermode);

        canvas.save();
        // The clip starts progress percent of the way across bounds. With bounds from 0 to 200 and
        // progress 50, it starts at x = 100, so only the right half gets the overlay.
        canvas.clipRect(bounds.left + (bounds.right - bounds.left) * progress / 100f,
                bounds.top, bounds.right, bounds.bottom);

        canvas.drawRoundRect(bounds, radius, radius, paint);
        canvas.restore();

        paint.setXfermode(null);

        canvas.restoreToCount(length);
    }
}
