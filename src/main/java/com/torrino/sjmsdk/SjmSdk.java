/*
 * Entry point that initializes the platform with the app context and app id, passing no callback.
 */
package com.torrino.sjmsdk;

import android.content.Context;

import com.torrino.sjmsdk.adapter.PlatformInitializer;

public class SjmSdk {
    public interface InitCallback {
    }

    public static void init(Context context, String appId) {
        PlatformInitializer.initSdkSimple(context, appId, null);
    }
}
