/*
 * Detects a horizontal swipe over the list and passes its distances to the ad loader, which is
 * fetched lazily from PluginRegistry2 and cached. dispatchTouchEvent records the down point and
 * computes the deltas on up or cancel. For a swipe it returns the loader's answer and dispatches
 * no further. Otherwise the event continues, and onTouchEvent hands the same deltas to the loader
 * again.
 */
package com.baidu.searchbox.reader.litereader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import novel.sdk.core.plugin.PluginRegistry2;
import app.reader.ad.AdLoader;

public class GestureClickRecyclerView extends RecyclerView {
    public float downX;
    public float downY;
    public int touchSlop;
    public float deltaX = 0;
    public float deltaY = 0;
    public AdLoader gestureListener;

    public GestureClickRecyclerView(Context context) {
        super(context, null);
        initTouchSlop();
    }

    public GestureClickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public GestureClickRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    public final void initTouchSlop() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        //获取moved的slop，即ScaledTouchSlop
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            deltaX = 0;
            deltaY = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Distances are truncated to whole pixels. Example: slop 8, down at (10,50) and up at
            // (40,53) give deltaX 30 and deltaY 3, which counts as a swipe.
            deltaX = (int) Math.abs(ev.getX() - downX);
            deltaY = (int) Math.abs(ev.getY() - downY);
            // a horizontal swipe beyond the touch slop is handed to the gesture listener
            if (deltaY < touchSlop && deltaX > touchSlop) {

                if (gestureListener == null) {
                    gestureListener = PluginRegistry2.getInstance(getContext()).adLoader;
                }
                AdLoader plugin = gestureListener;
                boolean reset = plugin.handleSwipe(deltaX, deltaY);

                // Returning here skips super.dispatchTouchEvent, so neither the RecyclerView nor
                // its children see this up or cancel.
                return reset;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (gestureListener == null) {
                gestureListener = PluginRegistry2.getInstance(getContext()).adLoader;
            }
            AdLoader plugin = gestureListener;
            // In normal dispatch this runs only for an up or cancel that was not taken as a swipe.
            // It reuses the deltas just stored by dispatchTouchEvent, and the return value is
            // ignored.
            plugin.handleSwipe(deltaX, deltaY);
        }
        return super.onTouchEvent(ev);
    }

}
