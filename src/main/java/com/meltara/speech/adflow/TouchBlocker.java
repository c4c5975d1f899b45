/*
 * Stops a RecyclerView from scrolling by claiming every touch gesture in onInterceptTouchEvent.
 * The other two callbacks do nothing, so intercepted events are simply dropped.
 */
package com.meltara.speech.adflow;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TouchBlocker implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // 此处消耗触摸事件,不让触摸事件传递给子View,从而实现禁止RecyclerView滑动
        return true;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
