/*
 * Starts the speech voice SDK from the adapter's JSON settings. isAdAvailable reads appId and
 * appKey, and initInternal builds a config with debug and toast output turned off and calls
 * SpeechVoiceSdk.init.
 */
package com.torrino.sjmsdk.adSdk.voice;

import android.content.Context;
import android.util.Log;

import com.torrino.sjmsdk.adcore.BaseAdAdapter;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import org.json.JSONObject;

public class VoiceInitAdapter extends BaseAdAdapter {


    private static final String tag = VoiceInitAdapter.class.getSimpleName();


    public VoiceInitAdapter(Context cmy, JSONObject jsonObject) {

        super(cmy, jsonObject);
    }


    /**
     * 初始化语音SDK
     */
    private boolean initInternal(String aid, String key) {

        ///初始化sdk
        VoiceConfig config = new VoiceConfig.Builder().appId(aid).appSecret(key).debug(false).showToast(false).build();
        SpeechVoiceSdk.init(getContext(), config);

        // Reports success once init returns; a failure shows up only as a throwable, which
        // isAdAvailable catches.
        return true;
    }

    @Override
    public boolean isAdAvailable() {
        if (jsonConfig == null || getContext() == null) {
            return false;
        }
        String aid = null;

        try {
            // getString throws when either key is missing, so both are required and the catch then
            // returns false.
            aid = jsonConfig.getString("appId");
            String key = jsonConfig.getString("appKey");

            Log.d("test", "SjjmVoliceSdkInitAdapter.appid=" + aid);

            if (aid == null) {
                return false;
            }
            return this.initInternal(aid, key);
        } catch (Throwable e) {

        }
        return false;

    }
}
