/*
 * Turns SlideProgressBar into a stepped slider with levelCount evenly spaced ticks. Every touch
 * snaps to the nearest tick and sets currentIndex (0-based) and currentLevel (baseLevel plus
 * index). onSizeChanged lays out tick coordinates and snaps to the current level, so ticks exist
 * only if setLevels ran before layout. setScale called before layout only stores the clamped
 * level, and onSizeChanged applies it later. snapToLevel stores progress as a 0..100 percentage of
 * the track, and touch callbacks go to a ScaleChangeListener instead of the SeekBar listener.
 */
package com.baidu.searchbox.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StickyProgressBar extends SlideProgressBar {
    
    public ScaleChangeListener scaleChangeListener;
    
    /**
     * The initialiser reads the static baseLevel, which is 1 until setLevels runs on any instance.
     */
    public int currentLevel = StickyProgressBar.baseLevel;
    public int currentIndex;
    
    /**
     * Static, so setLevels on one instance changes the base level for every instance.
     */
    public static int baseLevel = 1;
    public int levelCount;
    public int activeTickColor;
    public int inactiveTickColor;
    
    /**
     * Four floats per tick, in the order startX, startY, endX, endY; null until onSizeChanged runs
     * with levelCount above 0.
     */
    public float[] tickCoords;

    public StickyProgressBar(Context context) {
        super(context);
        activeTickColor = defaultAccentColor;
        inactiveTickColor = defaultProgressColor;
    }

    public StickyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        activeTickColor = defaultAccentColor;
        inactiveTickColor = defaultProgressColor;
    }

    @Override
    public void drawExtras(Canvas canvas) {
        // onDraw resets the stroke width on each frame, so these 3 px ticks do not change the
        // track.
        paint.setStrokeWidth(3);

        for (int i = 0; i < levelCount; i++) {
            // The first and last ticks are skipped; they fall at the centres of the start and end
            // icons.
            if (i == 0 || i == levelCount - 1) {
                continue;
            }

            float startX = tickCoords[i * 4];
            float startY = tickCoords[i * 4 + 1];
            float endX = tickCoords[i * 4 + 2];
            float endY = tickCoords[i * 4 + 3];

            // Ticks left of the end of the progress segment take the active colour.
            paint.setColor(endX < getProgressPointX() ? activeTickColor : inactiveTickColor);
            canvas.drawLine(startX, startY, endX, endY, paint);
            paint.setColor(Color.BLACK);
        }
    }

    @Override
    public void updateProgressFromTouch(MotionEvent event) {
        // Passes the raw x coordinate; snapToLevel turns it into a tick and a percentage.
        float progress = event.getX();
        snapToLevel(progress, true);
    }

    public void setTickColors(int activeTickColor, int inactiveTickColor) {
        this.activeTickColor = activeTickColor;
        this.inactiveTickColor = inactiveTickColor;
        invalidate();
    }

    public void setLevels(int baseLevel, int levelCount) {
        // Two levels at least, so the tick spacing in onSizeChanged divides by levelCount - 1 > 0.
        if (levelCount < 2) {
            throw new IllegalArgumentException("The levels cannot less than 2.");
        }

        StickyProgressBar.baseLevel = baseLevel;
        // Nothing is relaid out here; ticks are rebuilt on the next onSizeChanged.
        this.levelCount = levelCount;
    }

    /**
     * Every event is consumed. Down, move and up each snap to a tick, and cancel gets neither a
     * snap nor an end callback.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                updateProgressFromTouch(event);

                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleStart(currentLevel, currentIndex);
                }
                
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgressFromTouch(event);

                // Reported only when the snapped progress moved, which with snapping means the
                // drag reached another tick.
                if (scaleChangeListener != null && progressChanged) {
                    scaleChangeListener.onScaleChanging(currentLevel, currentIndex);
                }
                break;
            case MotionEvent.ACTION_UP:
                updateProgressFromTouch(event);
                
                if (scaleChangeListener != null) {
                    scaleChangeListener.onScaleEnd(currentLevel, currentIndex);
                }
                break;
        }
        
        return true;
    }

    public final void snapToLevel(float xPoint, boolean identifyCurrentLevel) {
        if (identifyCurrentLevel) {
            // Points left of the first tick clamp to index 0, and points right of the last tick
            // clamp to the last index.
            if (xPoint <= tickCoords[0]) {
                currentLevel = baseLevel;
                currentIndex = 0;
                xPoint = tickCoords[0];
            } else if (xPoint >= tickCoords[(levelCount - 1) * 4]) {
                currentLevel = baseLevel + levelCount - 1;
                currentIndex = levelCount - 1;
                xPoint = tickCoords[currentIndex * 4];
            } else {
                for (int i = 0; i < levelCount - 1; i++) {
                    if (xPoint >= tickCoords[i * 4] && xPoint <= tickCoords[(i + 1) * 4]) {

                        // Picks the nearer tick, with ties going to the lower one: for ticks at 20
                        // and 60, x 41 gives 21 > 19 and snaps up, while x 40 snaps down.
                        if (xPoint - tickCoords[i * 4] > tickCoords[(i + 1) * 4] - xPoint) {
                            currentLevel = baseLevel + i + 1;
                            currentIndex = i + 1;
                            xPoint = tickCoords[currentIndex * 4];
                        } else {
                            currentLevel = baseLevel + i;
                            currentIndex = i;
                            xPoint = tickCoords[currentIndex * 4];
                        }

                        break;
                    }
                }
            }
        }

        // With no horizontal padding, the first tick lies at startX and the last at endX, so they
        // map to 0 and 100.
        float progress = (xPoint - startX) * (100f) / (endX - startX);
        progress = progress <= 0 ? 0 : progress;
        progress = progress >= 100 ? 100 : progress;

        // Because input is snapped, this is true only when the selected tick changes or the layout
        // moves it.
        progressChanged = (progressPosition != progress);

        if (progressChanged) {
            progressPosition = progress;
            invalidate();
        }
    }

    @Override
    public void onSizeChanged(int xNew, int yNew, int xOld, int yOld) {
        super.onSizeChanged(xNew, yNew, xOld, yOld);
        
        if (levelCount > 0 && getWidth() > 0) {
            tickCoords = new float[levelCount * 4];
            float currentTickStartX;
            float currentTickStartY;
            float currentTickEndX;
            float currentTickEndY;

            // For example, width 440, height 40 and 11 levels give spacing 40 and ticks at x 20,
            // 60, ..., 420.
            float tickDistance = (getWidth() - getHeight()) * 1.0f / (levelCount - 1);

            for (int i = 0; i < levelCount; i++) {
                currentTickStartX = i * tickDistance + getHeight() / 2.0f;
                // Ticks are 27 px tall and centred vertically.
                currentTickStartY = (getHeight() - 27) / 2.0f;
                currentTickEndX = i * tickDistance + getHeight() / 2.0f;
                currentTickEndY = (getHeight() + 27) / 2.0f;
                tickCoords[i * 4] = currentTickStartX;
                tickCoords[i * 4 + 1] = currentTickStartY;
                tickCoords[i * 4 + 2] = currentTickEndX;
                tickCoords[i * 4 + 3] = currentTickEndY;
            }

        }

        // Moves progress back onto the tick of currentLevel after the layout changes; false skips
        // the nearest-tick search because the level is already known.
        for (int i = 0; tickCoords != null && i < levelCount; i++) {
            if (StickyProgressBar.baseLevel + i == currentLevel) {
                snapToLevel(tickCoords[i * 4], false);
                break;
            }
        }
    }

    public void setOnScaleChangeListener(ScaleChangeListener scaleChangeListener) {
        this.scaleChangeListener = scaleChangeListener;
    }

    public void setScale(int level) {
        // Clamps into baseLevel..baseLevel + levelCount - 1; with base 0 and 10 levels, 12 becomes
        // 9 and -3 becomes 0.
        currentLevel = level <= StickyProgressBar.baseLevel
                ? StickyProgressBar.baseLevel : level;
        currentLevel = currentLevel >= (StickyProgressBar.baseLevel + levelCount - 1) ?
                (StickyProgressBar.baseLevel + levelCount - 1) : currentLevel;

        // Before layout tickCoords is null, so only currentLevel is stored and onSizeChanged
        // applies it later.
        for (int i = 0; i < levelCount; i++) {
            if (tickCoords == null) {
                break;
            } else if (StickyProgressBar.baseLevel + i == currentLevel) {
                snapToLevel(tickCoords[i * 4], false);
            }
        }

        invalidate();
    }

    /**
     * Receives the level and the 0-based index: start on down, changing on move when the tick
     * changes, end on up.
     */
    public interface ScaleChangeListener {
        void onScaleStart(int level, int index);

        void onScaleChanging(int level, int index);

        void onScaleEnd(int level, int index);
    }

}
