/*
 * Read-only holder of one flag telling whether the landing-page stay earned its reward.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** The server's check of a landing page stayed on: the reward is granted or not. */
public class LandingSuccess {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
