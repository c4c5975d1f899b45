/*
 * Central access to the SDK's SharedPreferences file, opened lazily from the context held by
 * SpeechVoiceSdk's ad manager. It stores the login result (token, new-user flag, track id, channel
 * app name and logo) and a first-click-experience flag, with getters that return defaults when
 * unset. Other classes, such as MinorUuidManager, read and write through getPrefs directly.
 */
package com.meltara.speech.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

/**
 * 数据存储类
 */
public class SpeechPrefs {

    /**
     * volatile makes the double-checked locking in getPrefs publish a fully set reference to other
     * threads.
     */
    public static volatile SharedPreferences prefs;

    public static void saveLoginResult(LoginResult loginResult) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("speech_token", loginResult.getToken());            //token
        editor.putBoolean("speech_is_new_user", loginResult.isNewUser());     //是否是新用户
        editor.putString("speech_track_id", loginResult.getTrackId());       //trackId
        editor.putString("channel_app_name", loginResult.getResourceName());  //渠道app名称
        editor.putString("channel_app_logo", loginResult.getResourceLogo());  //渠道app logo
        // apply writes to disk asynchronously, but getters in this process see the new values at
        // once.
        editor.apply();
    }

    public static void setFirstClickExperience(boolean isFirstClickExperience) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean("key_is_first_click_experience", isFirstClickExperience);
        editor.apply();
    }

    public static boolean isFirstClickExperience() {
        // Returns true until setFirstClickExperience has stored a value.
        return getPrefs().getBoolean("key_is_first_click_experience", true);
    }


    public static SharedPreferences getPrefs() {
        // The unlocked check skips synchronization once prefs is set, and the locked check keeps
        // two threads from both opening it.
        if (prefs == null) {
            synchronized (SharedPreferences.class) {
                if (prefs == null) {
                    prefs = SpeechVoiceSdk.getAdManger().getContext().getSharedPreferences("xzzq_data", Context.MODE_PRIVATE);
                }
            }

        }

        return prefs;
    }

    public static String getToken() {
        return getPrefs().getString("speech_token", "");
    }

    public static boolean isNewUser() {
        return getPrefs().getBoolean("speech_is_new_user", false);
    }

    public static String getTrackId() {
        return getPrefs().getString("speech_track_id", "");
    }

}
