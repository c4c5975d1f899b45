/*
 * Read-only task timing in seconds. browseTime defaults to 0 and pauseTime to 3.
 */
package com.meltara.speech.voicereadsdk.bean.resp;

/** A browse task: the seconds of browsing it asks, the seconds without a slide that pause it, and whether the slide guide shows (1). */
public class BrowseInfo {
    private int browseTime;
    /**
     * Keeps 3 unless something sets the field.
     */
    private int pauseTime = 3;
    private int isShowSlideGuide;

    public int getBrowseTime() {
        return browseTime;
    }

    public int getPauseTime() {
        return pauseTime;
    }

    public int isShowSlideGuide() {
        return isShowSlideGuide;
    }
}
