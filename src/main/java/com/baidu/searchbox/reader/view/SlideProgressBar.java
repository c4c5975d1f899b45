/*
 * Draws a horizontal track as a thick stroke with round caps, fills a progress segment over it,
 * and adds optional start and end icons and a thumb bitmap. Dragging along the track sets a float
 * progress between minValue and maxValue. onSizeChanged computes the track endpoints, and both the
 * touch mapping in updateProgressFromTouch and the drawing in onDraw read them. dispatchTouchEvent
 * sends each down and move event through updateProgressFromTouch and reports whole-number changes
 * to a SeekBar-style listener, passing null as the seek bar. Subclasses hook in through
 * drawExtras, which onDraw calls after the track and before the bitmaps, and through
 * updateProgressFromTouch.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.example.novelaarmerge.R;

import app.novel.util.NovelUtils;

public class SlideProgressBar extends View {

    /**
     * Shared by all instances and reloaded from resources by every constructor call, so the latest
     * construction decides them; StickyProgressBar reads defaultAccentColor for its ticks.
     */
    public static int defaultTrackColor;
    public static int defaultProgressColor;
    public static int defaultAccentColor;

    /**
     * One paint serves the track, the progress segment, the bitmaps and any subclass drawing, so
     * each drawing step sets the stroke width and colour it needs.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Field initialisers run before the constructor body, so the constructor sets these again once
     * the statics are loaded. setColors overrides them.
     */
    public int progressColor = SlideProgressBar.defaultProgressColor;
    public int trackColor = SlideProgressBar.defaultTrackColor;

    /**
     * Track endpoints in view coordinates, set in onSizeChanged and read by touch mapping and
     * drawing.
     */
    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public Bitmap startIconBitmap;
    public Bitmap endIconBitmap;
    public Bitmap thumbBitmap;

    /**
     * Kept as a float so dragging moves smoothly; getProgress truncates it to an int.
     */
    public float progressPosition;
    /**
     * Set by updateProgressFromTouch only when the integer part changes, so listeners fire once
     * per whole step rather than on every pixel of movement.
     */
    public boolean progressChanged;

    public SeekBar.OnSeekBarChangeListener seekBarListener;

    public int minValue = 0;
    public int maxValue = 100;
    /**
     * Where the progress segment ended on the last draw; subclasses compare tick positions against
     * it inside drawExtras.
     */
    public float progressPointX;

    public SlideProgressBar(Context context) {
        this(context, null);
    }

    public SlideProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getContext();
        defaultTrackColor = NovelUtils.getColor(R.color.GC17);
        getContext();
        defaultProgressColor = NovelUtils.getColor(R.color.GC37);
        getContext();
        defaultAccentColor = NovelUtils.getColor(R.color.GC36);
        progressColor = defaultProgressColor;
        trackColor = defaultTrackColor;
        // With a stroke style and round caps, drawLine renders the track as a pill whose thickness
        // onDraw sets from the view height.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setFilterBitmap(true);
    }

    /**
     * Returns null for resource id 0, which lets callers clear an icon; otherwise decodes in
     * RGB_565, a format without an alpha channel, and passes the result through
     * Bitmap.createBitmap over its full bounds.
     */
    public final Bitmap loadBitmap(int resId) {
        if (resId == 0) {
            return null;
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap resourceBitmap = BitmapFactory.decodeResource(getResources(), resId, opt);
        return Bitmap.createBitmap(resourceBitmap, 0, 0,
                resourceBitmap.getWidth(), resourceBitmap.getHeight());
    }

    public void setColors(int progressColor, int trackColor) {
        this.progressColor = progressColor;
        this.trackColor = trackColor;
        invalidate();
    }

    /**
     * Stretches the bitmap to exactly w by h with no regard for aspect ratio, e.g. 40x20 scaled to
     * 30x30 uses factors 0.75 and 1.5, and stores the result as the thumb.
     */
    public void scaleThumb(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidth, scaleHeight);
        thumbBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                false);
        invalidate();
    }

    public int getMax() {
        return this.maxValue;
    }

    public int getMin() {
        return this.minValue;
    }

    public void setMin(int min) {
        this.minValue = min;
    }

    public void setMax(int max) {
        this.maxValue = max;
    }

    /**
     * Set the progress.  It is not allow too large or too little.
     */
    public void setProgress(int progress) {
        // The upper bound is applied first and the lower bound second, so if minValue exceeds
        // maxValue the result is minValue: progress 50, max 10 and min 20 give 10, then 20.
        progressPosition  = progress >= maxValue ? maxValue : progress;
        progressPosition = progressPosition <= minValue ? minValue : progressPosition;
        invalidate();
    }

    public int getProgress () {
        return (int) progressPosition;
    }

    public float getProgressPointX() {
        return progressPointX;
    }

    public void setProgressColor(int color) {
        this.progressColor = color;
        invalidate();
    }

    public void setProgressIcon(int progressIconResId) {
        this.thumbBitmap = loadBitmap(progressIconResId);
        invalidate();
    }

    public void drawExtras(Canvas canvas) {

    }

    public void updateProgressFromTouch(MotionEvent event) {
        float xPoint = event.getX();
        // Linear map where startX gives min and endX gives max. For example, startX 20, endX
        // 220, range 0..100 and x 120 give 50.
        float progress = minValue + (xPoint - startX) * (maxValue - minValue) / (endX - startX);
        // Clamps into the range, so dragging past either end pins progress at that end.
        progress = progress <= minValue ? minValue : progress;
        progress = progress >= maxValue ? maxValue : progress;

        // Reset on every call so the flag describes only the current event.
        progressChanged = false;

        // An equal value skips the redraw; a change within one integer, such as 41.2 to 41.8, is
        // stored and redrawn but leaves progressChanged false.
        if (progressPosition == progress) {
            return;
        } else if ((int) progressPosition != (int) progress)  {
            progressChanged = true;
        }

        progressPosition = progress;
        invalidate();
    }

    /**
     * No invalidate here; the new icons appear on the next redraw.
     */
    public void setIconResources(int startIconResId, int endIconResId) {
        this.startIconBitmap = loadBitmap(startIconResId);
        this.endIconBitmap = loadBitmap(endIconResId);
    }

    /**
     * Down and move are consumed here and never reach onTouchEvent. Down reports the start of
     * tracking before the first change. Up, cancel and outside report the stop and then go to the
     * default dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(event);

                if (seekBarListener != null && progressChanged) {
                    seekBarListener.onProgressChanged(null, (int) progressPosition, true);
                }

                return true;
            case MotionEvent.ACTION_DOWN:
                updateProgressFromTouch(event);

                if (seekBarListener != null) {
                    seekBarListener.onStartTrackingTouch(null);

                    if (progressChanged) {
                        seekBarListener.onProgressChanged(null, (int) progressPosition, true);
                    }
                }

                return true;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (seekBarListener != null) {
                    seekBarListener.onStopTrackingTouch(null);
                }

                return super.dispatchTouchEvent(event);
            default:
                return super.dispatchTouchEvent(event);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A stroke as wide as the view is tall, with round caps, makes the track fill the view
        // height.
        paint.setStrokeWidth(getHeight());
        paint.setColor(trackColor);
        canvas.drawLine(startX, startY, endX, endY, paint);

        paint.setColor(progressColor);
        // For example, startX 20, endX 220, range 0..100 and progress 25 give 20 + 200 * 0.25 =
        // 70.
        progressPointX = startX + (endX - startX) * (progressPosition - minValue) / (maxValue - minValue);
        canvas.drawLine(startX, startY, progressPointX, endY, paint);
        // An opaque colour, so bitmaps drawn with this paint keep full alpha.
        paint.setColor(Color.BLACK);

        drawExtras(canvas);

        if (startIconBitmap != null) {
            // Centres the start icon in a square whose side is the view height, at the left edge.
            canvas.drawBitmap(startIconBitmap, (getHeight() - startIconBitmap.getHeight()) / 2.0f,
                    (getHeight() - startIconBitmap.getHeight()) / 2.0f, paint);
        }

        if (endIconBitmap != null) {
            // Centres the end icon in the square whose side is the view height, at the right edge.
            canvas.drawBitmap(endIconBitmap, getWidth() - getHeight()
                            + (getHeight() - endIconBitmap.getHeight()) / 2.0f,
                    (getHeight() - endIconBitmap.getHeight()) / 2.0f, paint);

        }

        if (thumbBitmap != null) {
            // The thumb travels across the width minus the height, so at maximum its square ends
            // at the right edge; width 240, height 40 and progress 50 of 0..100 give a left edge
            // of 100.
            float thumbStartPointX = (getWidth() - getHeight()) * (progressPosition - minValue) / (maxValue - minValue);
            canvas.drawBitmap(thumbBitmap, thumbStartPointX + (getHeight() - thumbBitmap.getHeight()) / 2.0f,
                    (getHeight() - thumbBitmap.getHeight()) / 2.0f, paint);
        }
    }

    @Override
    public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        // Insetting by half the height keeps the round caps, whose radius is half the stroke
        // width, inside the view.
        startX = getHeight() / 2.0f + getPaddingLeft();
        startY = getHeight() / 2.0f + getPaddingTop();
        endX = getWidth() - getHeight() / 2.0f - getPaddingRight();
        endY = getHeight() / 2.0f - getPaddingBottom();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }
}
