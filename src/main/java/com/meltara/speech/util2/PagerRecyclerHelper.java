/*
 * Makes a RecyclerView page one item at a time. It attaches a snap helper, turns off overscroll,
 * and installs a replacement LinearLayoutManager that smooth-scrolls in a fixed time and forwards
 * accessibility and child-rectangle requests to the original manager. With paging disabled, the
 * indicator is hidden and all touches are swallowed. pagerEnabled is static and is read by
 * bindTouchHandler, so setupPager must run first, and the most recent setup applies to every list.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.adflow.TouchBlocker;
import com.meltara.speech.page.PagerTouchHandler;
import com.meltara.speech.voicereadsdk.ui.widget.indicator.PageIndicatorView;

import java.lang.reflect.Field;

public class PagerRecyclerHelper
{

    public static boolean pagerEnabled;

    public static void setupPager(Context context, RecyclerView recyclerView, PageIndicatorView indicatorView, boolean enabled) {
        pagerEnabled = enabled;
        try {
            if (!enabled) {
                if (indicatorView != null) {
                    indicatorView.setVisibility(View.INVISIBLE);
                }
                // Both an item touch blocker and a view listener that returns true are added, so
                // neither the items nor the list react to touch.
                recyclerView.addOnItemTouchListener(new TouchBlocker());
                recyclerView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
            // The snap helper is attached in both modes, so programmatic scrolls still land on
            // whole pages.
            new PagerSnapHelper().attachToRecyclerView(recyclerView);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // 取出原始的LayoutManager
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 设置自定义滚动速度
            recyclerView.setLayoutManager(new PagerLayoutManager(context, layoutManager));
            // 用反射，让原始的LayoutManager继续持有RecyclerView
            Field recyclerViewField = RecyclerView.LayoutManager.class.getDeclaredField("mRecyclerView");
            // setLayoutManager detaches the old manager from the view. Writing the view back into
            // its mRecyclerView lets the forwarded accessibility and rectangle calls work. A
            // manager that is not a LinearLayoutManager, or a null manager, throws an exception
            // these catches do not handle.
            recyclerViewField.setAccessible(true);
            recyclerViewField.set(layoutManager, recyclerView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ACTION_DOWN clears intercept, and it always returns false, so the RecyclerView still
     * handles every event.
     */
    public static boolean onPagerTouch(PagerTouchHandler touchListener, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //重置状态
            touchListener.intercept = false;
        }
        return false;
    }


    public static class PagerLayoutManager extends LinearLayoutManager {

        public final RecyclerView.LayoutManager layoutManager;

        /**
         * Copies the orientation of the original manager and is never reversed.
         */
        public PagerLayoutManager(Context context, LinearLayoutManager orgLayoutManager) {
            super(context, orgLayoutManager.getOrientation(), false);
            this.layoutManager = orgLayoutManager;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(RecyclerView.Recycler recycler, RecyclerView.State state, AccessibilityNodeInfoCompat info) {
            layoutManager.onInitializeAccessibilityNodeInfo(recycler, state, info);
        }

        @Override
        public boolean performAccessibilityAction(RecyclerView.Recycler recycler, RecyclerView.State state, int action, Bundle args) {
            return layoutManager.performAccessibilityAction(recycler, state, action, args);
        }

        @Override
        public boolean requestChildRectangleOnScreen(@NonNull RecyclerView parent, @NonNull View child, @NonNull Rect rect, boolean immediate, boolean focusedChildVisible) {
            return layoutManager.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        //控制速度
                        @Override
                        public int calculateTimeForDeceleration(int dx) {
                            // The deceleration time ignores dx: 800 × 0.6644 = 531.52, truncated
                            // to 531 ms for every scroll.
                            int MILLISECONDS_PER_INCH = 800;
                            return (int) (MILLISECONDS_PER_INCH * 0.6644);
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }


    }


    /**
     * Does nothing unless the last setupPager call enabled paging, so a disabled list keeps its
     * listener that swallows every touch.
     */
    public static void bindTouchHandler(RecyclerView recyclerView, PagerTouchHandler touchHandler) {
        if (!pagerEnabled) {
            return;
        }
        recyclerView.setOnTouchListener((v, event) -> onPagerTouch(touchHandler, v, event));
    }

}
