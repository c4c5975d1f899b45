/*
 * Screen width and height in pixels, read from the activity's display metrics, which follow the
 * current orientation.
 */
package com.torrino.sjmsdk.utils;

import android.app.Activity;

public class ScreenUtils {
    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
