/*
 * Acts as a touch layer over the reader page. Every touch event goes first to the reader widget
 * unless the reader is frozen, and the layout only takes over a gesture once it has moved sideways
 * past the touch slop. onInterceptTouchEvent records the down position and sets the shared
 * intercepting flag; onTouchEvent then consumes MOVE events only while that flag is set and
 * updates the ad managers on each one.
 */
package com.baidu.searchbox.reader.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import app.common.util.ReaderUtility;
import app.reader.ad.overlay.AdManager;
import app.reader.ad.overlay.BannerAdManager;

public class ReaderAdMaskLayout extends RelativeLayout {
    public boolean intercepting = false;
    /**
     * Computed once at class load; if no context exists yet it stays 0, so any horizontal movement
     * at all starts interception.
     */
    public static final int scaledTouchSlop = ReaderUtility.getContext() == null ? 0 : ViewConfiguration.get(ReaderUtility.getContext()).getScaledTouchSlop();
    public int downX;

    public ReaderAdMaskLayout(Context context) {
        super(context);
    }

    public ReaderAdMaskLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderAdMaskLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean isFreeze = ReaderUtility.isFrozen();
        ZLAndroidWidget widget = ReaderUtility.getAndroidWidget();
        if (widget != null && !isFreeze){
            widget.onTouchEvent(event);
        }
        int action = event.getAction();
        // Only a MOVE while intercepting gets past this check; down, up and every other action are
        // left unconsumed.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action != MotionEvent.ACTION_MOVE || !intercepting) {
            return false;
        }
        updateFreezeState(event);
        return true;
    }

    public void updateFreezeState(MotionEvent event) {
        if (!TextUtils.equals("1", ReaderUtility.getBridgeValue("freezeState"))){
            // States 2 and 3 are sent whenever freezeState is anything but "1", including when the
            // bridge returns null.
            AdManager.getInstance().dispatchAdState(2);
            BannerAdManager.getInstance().dispatchAdState(3);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isFreeze = ReaderUtility.isFrozen();
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            intercepting = false;
            return false;
        }
        // Once a drag has been claimed, the rest of the gesture is intercepted without measuring
        // again.
        if (action != MotionEvent.ACTION_DOWN && intercepting) {
            return true;
        }
        try {
            int x = (int) ev.getX();
            ev.getY();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // Example: with slop 16 and downX 100, a move to x 120 gives 20 > 16, so
                    // interception starts unless the reader is frozen.
                    intercepting = Math.abs(downX - x) > scaledTouchSlop && !isFreeze;
                }
            } else {
                intercepting = false;
                downX = x;
            }
        } catch (Exception e) {
        }
        return intercepting;
    }
}
