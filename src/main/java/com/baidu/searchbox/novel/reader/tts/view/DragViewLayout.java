/*
 * Frame layout whose children the user drags downward. The intercept handler takes a downward move
 * past the touch slop; the touch handler then moves every child by the finger's offset and reports
 * it through onSlide. On release or cancel it calls onClose when the offset passes a quarter of
 * its height; otherwise it snaps the children back and reports 0. downY and offset are shared by
 * both handlers across one gesture.
 */
package com.baidu.searchbox.novel.reader.tts.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/** Holds the player's panel: a drag down moves it; let go past a quarter of its height it closes, else it goes back. */
public class DragViewLayout extends FrameLayout {
    public interface OnCloseListener {
        void onSlide(int offset);

        void onClose();
    }

    /**
     * Lower bound of offset; at the default 0 children never move above their place.
     */
    public int topMin;
    public OnCloseListener closeListener;
    /**
     * Y of the last ACTION_DOWN, set by whichever handler saw it.
     */
    float downY;
    /**
     * Current child translation in pixels; after onClose it is kept until resetLayout clears it.
     */
    int offset;

    public DragViewLayout(Context context) {
        super(context);
    }

    public void setTopMinValue(int topMin) {
        this.topMin = topMin;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /** The panel back in its place. */
    public void resetLayout() {
        offset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        // Only a move more than the touch slop below the down point is taken from the children;
        // taps and upward moves stay with them.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Down at 100 and a move to 350 give offset 250; a move above the down point is
                // clamped to topMin.
                offset = Math.max(topMin, (int) (event.getY() - downY));
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setTranslationY(offset);
                }
                if (closeListener != null) {
                    closeListener.onSlide(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With height 800 an offset over 200 closes; without a listener the release always
                // snaps back.
                if (offset > getHeight() / 4 && closeListener != null) {
                    closeListener.onClose();
                } else {
                    resetLayout();
                    if (closeListener != null) {
                        closeListener.onSlide(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
