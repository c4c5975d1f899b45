/*
 * Collects device details for the SDK: a comma-joined list of IMEIs read through TelephonyManager,
 * an OAID fetched asynchronously and cached in a static field, the real screen height, a cached id
 * from MinorUuidManager, and whether a SIM is present. When getOaid gets an OAID, it also merges
 * it into a list kept in the app's files, and reads the external copy only if storage read
 * permission is granted. Each lookup catches its own failures, so a missing API or permission
 * leaves that value out without stopping the others.
 */
package com.meltara.speech.util2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.meltara.speech.voicereadsdk.oaid.IGetter;
import com.meltara.speech.voicereadsdk.oaid.impl.OAIDFactory;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {

    /**
     * Tries five sources in turn: getDeviceId(), getImei for slots 0 and 1, then getDeviceId for
     * slots 1 and 2. The last four are called by reflection, so a missing method simply throws and
     * is skipped. A value is appended only if it is not already a substring of the result.
     * Example: "A", then "A" and "B" from the slots, gives "A,B". If the first source yields
     * nothing, the result begins with a comma, as in ",B".
     */
    @SuppressLint("HardwareIds")
    public static String getImeis(Context context) {
        TelephonyManager mTm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        StringBuilder result = new StringBuilder();
        try {
            String imei = mTm.getDeviceId();
            if (imei != null) {
                result.append(imei);
            }
        } catch (Exception e) {

        }

        try {
            String imei = (String) mTm.getClass().getMethod("getImei", int.class).invoke(mTm, 0);
            if (imei != null && !result.toString().contains(imei)) {
                result.append(",").append(imei);
            }
        } catch (Exception e) {

        }

        try {
            String imei = (String) mTm.getClass().getMethod("getImei", int.class).invoke(mTm, 1);
            if (imei != null && !result.toString().contains(imei)) {
                result.append(",").append(imei);
            }
        } catch (Exception e) {

        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imei = (String) tm.getClass().getMethod("getDeviceId", int.class).invoke(tm, 1);
            if (imei != null && !result.toString().contains(imei)) {
                result.append(",").append(imei);
            }
        } catch (Exception e) {

        }

        try {
            String imei = (String) tm.getClass().getMethod("getDeviceId", int.class).invoke(tm, 2);
            if (imei != null && !result.toString().contains(imei)) {
                result.append(",").append(imei);
            }
        } catch (Exception e) {

        }

        return result.toString();
    }

    /**
     * null means no fetch has finished; "" is stored after an error or an empty result. The field
     * is volatile for the double-checked locking in getOaid.
     */
    public static volatile String oaid;

    /**
     * Until a result arrives, oaid stays null, so each call made in the meantime starts another
     * fetch whose getter delivers that call's callback. Such a call returns "" unless the getter
     * finished synchronously. After completion, calls return the cached value and invoke the
     * callback at once.
     */
    @SuppressLint("HardwareIds")
    public static String getOaid(final Context context, final ValueCallback<String> callback) {
        boolean created = false;
        if (oaid == null) {
            synchronized (DeviceInfo.class) {
                if (oaid == null) {

                    created = true;

                    OAIDFactory.create(context).doGet(new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String result) {
                            try {
                                // An empty result skips the file update but is still stored in
                                // oaid, and because the stored "" is not null, no new fetch is
                                // started later.
                                if (!TextUtils.isEmpty(result)) {
                                    boolean hasPermission = PermissionChecker.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

                                    // 已获得SD读取权限
                                    if (hasPermission) {
                                        List<String> externalOaids = LocalFileStore.split(LocalFileStore.readFromExternal());
                                        List<String> innerOaids = LocalFileStore.split(LocalFileStore.readFromFiles(context));

                                        //一样的不需要合并
                                        boolean needGroup = true;
                                        // The write is skipped only when both lists have the same
                                        // size, every inner entry appears in the external list,
                                        // and the result is already present. Example: inner [a,b],
                                        // external [b,a] and result a mean no write.
                                        if(innerOaids.size()==externalOaids.size()){
                                            boolean isSame = true;
                                            for (String innerOaid : innerOaids) {
                                                if (!externalOaids.contains(innerOaid)) {
                                                    isSame = false;
                                                    break;
                                                }
                                            }
                                            if(isSame){
                                                if(innerOaids.contains(result)){
                                                    needGroup = false;
                                                }
                                            }
                                        }

                                        if(needGroup){
                                            // The merged order is external entries first, then
                                            // inner entries not yet present, then the result. It
                                            // is written only to the app's files, never back to
                                            // external storage.
                                            List<String> mergedOaids = new ArrayList<>(externalOaids);
                                            //合并去重
                                            for (String innerOaid : innerOaids) {
                                                if (!mergedOaids.contains(innerOaid)) {
                                                    mergedOaids.add(innerOaid);
                                                }
                                            }

                                            //把新的也加进去
                                            if (!mergedOaids.contains(result)) {
                                                mergedOaids.add(result);
                                            }

                                            //写到files
                                            String mergedOaidStr = LocalFileStore.join(mergedOaids);
                                            LocalFileStore.saveToFiles(context, mergedOaidStr);
                                        }
                                    } else {
                                        //没有SD读取权限，只从应用专属目录操作
                                        List<String> innerOaids = LocalFileStore.split(LocalFileStore.readFromFiles(context));
                                        // 只有 OAID 不在文件中时才写入
                                        if (!innerOaids.contains(result)) {
                                            // Without read permission only the app's files are
                                            // used, and the result is appended only if it is
                                            // absent.
                                            innerOaids.add(result);
                                            String newOaid = LocalFileStore.join(innerOaids);
                                            LocalFileStore.saveToFiles(context, newOaid);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Set even if the file handling above threw, so the fetched value is
                            // never lost to a storage error.
                            oaid = result;
                            if (callback != null) {
                                callback.onReceiveValue(oaid);
                            }
                        }

                        @Override
                        public void onOAIDGetError(Exception error) {
                            // Stores "" rather than leaving null, so a failed fetch is not
                            // retried.
                            oaid = "";
                            if (callback != null) {
                                callback.onReceiveValue(oaid);
                            }
                        }
                    });
                }
            }
        }

        // When created is true, this call started a fetch whose getter delivers the callback.
        // Calling it here as well would deliver twice.
        if (!created && callback != null) {
            callback.onReceiveValue(oaid);
        }

        return oaid == null ? "" : oaid;
    }

    /**
     * Returns -1 without a WindowManager. From API 17 the real size is used, which includes areas
     * taken by system bars. point.y is the height in the current orientation.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        int sdk_int = Build.VERSION.SDK_INT;
        Display defaultDisplay = wm.getDefaultDisplay();
        if (sdk_int >= 17) {//17 Build.VERSION_CODES.JELLY_BEAN_MR1
            defaultDisplay.getRealSize(point);
        } else {
            defaultDisplay.getSize(point);
        }
        return point.y;
    }

    public static volatile String imeiList;

    /**
     * An empty result from MinorUuidManager is not kept, so the next call looks it up again.
     */
    public static String getCachedImeis(Context context) {
        if (TextUtils.isEmpty(imeiList)) {
            synchronized (DeviceInfo.class) {
                if (TextUtils.isEmpty(imeiList)) {
                    imeiList = MinorUuidManager.getMinorUuid(context);
                }
            }
        }

        return imeiList;
    }

    /**
     * Both SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no SIM, and any failure, including a
     * missing service, returns false.
     */
    public static boolean hasSim(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
        } catch (Throwable e) {
            return false;
        }
    }

}
