/*
 * Doubles as the DSP SDK's initializer: isAdAvailable reads "appId" from jsonConfig and
 * initializes SjmDspSdk with it. It returns true once an appId is found. A missing config, a
 * missing context, or a missing key (getString throws and the exception is swallowed) gives false.
 */
package com.torrino.sjmsdk.adSdk.dsp;

import android.content.Context;

import com.torrino.sjmdsp.SjmDspSdk;
import com.torrino.sjmsdk.adcore.BaseAdAdapter;
import com.torrino.sjmsdk.core.config.SjmSdkConfig;

import org.json.JSONObject;

public class DspSdkInitializer extends BaseAdAdapter {


    public DspSdkInitializer(Context context, JSONObject jsonObject) {
        super(context, jsonObject);
    }

    @Override
    public boolean isAdAvailable() {

        if (jsonConfig != null && getContext() != null) {
            try {
                String appId = jsonConfig.getString("appId");
                if (appId != null) {
                    // Initializes again when the SDK is already running under a different appId,
                    // so a config change takes effect.
                    if(!SjmDspSdk.hasInit() || !SjmDspSdk.appId().equals(appId)){
                        SjmSdkConfig sdkConfig = SjmSdkConfig.instance();
                        SjmDspSdk.init(getContext(), sdkConfig.sjm_appId, "2.3.26", appId);
                    }
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

}
