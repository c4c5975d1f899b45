/*
 * Initializes the OnewaySdk from a JSON config: isAdAvailable reads appId and calls
 * OnewaySdk.configure, and it returns true only when configure is reached and returns without
 * throwing.
 */
package com.torrino.sjmsdk.adSdk.oneway;

import android.content.Context;
import android.util.Log;

import com.torrino.sjmsdk.adcore.BaseAdAdapter;

import mobi.oneway.export.Ad.OnewaySdk;

import org.json.JSONObject;

public class OnewayInitAdapter extends BaseAdAdapter {

    private static final String TAG = OnewayInitAdapter.class.getSimpleName();

    public OnewayInitAdapter(Context context, JSONObject configJson) {
        super(context, configJson);
    }

    @Override
    public boolean isAdAvailable() {
        //判断配置和上下文对象是否有效，如果无效直接返回false，初始化失败
        if (jsonConfig == null || getContext() == null) {
            return false;
        }
        try {
            //从配置的json数据中获取相应的appId
            String appId = jsonConfig.getString("appId");
            if (appId != null) {//appId如果不为空，进行sdk初始化，并返回true
                Log.d("test", "init.oneway.objAppId="+appId);
                OnewaySdk.configure(getContext(), appId);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

}
