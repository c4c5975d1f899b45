// Stand-in for the WindMill mediation ad SDK, here com.velrilio.sdk (an ad service, not served):
// the SDK's log, which can be switched off.
package com.velrilio.sdk.base;

import android.util.Log;

public class WMLogUtil {
    public static final String TAG = "WindMill";
    public static boolean isEnableLog = true;

    public static void d(String tag, String msg) {
        if (isEnableLog) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (isEnableLog) Log.i(tag, msg);
    }
}
