/*
 * Estimates the soft keyboard's height from how much of the decor view lies below the window's
 * visible display frame, and can show the keyboard for a view. The static lastHiddenHeight is
 * recorded whenever the hidden part is no taller than the status and navigation bars, and it is
 * subtracted once the keyboard is up. Until a hidden state has been measured, that baseline is 0
 * and the whole hidden height is returned. observeKeyboardHeight hooks a
 * KeyboardGlobalLayoutListener onto the content view, starting from the height measured at the
 * time of the call.
 */
package com.meltara.speech.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

/**
 * 键盘高度监听工具类
 */
public final class KeyboardUtils {
    // 键盘未弹出时记录的不可见高度（系统栏所占部分）
    public static int lastHiddenHeight = 0;

    /**
     * 获取键盘高度
     *
     * @param context 上下文（用于获取系统栏相关资源）
     * @param window 宿主Activity的窗口
     * @return 键盘高度（px），未弹出时为 0
     */
    public static int getKeyboardHeight(Context context, Window window) {
        // 1. 获取根视图
        View decorView = window.getDecorView();
        // 2. 获取窗口的可见区域
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        Log.d("KeyboardUtils", "getDecorViewInvisibleHeight: " + (decorView.getBottom() - rect.bottom));
        // 计算不可见高度
        int invisibleHeight = Math.abs(decorView.getBottom() - rect.bottom);
        // 3. 动态获取导航栏高度
        int navigationBarHeight = 0;
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // A resource id of 0 means the platform has no navigation bar dimension, so that part of
        // the threshold is 0.
        if (resourceId != 0) {
            navigationBarHeight = res.getDimensionPixelSize(resourceId);
        }
        Resources res2 = context.getResources();
        int statusBarHeight = res2.getDimensionPixelSize(res2.getIdentifier("status_bar_height", "dimen", "android"));
        // 4. 不超过导航栏与状态栏高度之和时视为键盘未弹出
        if (invisibleHeight <= navigationBarHeight + statusBarHeight) {
            // Example: a navigation bar of 126 and a status bar of 63 give a threshold of 189. A
            // hidden height of 126 records 126 and returns 0; a later hidden height of 900 returns
            // 774.
            lastHiddenHeight = invisibleHeight;
            return 0;
        } else {
            // 减去键盘未弹出时记录的不可见高度
            return invisibleHeight - lastHiddenHeight;
        }
    }
    /**
     * 观察键盘高度变化
     *
     * @param activity 宿主Activity
     * @param listener 高度变化回调
     */
    public static void observeKeyboardHeight(Activity activity, KeyboardHeightListener listener) {
        Window window = activity.getWindow();
        // This permanently changes the activity's window flags, not just while observing.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        FrameLayout content = window.findViewById(android.R.id.content);
        // The starting height goes into a one-element array, which is handed to the listener.
        int[] cachedHeight = {getKeyboardHeight(activity, window)};
        KeyboardGlobalLayoutListener gll = new KeyboardGlobalLayoutListener(activity, window, cachedHeight, listener);
        content.getViewTreeObserver().addOnGlobalLayoutListener(gll);
        // Keeps a reference to the listener on the content view under tag key -8.
        content.setTag(-8, gll);
    }
    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            // Both a showSoftInput request with a result receiver and a forced toggle are issued
            // for the focused view.
            ResultReceiver receiver = new KeyboardToggleReceiver(new Handler(), context);
            imm.showSoftInput(view, 0, receiver);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
    /**
     * 键盘高度变化监听接口
     */
    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int keyboardHeight);
    }

}
