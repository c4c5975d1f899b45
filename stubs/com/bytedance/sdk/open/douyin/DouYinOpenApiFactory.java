// Stand-in for the Douyin open SDK (a sign-in service, not served): no API before init.
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {
    private static DouYinOpenConfig config;

    public static boolean init(DouYinOpenConfig openConfig) {
        config = openConfig;
        return openConfig != null && openConfig.clientKey != null;
    }

    public static DouYinOpenApi create(Activity activity) {
        return config == null || config.clientKey == null ? null : new DouYinOpenApi(activity, config.clientKey);
    }
}
