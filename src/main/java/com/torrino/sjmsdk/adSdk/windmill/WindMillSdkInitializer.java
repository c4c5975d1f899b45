/*
 * Starts the ad SDK from its JSON config; isAdAvailable performs the start and returns true only
 * when it got that far, swallowing every failure into false.
 */
package com.torrino.sjmsdk.adSdk.windmill;

import android.content.Context;
import android.util.Log;

import com.torrino.sjmsdk.adcore.BaseAdAdapter;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMLogUtil;

import org.json.JSONObject;

public class WindMillSdkInitializer extends BaseAdAdapter {
    private static final String TAG = WindMillSdkInitializer.class.getSimpleName();

    public WindMillSdkInitializer(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
    }

    @Override
    public boolean isAdAvailable() {
        if (jsonConfig != null && getContext() != null) {
            try {
                // getString throws when appId is missing; the outer catch turns that into false.
                String objAppId = jsonConfig.getString("appId");
                int objSwitch = 0;
                try {
                    // Optional; a missing or non-integer value leaves it at 0.
                    objSwitch = jsonConfig.getInt("state_switch");
                } catch (Throwable t) {
                    // ignored
                }
                if (objAppId != null) {
                    // 初始化sdk
                    Log.d("test", "init.sig.objAppId=" + objAppId);
                    // 关闭Log
                    WMLogUtil.isEnableLog = false;
                    WindMillAd ads = WindMillAd.sharedAds();
                    // Personalized ads are turned off only when state_switch is 1; 0, 2 or absent
                    // keeps them on.
                    ads.setPersonalizedAdvertisingOn(objSwitch != 1);
                    ads.startWithAppId(getContext(), objAppId);
                    return true;
                }
            } catch (Throwable t) {
                // ignored
            }
        }
        return false;
    }
}
