/*
 * Logs the throwable and posts it to the error-report URL with the exception's simple class name
 * appended. The body is a JSON BeanError holding the package, stack trace, SDK version, app
 * version and the device's build details, and the answer goes to a WapManagerCallback of the
 * WapManager instance.
 */
package cn.landezo.report;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.landezo.http.HttpPostRequest;
import cn.landezo.countdown.WapManagerCallback;
import cn.landezo.util.WapUtils;
import cn.landezo.wapsdk.WapManager;
import cn.landezo.wapsdk.bean.BeanError;
import cn.landezo.wapsdk.network.base.utils.NetUtils;

import com.google.gson.Gson;

/**
 * Sends an error of the SDK to the task server's error report, as a BeanError.
 */
public class CrashReporter {

    public static void report(Context context, Throwable e) {
        Log.e("WapSdk", "error", e);
        String appVersion = "";
        // A failed package lookup leaves appVersion empty instead of stopping the report.
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        BeanError error = new BeanError(context.getPackageName(), Log.getStackTraceString(e), WapUtils.SDK_VERSION,
                appVersion, Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);
        HttpPostRequest request = new HttpPostRequest(NetUtils.getErrorReportUrl() + e.getClass().getSimpleName());
        request.params.put("error", new Gson().toJson(error));
        request.execute(new WapManagerCallback(WapManager.getInstance()));
    }
}
