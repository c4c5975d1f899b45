/*
 * Window helpers. One lays an activity's content out under a transparent status bar; the other
 * reads the system status bar height in pixels.
 */
package com.meltara.speech.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

public class StatusBarUtils {

    /** The content goes under a transparent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        // The translucent flag must be cleared, and system bar backgrounds drawn, for
        // setStatusBarColor below to take effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the system has no such dimen, and the height is then taken as 0.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }
}
