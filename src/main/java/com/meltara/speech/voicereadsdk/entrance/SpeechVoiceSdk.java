/*
 * Static entry points that pass every call to the one SpeechVoiceManager from getVoiceManager, so
 * init and later ad calls share a single manager.
 */
package com.meltara.speech.voicereadsdk.entrance;

import android.content.Context;

import com.meltara.speech.voicereadsdk.bean.VoiceConfig;

/** The voice-read SDK's entrance: init once, then load and show ads through the manager. */
public class SpeechVoiceSdk {

    public static void init(Context context, VoiceConfig config) {
        SpeechVoiceManager.getVoiceManager().init(context, config);
    }

    public static SpeechVoiceManager getAdManger() {
        return SpeechVoiceManager.getVoiceManager();
    }
}
