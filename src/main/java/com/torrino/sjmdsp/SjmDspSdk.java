/*
 * Static holder for initialization: stores the application context and three ids in SdkConfig,
 * where later reads find them.
 */
package com.torrino.sjmdsp;

import android.content.Context;

import com.torrino.sjmdsp.core.config.SdkConfig;

/**
 * Entry of the in-house DSP client: keeps the ids and context that its ad requests send.
 */
public class SjmDspSdk {
    static final String VER = "1.0.0";

    public static void init(Context context, String sjmAppId, String sjmVer, String appId) {
        // The application context is stored rather than the caller's, so an activity passed here
        // is not held.
        SdkConfig.context = context.getApplicationContext();
        SdkConfig.sjmAppId = sjmAppId;
        SdkConfig.sjmVer = sjmVer;
        SdkConfig.appId = appId;
    }

    public static boolean hasInit() {
        // Reports only that init ran; the stored ids may still be null if null was passed.
        return SdkConfig.context != null;
    }

    public static String appId() {
        return SdkConfig.appId;
    }

    public static String getVer() {
        return VER;
    }
}
