/*
 * Draws a SeekBar as a row of dots joined by line segments, one dot for each step from 0 to
 * getMax(), with a speed label under each dot. The label of the current step is larger and drawn
 * in a different colour. A thumb bitmap is stretched into a square centred on the current dot.
 * Colours switch between two sets on nightMode, and updatePaintColor restores the base colour
 * after each label. SeekBar's own onDraw runs after this drawing.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.Arrays;

import novel.novel.core.util.system.AdDelegateHolder;

public class SpeechSeekBar extends SeekBar {

    public boolean nightMode = false;
    public Paint paint = null;
    public int leftPadding;
    public int dotRadius;
    public int dotGap;
    public int rightPadding = 0;
    public int centerY;
    public int stepCount;
    /**
     * Indexed by step, so it must hold at least getMax() + 1 entries for labels.get in onDraw to
     * succeed.
     */
    public ArrayList<String> labels = new ArrayList<String>(
            Arrays.asList("0.5x", "0.75x", "1x", "1.25x", "1.5x", "1.75x", "2x"));
    public Bitmap thumbBitmap;
    public int smallTextSize;
    public int largeTextSize;

    public int textBaseline;

    public SpeechSeekBar(Context context) {
        this(context, null);
    }

    public SpeechSeekBar(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public SpeechSeekBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        // Sizes are given in dp and converted to pixels through AdDelegateHolder.toPx.
        smallTextSize = AdDelegateHolder.toPx(context, 8.7f);
        largeTextSize = AdDelegateHolder.toPx(context, 10.5f);
        textBaseline = AdDelegateHolder.toPx(context, 4);
        centerY = AdDelegateHolder.toPx(context, 16.5f);
        dotRadius = AdDelegateHolder.toPx(context, 1.7f);
        dotGap = AdDelegateHolder.toPx(context, 0.85f);
        leftPadding = AdDelegateHolder.toPx(context, 16.5f);

        // Read here, after the super constructor has applied the layout attributes, and again on
        // each draw so later setMax calls are reflected.
        stepCount = getMax();

        paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 画笔

        paint.setAntiAlias(true);// 去锯齿
        paint.setDither(true);// 设置画笔的抖动效果
        paint.setStrokeWidth(5);// 线宽
        paint.setTextSize(smallTextSize);// 文本大小
        updatePaintColor();
    }

    /**
     * Sets the base colour for dots and segments from nightMode; onDraw calls it after each label
     * so the next dot and segment use it again.
     */
    public final void updatePaintColor() {
        if (nightMode) {
            paint.setColor(0xffeeeeee);
        } else {
            paint.setColor(0xff333333);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (canvas != null) {
            stepCount = getMax();

            // For example, canvas width 300, leftPadding 50, rightPadding 0 and a max of 6 give
            // (300 - 100) / 6 = 33. The segment length w is that share minus the dot diameter and
            // both gaps, and each step adds all of these back, so dots sit 33 px apart.
            float y = centerY;
            // integer division: the segment length is truncated to whole pixels
            float w = (canvas.getWidth() - leftPadding * 2 - rightPadding)
                    / stepCount - 2 * dotGap - 2 * dotRadius;
            float x = leftPadding;

            float currentX = 0;
            for (int i = 0; i <= stepCount; i++) {

                if (i == 0) {
                    // The first dot sits at leftPadding plus rightPadding.
                    x = leftPadding + rightPadding;
                } else {
                    x += w + 2 * dotGap + 2 * dotRadius;
                }

                // Remembers the current dot's x so the thumb can be centred on it after the loop.
                if (i == getProgress()) {
                    currentX = x;
                }
                canvas.drawCircle(x, y, dotRadius, paint);

                int currentTextSize = (i == getProgress()) ? largeTextSize : smallTextSize;
                paint.setTextSize(currentTextSize);
                String text = labels.get(i);
                // Label width rounded to the nearest pixel, used to right-align or centre the
                // label under its dot.
                int textMeasureWidth = (TextUtils.isEmpty(text) ? 0 : (int) (paint
                        .measureText(text) + 0.5));
                boolean isCurrent = i == getProgress();
                paint.setColor(isCurrent ?
                        (nightMode ? 0xff333333 : 0xff666666)
                        : (nightMode ? 0xff999999 : 0x4cffffff));

                if (i == getProgress()) {
                    currentTextSize = largeTextSize;
                } else {
                    currentTextSize = smallTextSize;
                }
                // The first label starts at its dot and the last ends at its dot, which keeps both
                // inside the track; the others are centred. The baseline lies at 2 * centerY +
                // text size - textBaseline, below the dots.
                if (i == 0) {
                    canvas.drawText(labels.get(i), x, y + currentTextSize + y - textBaseline, paint);
                } else if (i == stepCount) {
                    canvas.drawText(labels.get(i), x - textMeasureWidth, y + currentTextSize + y - textBaseline, paint);
                } else {
                    canvas.drawText(labels.get(i), x - textMeasureWidth / 2, y + currentTextSize + y - textBaseline, paint);
                }

                updatePaintColor();

                // Segments follow only the first six dots, matching the seven labels, so the dot
                // at index 6 gets no trailing segment.
                if (i < 6) {
                    canvas.drawLine(x + dotRadius + dotGap, y, x + w + dotRadius + dotGap, y, paint);
                }
            }

            // Stretches the thumb into a square with half-side centerY, centred on the current
            // dot.
            canvas.drawBitmap(thumbBitmap, null,
                    new Rect((int) currentX - centerY, (int) y - centerY, (int) currentX + centerY, (int) y + centerY), paint);
        }
        // SeekBar's own drawing runs after this and paints over it.
        super.onDraw(canvas);
    }
}
