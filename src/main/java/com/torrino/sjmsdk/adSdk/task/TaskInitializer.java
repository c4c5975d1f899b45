/*
 * Adapter that initializes the DyAdApi SDK with the appId and appKey from its JSON config when
 * asked whether ads are available.
 */
package com.torrino.sjmsdk.adSdk.task;

import android.content.Context;

import com.duoyou.task.openapi.DyAdApi;
import com.torrino.sjmsdk.adcore.BaseAdAdapter;

import org.json.JSONObject;

public class TaskInitializer extends BaseAdAdapter {
    private static final String TAG = TaskInitializer.class.getSimpleName();

    public TaskInitializer(Context context, JSONObject jsonConfig) {
        super(context, jsonConfig);
    }

    /**
     * Always returns false, even after a successful init; a missing appId or appKey makes
     * getString throw, which is swallowed and skips the init.
     */
    @Override
    public boolean isAdAvailable() {
        if(jsonConfig == null || getContext() == null){
            return false;
        }
        try {
            final String app_id = jsonConfig.getString("appId");
            final String app_key = jsonConfig.getString("appKey");

            if(app_id != null){
                DyAdApi.getDyAdApi().init(getContext(), app_id, app_key,"cl_0001");
            }
        }catch (Throwable t){}
        return false;
    }
}
