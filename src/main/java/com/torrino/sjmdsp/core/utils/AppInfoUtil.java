/*
 * Supplies the app's identity values for SDK requests. getInfo fills a map on its first call and
 * keeps it in a static field, so later changes to SdkConfig or to the context are not seen.
 * Version name and code have their own static cache, loaded on demand by loadVersionInfo. Each
 * lookup returns a placeholder string instead of throwing.
 */
package com.torrino.sjmdsp.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.torrino.sjmdsp.SjmDspSdk;
import com.torrino.sjmdsp.core.config.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {
    public static String appVersionName;
    public static String appVersionCode;
    /**
     * Built once and returned as the same shared instance each time; getInfo itself is not
     * synchronized.
     */
    private static Map<String, String> info;

    public static Map<String, String> getInfo(Context context) {
        if (info == null) {
            info = new HashMap<String, String>();
            info.put("app_pkg_name", AppInfoUtil.getPackageName(context));
            info.put("app_name", AppInfoUtil.getAppName(context));
            info.put("app_ver", AppInfoUtil.getVersionName(context));
            info.put("sdk_ver", SjmDspSdk.getVer());
            info.put("sdk_ver_sjm", SdkConfig.sjmVer);
            info.put("app_id", SdkConfig.appId);
            info.put("app_id_sjm", SdkConfig.sjmAppId);
        }
        return info;
    }

    /**
     * Uses SdkConfig.context. If it is still null, every lookup fails into its placeholder
     * ("packagename", "appname", "1") and that map is cached for good.
     */
    public static Map<String, String> getInfo() {
        return getInfo(SdkConfig.context);
    }

    /**
     * @return return app's name.
     */
    public static synchronized String getAppName(Context context) {

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String name = info.applicationInfo.loadLabel(context.getPackageManager()).toString();
            // An empty label falls back to the placeholder, just as a failed lookup does.
            if (TextUtils.isEmpty(name)) {
                return "appname";
            } else {
                return name;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return "appname";
        }
    }

    /**
     * @return return the app's packageName.
     */
    public static synchronized String getPackageName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return "packagename";
        }
    }

    /**
     * @return return the app's versionName.
     */
    public static synchronized String getVersionName(Context context) {
        // Reloads while the cached name is null or empty. Loading the name also sets the version
        // code.
        if (appVersionName == null || appVersionName.isEmpty()) {
            loadVersionInfo(context);
        }
        return appVersionName;
    }

    /**
     * @return return the app's versionCode.
     */
    public static synchronized String getVersionCode(Context context) {
        if (appVersionCode == null || appVersionCode.isEmpty()) {
            loadVersionInfo(context);
        }
        return appVersionCode;
    }

    /**
     * Sets both cached fields in one lookup. If the package info cannot be read, both become "1".
     */
    private static void loadVersionInfo(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            try {
                appVersionName = info.versionName;
            } catch (Exception e) {
            }
            // The integer code is stored as text, e.g. 12 becomes "12".
            appVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
            appVersionName = "1";
            appVersionCode = "1";
        }
    }

}
