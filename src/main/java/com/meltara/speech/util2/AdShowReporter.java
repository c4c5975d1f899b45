/*
 * Sends the ad_show_success_view event at most once for as long as the preference flag is kept.
 * The flag is written before the event is reported, so every later call returns early.
 */
package com.meltara.speech.util2;

import android.content.SharedPreferences;

import com.meltara.speech.api.EventTracker;

import java.util.HashMap;

public class AdShowReporter {

    public static void reportAdShowSuccess(String position, String protocol, String source) {

        Boolean isAdShowSuccess = SpeechPrefs.getPrefs().getBoolean("key_is_upload_ad_show_success", false);
        if (!isAdShowSuccess) {
            SharedPreferences.Editor editor = SpeechPrefs.getPrefs().edit();
            editor.putBoolean("key_is_upload_ad_show_success",  true);
            editor.apply();
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("pageType", protocol);
            // position is reported under adType, and protocol under pageType.
            hashMap.put("adType", position);
            hashMap.put("pageSource", source);
            EventTracker.report("ad_show_success_view", hashMap);
        }
    }

}
