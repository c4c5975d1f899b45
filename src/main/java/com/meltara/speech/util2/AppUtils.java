/*
 * Package and process helpers built on PackageManager and ActivityManager. They read this app's
 * label, read the package name stored in an APK file, and find the current process name so callers
 * can tell the main process from secondary ones. Lookup failures are swallowed and come back as an
 * empty string or null instead of an exception.
 */
package com.meltara.speech.util2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class AppUtils {

    public static String getAppName(Context context){
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getPackageInfo(context.getPackageName(), 0).applicationInfo;
            int labelRes = applicationInfo.labelRes;
            // A labelRes of 0 means the label is not a string resource, so it is loaded from the
            // application info instead of the app's resources; any exception leaves the empty
            // string.
            if(labelRes == 0){
                appName = applicationInfo.loadLabel(packageManager).toString();
            }else {
                appName = context.getResources().getString(labelRes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static String getApkPackageName(Context context, String apkPath) {
        String packageName = "";
        try {
            // Parses the archive at apkPath without installing it; a null result, such as for a
            // missing or unreadable file, leaves the empty string.
            PackageInfo info = context.getPackageManager()
                    .getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                packageName = info.applicationInfo.packageName;
            }
        } catch (Exception e) {
        }
        return packageName;
    }

    public static String processName;

    public static String getProcessName(Context cxt) {
        // Only a found name is cached, so a null result is looked up again on the next call.
        if (processName != null) {
            return processName;
        }
        ActivityManager am = ((ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo proc : runningApps) {
            if (proc.pid == android.os.Process.myPid()) {
                processName = proc.processName;
                return processName;
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        // Compares the running process with the application's default process name; a null from
        // getProcessName never equals a non-null application process name.
        return TextUtils.equals(getProcessName(context), context.getApplicationInfo().processName);
    }

}
