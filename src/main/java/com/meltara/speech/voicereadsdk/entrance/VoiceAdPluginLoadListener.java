/*
 * Callbacks for one ad's detail load: either price, step counts, price unit and material type, or
 * an error.
 */
package com.meltara.speech.voicereadsdk.entrance;

/** The listener of a single ad's detail load (SpeechVoiceManager.getSingleAdDetail). */
public interface VoiceAdPluginLoadListener {
    void onAdLoadSuccess(float price, float totalStepNum, float rewardHasReach, int priceUnit, int materialType);

    void onAdLoadError(int code, String message);
}
