/*
 * Builds the map of request fields shared by SDK calls: SDK version name and code, device brand,
 * model and OS release, debug settings from the voice config, the current time,
 * VoiceConstant.needPlaintext under the key ming, and the resource id. LinkedHashMap keeps the
 * fields in insertion order. Each call to buildCommonParams returns a fresh holder, so callers can
 * add their own entries without affecting other requests.
 */
package com.meltara.speech.net;

import android.os.Build;

import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.constant.SDKConstant;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceManager;

import java.util.LinkedHashMap;

public class CommonParams extends LinkedHashMap<String, Object> {

    public static class ParamsHolder {
        public CommonParams params = new CommonParams();
    }

    public static ParamsHolder buildCommonParams() {
        VoiceConfig config = SpeechVoiceManager.getVoiceManager().getVoiceConfig();
        ParamsHolder paramsHolder = new ParamsHolder();
        CommonParams params = paramsHolder.params;
        params.put("appVersion", SDKConstant.SDK_VERSION_NAME);
        params.put("versionCode", SDKConstant.SDK_VERSION_CODE);
        String phoneName = Build.BRAND + " " + Build.MODEL;
        params.put("phoneName", phoneName);
        params.put("phoneBrand", Build.BRAND);
        params.put("phoneVersion", Build.VERSION.RELEASE);
        // A null config counts as not debug, so both isDebug and debugAdvertType become 0.
        params.put("isDebug", (config != null && config.isDebug()) ? 1 : 0);
        params.put("debugAdvertType", config == null ? 0 : config.getDebugAdvertType());
        params.put("timestamp", System.currentTimeMillis());
        params.put("ming", VoiceConstant.needPlaintext);
        params.put("resourceId", SpeechVoiceManager.getVoiceManager().getResourceId());
        return paramsHolder;
    }

}
