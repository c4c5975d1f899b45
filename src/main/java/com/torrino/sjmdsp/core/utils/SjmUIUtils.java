/*
 * Converts pixels to dp, rounding to the nearest whole value: 300 px at density 2.0 gives
 * (int)(150 + 0.5) = 150, and 301 px gives 151.
 */
package com.torrino.sjmdsp.core.utils;

import android.app.Activity;

public class SjmUIUtils {
    public static int px2dip(Activity activity, float px) {
        return (int) (px / activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
