/*
 * Read-only holder of the server's verdict on an experience task: a success flag and a message to
 * go with it.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** The server's check of an experience task: the app was tried long enough, the reward is granted. */
public class ExperienceCheckResult {
    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
