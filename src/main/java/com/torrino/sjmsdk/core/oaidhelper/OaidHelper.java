/*
 * init overwrites any stored value each time it runs. The write uses apply, so it finishes in the
 * background. If the Android id is null, putString with null removes the key, and a reader then
 * finds none.
 */
package com.torrino.sjmsdk.core.oaidhelper;

import android.content.Context;
import android.provider.Settings;

/**
 * Keeps the device's advertising id under HZ_SJM_Config/oaId, where DeviceIdUtil reads it. No
 * vendor OAID service is reachable here, so the Android id stands for it.
 */
public class OaidHelper {
    public static void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        context.getSharedPreferences("HZ_SJM_Config", Context.MODE_PRIVATE).edit().putString("oaId", id).apply();
    }
}
