/*
 * Produces device identifiers for the SDK. getDeviceId joins the IMEI, Android ID, build serial
 * and a per-install random UUID with "|", then hashes the result with SHA-1 into 40 uppercase hex
 * characters. The UUID is kept in SharedPreferences, so the hash stays stable across calls. The
 * other helpers read telephony, system settings or installed package versions, and each returns an
 * empty string instead of throwing.
 */
package com.torrino.sjmdsp.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;

public class DeviceIdUtil {
    /**
     * Key and preferences file name used to store the generated UUID.
     */
    private static String sjm_UUID_KEY = "sjm_UUID_VALUE";
    private static String sjm_UUID_SP_NAME = "sjm_CONFIG_UUID";
    /**
     * 返回已保存的oaId
     */
    public static String getOaid(Context ctx) {
        // Reads an oaId that other code stores under this preferences file; a missing value gives
        // "".
        String oaId = ctx.getSharedPreferences("HZ_SJM_Config", Context.MODE_PRIVATE).getString("oaId", "");
        return TextUtils.isEmpty(oaId) ? "" : oaId;
    }
    public static String getDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        //拼接 IMEI、Android ID、SERIAL、Device UUID
        String imei = DeviceIdUtil.getIMEI(context);
        String androidId = DeviceIdUtil.getAndroidId(context);
        String serial = DeviceIdUtil.getSERIAL();
        // getDeviceUUID always returns a non-empty value, so the string to hash is never empty.
        // The random fallback at the end is used only when hashing yields nothing.
        String deviceUUID=DeviceIdUtil.getDeviceUUID(context).replace("-", "");

        // IMEI may be null or empty, so each part is added only when present. Example: empty IMEI,
        // Android ID "a1", serial "X", UUID "u" gives "a1|X|u".
        if (imei != null && imei.length() > 0) {
            deviceId.append(imei);
            deviceId.append("|");
        }
        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId);
            deviceId.append("|");
        }
        if (serial != null && serial.length() > 0) {
            deviceId.append(serial);
            deviceId.append("|");
        }
        if (deviceUUID != null && deviceUUID.length() > 0) {
            deviceId.append(deviceUUID);
        }
        //生成SHA1，统一DeviceId长度
        if (deviceId.length() > 0) {
            try {
                byte[] hash = getHashByString(deviceId.toString());
                String sha1 = bytesToHex(hash);
                if (sha1 != null && sha1.length() > 0) {
                    //返回最终的DeviceId
                    return sha1;
                }
            } catch (Exception e) {
            }
        }
        //如果以上步骤出错，则通过UUID生成
        return UUID.randomUUID().toString().replace("-", "");
    }

    //获取IMEI
    public static String getIMEI(Context context) {

        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any throwable, such as a permission error, leaves the empty string.
            imei = tm.getDeviceId();
        } catch (Throwable e) {
        }
        return imei;
    }

    //获取IMSI
    public static String getPhoneIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
        } catch (Throwable ex) {
        }
        // Falls back to the SIM operator code when no subscriber id could be read.
        if (TextUtils.isEmpty(imsi)) {
            imsi = getSimOperator(context);
        }
        return imsi;
    }

    //SIM运营商
    public static String getSimOperator(Context context) {
        String simOperator = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSimOperator();

            if (IMSI != null) {
                // Three listed codes map to one value and two map to themselves. Any other code,
                // or a null one, gives "".
                if (IMSI.equals("46000") || IMSI.equals("46002") || IMSI.equals("46007")) {
                    simOperator = "46000";
                } else if (IMSI.equals("46001")) {
                    simOperator = "46001";
                } else if (IMSI.equals("46003")) {
                    simOperator = "46003";
                }
            }
        } catch (Throwable e) {
        }
        return simOperator;
    }

    //获取AndroidID
    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    //获取设备SERIAL
    private static String getSERIAL() {
        try {
            return Build.SERIAL;
        } catch (Exception e) {
            return "";
        }
    }

    //生成本地设备UUID
    public static String getDeviceUUID(Context context) {
        SharedPreferences sharedPreferences = null;
        String uuid = "";
        try {
            sharedPreferences = context.getSharedPreferences(sjm_UUID_SP_NAME, Context.MODE_PRIVATE);
            uuid = sharedPreferences.getString(sjm_UUID_KEY, "");
        } catch (Exception e) {
        }
        // Reuses the stored value. Otherwise it makes a lowercase 32-character hex UUID and saves
        // it with apply, which writes in the background. If the preferences cannot be opened, a
        // new value is made on every call.
        if (uuid.length() > 0) {
            return uuid;
        } else {
            uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();
            if (sharedPreferences != null) {
                try {
                    sharedPreferences.edit().putString(sjm_UUID_KEY, uuid).apply();
                } catch (Exception e) {
                }
            }
        }
        return uuid;
    }

    //生成sha1
    private static byte[] getHashByString(String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
            // Clears any earlier input before hashing the UTF-8 bytes of data.
            messageDigest.reset();
            messageDigest.update(data.getBytes("UTF-8"));
            return messageDigest.digest();
        } catch (Exception e) {
            // On failure returns an empty array. bytesToHex then gives "", which makes getDeviceId
            // use a random UUID.
            return "".getBytes();
        }
    }

    private static String bytesToHex(byte hash[]) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF turns the signed byte into 0–255. A one-digit result is
            // zero-padded, e.g. bytes 10 and -1 become "0a" and "ff", and the result is
            // upper-cased to "0AFF".
            String hex = Integer.toHexString(0xFF & hash[i]);
            if (hex.length() == 1) {
                buf.append("0");
            }
            buf.append(hex);
        }
        return buf.toString().toUpperCase(Locale.CHINA);
    }

    /**
     * 获取应用市场版本
     */
    public static String getAppStoreVer(Context context) {
        String ver = "";

        // Checks these package names in order and returns the versionCode of the first one
        // installed, or "" if none is installed.
        String[] pkgNames = new String[]{
                "com.heytap.market",//欢太
                "com.oppo.market",//OPPO
                "com.heytap.market",//一加
                "com.bbk.appstore",//VIVO
                "com.xiaomi.market",//小米
                "com.huawei.appmarket"//华为
        };

        for (String pkgName : pkgNames) {
            if (ver.isEmpty()) {
                try {
                    // A package that is not installed throws here; the exception is caught and
                    // printed, and the loop goes on to the next name.
                    PackageInfo pack = context.getPackageManager().getPackageInfo(pkgName, 0);
                    if (pack != null) {
                        ver = pack.versionCode + "";
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        return ver;
    }

    /**
     * 获取HMS Core版本
     */
    public static String getHmsCore(Context context) {
        String ver = "";

        try {
            // Returns "" when this package is not installed.
            PackageInfo pack = context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            if (pack != null) {
                ver = pack.versionCode + "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ver;
    }

}
