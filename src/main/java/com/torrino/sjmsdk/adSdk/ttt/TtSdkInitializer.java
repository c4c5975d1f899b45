/*
 * init ignores activity, appId and appKey and only writes one warning under the SjmSdk log tag.
 */
package com.torrino.sjmsdk.adSdk.ttt;

import android.app.Activity;
import android.util.Log;

/** The TT network's SDK is not in this build: it cannot be started. */
public class TtSdkInitializer {
    public static void init(Activity activity, String appId, String appKey) {
        Log.w("SjmSdk", "TT SDK not in this build");
    }
}
