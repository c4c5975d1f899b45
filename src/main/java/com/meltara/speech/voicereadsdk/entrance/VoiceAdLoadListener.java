/*
 * Callbacks for a voice ad load: either its price, reward type and read count, or an error.
 */
package com.meltara.speech.voicereadsdk.entrance;

/** The host's listener of a voice ad's load. */
public interface VoiceAdLoadListener {
    void onAdLoadSuccess(float iCPM, int rewardType, int readTimesNum);

    void onAdLoadError(int code, String message);
}
