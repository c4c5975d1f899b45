/*
 * Read-only progress of an interactive ad's draws; needTimes minus userTimes gives what remains,
 * e.g. 5 needed and 2 done leaves 3.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** The server's count of an interactive ad's draws: done, needed, and whether the task is complete. */
public class InteractCheckResult {
    private int userTimes;
    private int needTimes;
    private boolean advertIsSuccess;

    public int getUserTimes() {
        return userTimes;
    }

    public int getNeedTimes() {
        return needTimes;
    }

    public boolean isAdvertIsSuccess() {
        return advertIsSuccess;
    }
}
