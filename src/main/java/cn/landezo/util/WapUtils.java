/*
 * Static helpers used across the SDK: device and user ids, the init query string, connectivity,
 * opening a browser app, expiring cookies and screen size. The only shared state is the static
 * progressBar, which removeProgressBar detaches and clears, and the userId kept in the private
 * "wapsdk" preferences.
 */
package cn.landezo.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ProgressBar;

import cn.landezo.wapsdk.WapManager;

import java.net.URLEncoder;
import java.util.UUID;

public class WapUtils {
    public static final String SDK_VERSION = "1.0";
    /** The loading indicator of an open, shown until the plan is answered. */
    public static ProgressBar progressBar;

    /** The device's id: IMEI is closed to apps, so the Android id stands for it. */
    public static String getImei(Context context) {
        // An absent setting becomes the empty string, so callers can encode the id without a null
        // check.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** A user id made once per install, for hosts that pass none. */
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("wapsdk", Context.MODE_PRIVATE);
        String userId = sp.getString("userId", null);
        // A missing or empty stored id creates a random UUID; apply saves it in the background and
        // later calls read it back.
        if (TextUtils.isEmpty(userId)) {
            userId = UUID.randomUUID().toString();
            sp.edit().putString("userId", userId).apply();
        }
        return userId;
    }

    /** The app and device, as the init request's query string. */
    public static String buildQueryParams(Context context) throws Exception {
        // Pairs keep this order, and a null value is encoded as empty: with appId null and model
        // Pixel 5 the string starts "appId=&deviceId=" and ends "model=Pixel+5", because
        // URLEncoder turns spaces into '+'.
        String[][] pairs = {{"appId", WapManager.getInstance().getAppId()}, {"deviceId", getImei(context)},
                {"pkgName", context.getPackageName()}, {"sdkVersion", SDK_VERSION}, {"osVersion", Build.VERSION.RELEASE},
                {"vendor", Build.MANUFACTURER}, {"model", Build.MODEL}};
        StringBuilder query = new StringBuilder();
        for (String[] pair : pairs) {
            // The separator is left out while the builder is still empty, so the query never
            // begins with '&'.
            query.append(query.length() == 0 ? "" : "&").append(pair[0]).append('=')
                    .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
        }
        return query.toString();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void removeProgressBar() {
        // The view is removed only when it is attached, but the field is cleared either way so the
        // next open can set a new indicator.
        if (progressBar != null && progressBar.getParent() != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
        }
        progressBar = null;
    }

    /** Opens url in the browser app pkg; false when that app isn't there. */
    public static boolean openApp(Context context, String pkg, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(pkg);
        // Checking resolution first avoids the exception startActivity throws when the package has
        // no matching activity.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** Expires the cookies that url sends. */
    public static void clearCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(url);
        if (cookies != null) {
            // Each cookie is rewritten by name with an empty value and a 1970 expiry, which makes
            // CookieManager drop it; "a=1; b=2" expires "a" and "b".
            for (String cookie : cookies.split(";")) {
                cookieManager.setCookie(url, cookie.split("=")[0].trim() + "=; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
            }
        }
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
