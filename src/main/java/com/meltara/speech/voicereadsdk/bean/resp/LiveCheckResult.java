/*
 * Read-only reward check for a live room; showPopup is an int rather than a boolean, so it is
 * compared with 1.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** The server's check of a live reward: granted or not, and whether to show the reward dialog (1). */
public class LiveCheckResult {
    private boolean result;
    private int showPopup;

    public boolean isResult() {
        return result;
    }

    public int getShowPopup() {
        return showPopup;
    }
}
