/*
 * Finds the current process's name by matching this pid among the running app processes. If there
 * is no activity manager, no process list or no match, it falls back to the application's default
 * process name from its ApplicationInfo.
 */
package com.torrino.sjmsdk.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class ProcessUtils {
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses is called again for the loop, so a null list is checked first.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
