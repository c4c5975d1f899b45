/*
 * Checks a runtime permission against the context held by the SDK's ad manager, so the SDK must be
 * set up first. It returns true only for PERMISSION_GRANTED.
 */
package com.meltara.speech.util2;

import androidx.core.content.ContextCompat;

import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class PermissionChecker {

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(SpeechVoiceSdk.getAdManger().getContext(), permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

}
