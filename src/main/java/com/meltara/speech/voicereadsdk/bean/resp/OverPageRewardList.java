/*
 * Read-only texts of one clock-in step; OverPageResult.rewardList holds them in list order.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** A step of the clock-in page: what it asks, and its text once done. */
public class OverPageRewardList {
    private String message;
    private String button;

    public String getMessage() {
        return message;
    }

    public String getButton() {
        return button;
    }
}
