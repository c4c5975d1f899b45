/*
 * Fills in BaseAdAdapter's isAdAvailable and adds init, which just runs that check.
 */
package com.torrino.sjmsdk.adSdk.yky;

import android.content.Context;
import android.util.Log;

import com.torrino.sjmsdk.adcore.BaseAdAdapter;

import org.json.JSONObject;

/** The yky network's SDK is not in this build: it cannot be started. */
public class YkySdkInitializer extends BaseAdAdapter {
    public YkySdkInitializer(Context context, JSONObject jsonConfig) {
        super(context, jsonConfig);
    }

    /**
     * Discards the false that isAdAvailable returns, so init gives its caller no result.
     */
    public void init() {
        isAdAvailable();
    }

    /**
     * On every call, logs a warning under the SjmSdk tag and answers false.
     */
    @Override
    public boolean isAdAvailable() {
        Log.w("SjmSdk", "yky SDK not in this build");
        return false;
    }
}
