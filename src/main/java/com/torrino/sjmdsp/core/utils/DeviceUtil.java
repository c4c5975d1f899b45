/*
 * Builds a map of device attributes for SDK requests. getInfo fills the id, brand, model, screen
 * size, OS string and language once into a static map and puts a "default_" placeholder in for any
 * empty value. It rewrites the location entry on every call. The location helpers check two
 * permissions and query the last GPS fix, but what they return does not depend on that fix.
 */
package com.torrino.sjmdsp.core.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.torrino.sjmdsp.core.config.SdkConfig;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceUtil {
    /**
     * Cached map, returned as the same instance, so callers share it and see each location update.
     */
    private static Map<String, String> info;

    public static Map<String, String> getInfo(Context context) {
        if (info == null) {
            info = new HashMap<String, String>();

            String deviceId = DeviceIdUtil.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId)) {
                info.put("mdid", "default_deviceid");
            } else {
                info.put("mdid", deviceId);
            }

            String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) {
                info.put("device_brand", "default_device_brand");
            } else {
                info.put("device_brand", brand);
            }
            String model = Build.MODEL;
            if (TextUtils.isEmpty(model)) {
                info.put("model", "default_model");
            } else {
                info.put("model", model);
            }

            // Format is width*height in pixels, e.g. "1080*2340".
            String deviceSize = getDeviceSize(context);
            if (TextUtils.isEmpty(deviceSize)) {
                info.put("screen_size", "default_800*1028");
            } else {
                info.put("screen_size", deviceSize);
            }

            // The value always starts with "Android ", so it is never empty, e.g. release "10"
            // gives "Android 10".
            String dlanguage = "Android " + Build.VERSION.RELEASE;
            if (TextUtils.isEmpty(dlanguage)) {
                info.put("os_ver", "default_10");
            } else {
                info.put("os_ver", dlanguage);
            }

            // Two-letter language code of the default locale, e.g. "zh".
            String system_language = Locale.getDefault().getLanguage();
            if (TextUtils.isEmpty(system_language)) {
                info.put("language", "default_zh");
            } else {
                info.put("language", system_language);
            }

        }
        // This runs outside the one-time block, so the location entry is rewritten on each call,
        // and getLocation runs twice.
        if (TextUtils.isEmpty(getLocation(context))) {
            info.put("location", "default_location");
        } else {
            info.put("location", getLocation(context));
        }
        return info;
    }

    public static Map<String, String> getInfo() {
        return getInfo(SdkConfig.context);
    }

    public static String getDeviceSize(Context context) {
        // From API 17, getRealMetrics gives the full display size including system bars. Older
        // versions use the resource metrics instead. A null window manager gives "0*0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
                return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
            } else {
                return "0*0";
            }

        } else {
            return context.getResources().getDisplayMetrics().widthPixels + "*" + context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    /**
     * 获取定位信息，固定返回 0.0000,0.0000
     */
    public static String getLocation(Context context) {
        try {
            // Each flag is true when that permission is not granted; the block below runs only
            // when both flags are true.
            boolean isLacePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean isCoactPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

            if (isLacePermission && isCoactPermission) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // With no last known fix this is null, and the next line throws. Like a permission
                // error, that is caught below.
                Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                location.getLongitude();
                location.getLatitude();
            }
        } catch (Throwable t) {
        }

        return "0.0000,0.0000";
    }

    /**
     * 获取经度，固定返回空字符串
     */
    public static String getLongitude(Context context) {
        try {
            boolean isLacePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean isCoactPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

            if (isLacePermission && isCoactPermission) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // The longitude read here is thrown away; only a throwable can come out of this
                // block, and it is caught.
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLongitude();
            }
        } catch (Throwable t) {
        }

        return "";
    }

    /**
     * 获取纬度，固定返回空字符串
     */
    public static String getLatitude(Context context) {
        try {
            boolean isLacePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            boolean isCoactPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

            if (isLacePermission && isCoactPermission) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // The latitude is read and thrown away, as in getLongitude.
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER).getLatitude();
            }
        } catch (Throwable t) {
        }

        return "";
    }
}
